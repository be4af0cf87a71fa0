/*
 * Holds a fixed lookup table from five-character model-number strings to ProductInfo records, each
 * holding a product name, description, drawable icon and two-digit device-type code. The table is
 * built once in a static initializer and then frozen. hasProduct tests membership and
 * getProductInfo fetches the record; both do exact key matches on the same map.
 */
package com.velrotro.lifesense.utils;

import com.velrotro.lifesense.sdk.util.ProductInfo;

import oblavo.vitasigns.android.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps device model numbers to their product information.
 */
public class DeviceFilter {


    /**
     * Read-only after class initialization, and keys must match exactly: several carry a trailing
     * space to fill five characters, so "102B " matches but "102B" does not.
     */
    private final static Map<String, ProductInfo> PRODUCT_INFOS;

    static {
        Map<String, ProductInfo> map = new HashMap<>();

        // product name, description, icon, device type
        map.put("102B ", new ProductInfo("LS102-B", "Electronic Weight Scale", R.drawable.a102b_2, "01"));
        map.put("103B ", new ProductInfo("LS103-B", "Body Scale", R.drawable.a102b_2, "01"));
        map.put("106A0", new ProductInfo("BS-705-BT", "Body Scale", R.drawable.a106a0_2, "01"));

        map.put("202B ", new ProductInfo("LS202-B", "Body Scale", R.drawable.a202b_2, "02"));
        map.put("203B ", new ProductInfo("LS203-B", "Body Scale", R.drawable.a203b_2, "02"));
        map.put("203B0", new ProductInfo("vs-3200-w", "Body Scale", R.drawable.a203b0, "02"));
        map.put("203B1", new ProductInfo("vs-3200-b", "Body Scale", R.drawable.a203b1, "02"));
        map.put("1251B", new ProductInfo("GBF-1251-B", "Body Scale", R.drawable.a1251b_2, "02"));
        map.put("1255B", new ProductInfo("BF-1255-B", "Body Scale", R.drawable.a1255b_2, "02"));
        map.put("12550", new ProductInfo("vs-3100", "Body Scale", R.drawable.box_img2, "02"));
        map.put("1256B", new ProductInfo("BF-1256-B", "Body Scale", R.drawable.a1256b_2, "02"));
        map.put("1257B", new ProductInfo("GBF-1257-B", "Body Scale", R.drawable.a1257b_2, "02"));

        map.put("10140", new ProductInfo("vs-4300-w", "Blood Pressure Monitor", R.drawable.a10140, "08"));
        map.put("10141", new ProductInfo("vs-4300-b", "Blood Pressure Monitor" , R.drawable.a10141, "08"));
        // Gives "1014B" the same name, icon and type as "10140", so either code resolves to
        // vs-4300-w.
        map.put("1014B", new ProductInfo("vs-4300-w", "Blood Pressure Monitor", R.drawable.a10140, "08"));
        map.put("810A0", new ProductInfo("LS810-B/TENSIO", "Blood Pressure Monitor", R.drawable.a810a0_2, "08"));

        // The A1 and A0 codes build identical vs-4400 values, and the next pair does the same for
        // vs-4000.
        map.put("802A1", new ProductInfo("vs-4400", "Blood Pressure Monitor", R.drawable.a802a1_img_01, "08"));
        map.put("802A0", new ProductInfo("vs-4400", "Blood Pressure Monitor", R.drawable.a802a1_img_01, "08"));

        map.put("805A1", new ProductInfo("vs-4000", "Blood Pressure Monitor", R.drawable.a805a1_img_01, "08"));
        map.put("805A0", new ProductInfo("vs-4000", "Blood Pressure Monitor", R.drawable.a805a1_img_01, "08"));


        // The unmodifiable view makes put or remove on PRODUCT_INFOS throw
        // UnsupportedOperationException, and the backing map never leaves this initializer.
        PRODUCT_INFOS = Collections.unmodifiableMap(map);
    }

    /**
     * Returns null for an unknown model number, and also for a null argument, since HashMap
     * accepts a null key.
     */
    public static ProductInfo getProductInfo(String modelNum) {
        return PRODUCT_INFOS.get(modelNum);
    }

    public static boolean hasProduct(String modelNum) {
        return PRODUCT_INFOS.containsKey(modelNum);
    }

}
