/*
 * Stores each member's display order of general and child measurement tags in the "howShow"
 * SharedPreferences file, and derives which tags are enabled from the member's own flags. Orders
 * are saved as dash-joined strings under "order_g_" and "order_k_" plus the member id. saveOrder
 * writes them, and getGeneralOrder and getKitOrder split them back, falling back to defaults when
 * nothing is stored. getInstance must be called first because it sets the context and preferences
 * the other methods read.
 */
package com.velrotro.lifesense.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class ItemInfoUtil {
    private static ItemInfoUtil mItemInfoUtil = null;
    SharedPreferences preferences;
    Context context;

    private ItemInfoUtil() {
    }

    /**
     * Reuses one shared instance but rebinds context and preferences on every call, so the most
     * recent caller's Context is the one kept.
     */
    public static ItemInfoUtil getInstance(Context context) {
        if (mItemInfoUtil == null) {
            mItemInfoUtil = new ItemInfoUtil();
        }
        mItemInfoUtil.context = context;
        mItemInfoUtil.preferences = context.getSharedPreferences("howShow", Context.MODE_PRIVATE);
        return mItemInfoUtil;
    }

    /**
     * With nothing stored, "W-B-P" gives [W, B, P]. F is then appended because W is present, and P
     * is dropped, giving [W, B, F], or [W, B] for a member under 18. P never survives, even when
     * it is stored.
     */
    public List<String> getGeneralOrder(LMemberInfo userInfo) {
        String str = preferences.getString("order_g_" + userInfo.getMemberId(), "W-B-P");
        String[] sArray = str.split("-");
        List<String> arrayList = new ArrayList<String>(Arrays.asList(sArray));
        if (arrayList.contains("W") && !arrayList.contains("F")) {
            arrayList.add("F");
        }
        arrayList.remove("P");

        // 18岁以下用户不显示 F
        if (userInfo.getAge() < 18) {
            arrayList.remove("F");
        }
        return arrayList;
    }

    public List<String> getKitOrder(LMemberInfo userInfo) {
        String str = preferences.getString("order_k_" + userInfo.getMemberId(), "CW-CH-CB");
        String[] sArray = str.split("-");
        return new ArrayList<String>(Arrays.asList(sArray));
    }

    /**
     * 存放格式为用 - 连接的标签，如 W-B-P
     */
    public void saveOrder(LMemberInfo userInfo, List<String> genList, List<String> kitList) {
        SharedPreferences.Editor editor = preferences.edit();
        // Joins the tags with dashes, so [W, B, F] becomes "W-B-F". An empty list stores "", which
        // later splits back into a one-element list holding an empty string.
        String value = "";
        int length = genList.size();
        for (int i = 0; i < length; i++) {
            value += genList.get(i);
            if (i < length - 1) {
                value += "-";
            }
        }
        editor.putString("order_g_" + userInfo.getMemberId(), value);

        value = "";
        length = kitList.size();
        for (int i = 0; i < length; i++) {
            value += kitList.get(i);
            if (i < length - 1) {
                value += "-";
            }
        }
        editor.putString("order_k_" + userInfo.getMemberId(), value);
        // commit writes both keys synchronously in one edit, so the two orders are saved together.
        editor.commit();
    }

    /**
     * A tag is marked shown only when its flag equals exactly 1; any other value maps to false.
     */
    public HashMap<String, Boolean> getShowMap(LMemberInfo userInfo) {
        userInfo.getAge();
        Log.w("", "--is show--bmi int:" + userInfo.getEnableBmiItem());
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();
        map.put("W", userInfo.getEnableWeight() == 1);
        map.put("F", userInfo.getEnableFat() == 1);
        map.put("B", userInfo.getEnableBlood() == 1);
        map.put("P", userInfo.getEnableActivity() == 1);

        // 宝宝信息
        map.put("CW", userInfo.getEnableChildWeight() == 1);
        map.put("CH", userInfo.getEnableHeight() == 1);
        map.put("CB", userInfo.getEnableBmiItem() == 1);
        Log.w("", "--Mpa--:" + map);
        return map;
    }

}
