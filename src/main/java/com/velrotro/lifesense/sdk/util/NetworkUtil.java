/*
 * Keeps the local database and the server in step, and answers simple connectivity questions. sync
 * reads the saved per-user timestamps and asks the requester for a download and for news. Replies
 * arrive on the event bus at onResponse, which hands each one to a handler on a new thread. The
 * update handler saves the download, posts UI refresh events and then calls uploadDataProcess,
 * which collects pending local rows and sends them; the upload reply then clears their pending
 * flag. Upload rows and several flags live in instance fields shared between these steps, and a
 * 401 reply at any step triggers reLogin.
 */
package com.velrotro.lifesense.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.squareup.otto.Subscribe;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LBmiInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LDeviceUserInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LFamilyInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LHealthAdviceDao;
import com.velrotro.lifesense.sdk.database.dao.LHealthNewsDao;
import com.velrotro.lifesense.sdk.database.dao.LHeightInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LSportInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LBmiInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.database.vo.LHealthAdvices;
import com.velrotro.lifesense.sdk.database.vo.LHealthNews;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.network.event.UpdateNewsEvent;
import com.velrotro.lifesense.sdk.network.event.UpdateUiEvent;
import com.velrotro.lifesense.sdk.network.model.InitDownloadObj;
import com.velrotro.lifesense.sdk.network.model.ResponseObject;
import com.velrotro.lifesense.sdk.network.model.UpdateDowloadObj;
import com.velrotro.lifesense.sdk.network.volley.VolleyRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络相关的辅助方法
 */
public class NetworkUtil {
    /**
     * Single shared instance; it is built with the Context of the first getInstance call, and
     * contexts passed later are ignored.
     */
    private static NetworkUtil mNetworkUtil = null;
    /**
     * 数据库是否同步
     */
    boolean isDataUpdate = false;
    // 线程休眠时间（毫秒）
    long TREAD_SLEEP_TIME = 500;
    /**
     * Context from the first getInstance call; it is passed to the requester on data calls and
     * backs the preferences helper.
     */
    Context context;
    SharePreUtil sharePreUtil;
    /**
     * Shared requester that sends every network call; its results come back as ResponseObject
     * posts on the bus, not as return values.
     */
    private VolleyRequester requester;
    LFamilyInfoDao lFamilyInfoDao;
    LMemberInfoDao lMemberInfoDao;
    LDeviceInfoDao lDeviceInfoDao;
    LBloodPressureInfoDao lBloodPressureInfoDao;
    LWeightInfoDao lWeightInfoDao;
    LHeightInfoDao lHeightInfoDao;
    LSportInfoDao lSportInfoDao;
    LHealthAdviceDao lHealthAdviceDao;
    LDeviceUserInfoDao lDeviceUserInfoDao;
    LBmiInfoDao lBmiInfoDao;
    // 是否显示最高建议的flag
    boolean showLevelFlag = false;
    // 是否更新account的flag
    boolean flagUpdateAccount = false;
    // 是否删除了设备
    boolean flagDeleteDevice = false;
    // 是否增加了设备
    boolean flagAddDevice = false;
    // 是否添加了新的建议对象
    boolean flagHealthAdvice = false;
    // 是否更新了设备信息
    boolean flagUpdateDevice = false;
    int deleteDeviceType;
    // 同步信息的数量
    int size = 0;
    /**
     * User whose timestamps are read. It is refreshed from preferences at construction and at the
     * start of each sync, and reLogin uses it to look up the mobile id.
     */
    String userName = "";

    /**
     * Caches the DAO singletons and the requester, then registers on the bus so onResponse
     * receives replies; this runs only once, from the first getInstance.
     */
    private NetworkUtil(Context ctx) {
        this.context = ctx;
        this.sharePreUtil = new SharePreUtil(ctx);
        this.requester = VolleyRequester.getInstance(ctx);
        this.lFamilyInfoDao = LFamilyInfoDao.getInstance();
        this.lMemberInfoDao = LMemberInfoDao.getInstance();
        this.lDeviceInfoDao = LDeviceInfoDao.getInstance();
        this.lBloodPressureInfoDao = LBloodPressureInfoDao.getInstance();
        this.lWeightInfoDao = LWeightInfoDao.getInstance();
        this.lHeightInfoDao = LHeightInfoDao.getInstance();
        this.lSportInfoDao = LSportInfoDao.getInstance();
        this.lHeightInfoDao = LHeightInfoDao.getInstance();
        this.lHealthAdviceDao = LHealthAdviceDao.getInstance();
        this.lDeviceUserInfoDao = LDeviceUserInfoDao.getInstance();
        this.lBmiInfoDao = LBmiInfoDao.getInstance();
        userName = sharePreUtil.getUserName();

        BusProvider.getInstance().register(this);
    }

    /**
     * Returns the shared instance, constructing it and registering it on the bus only on the first
     * call.
     */
    public static NetworkUtil getInstance(Context ctx) {
        if (mNetworkUtil == null) {
            mNetworkUtil = new NetworkUtil(ctx);
        }
        return mNetworkUtil;
    }

    /**
     * 判断当前服务是否加载在运行
     ***/
    public static boolean isWorked(Context context) {
        // Asks the system for at most 30 running services and reports whether any of them has the
        // NetworkService class name; a service outside the list returned is not seen.
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals("com.velrotro.lifesense.sdk.network.service.NetworkService")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从服务器同步数据和健康资讯
     */
    public void sync() {
        Log.i("emmm", "syncing");
        // Re-read here so the timestamps, and later reLogin, follow the login currently saved
        // rather than the one at construction.
        userName = sharePreUtil.getUserName();
        String weightTs = sharePreUtil.getWeightTs(userName);
        String bpTs = sharePreUtil.getBpTs(userName);
        String heightTs = sharePreUtil.getHeightTs(userName);
        String sportTs = sharePreUtil.getWalkTs(userName);

        // 如果都为 -1 则按总时间戳更新数据
        if ("-1".equals(weightTs) && "-1".equals(bpTs) && "-1".equals(heightTs) && "-1".equals(sportTs) ) {
            // Example: if all four timestamps are "-1", this branch sends the overall timestamp.
            // If any one, say bpTs, holds another value, initData is sent with all four timestamps
            // as they are.
            requester.updateData(context, sharePreUtil.getTs(userName));
        } else {
            // 否则按各类时间戳初始化下载数据
            requester.initData(context, weightTs, bpTs, heightTs, sportTs, 200);
        }

        // ------------------------------------------------执行同步资讯操作--------------------------------------
        String newsTs = sharePreUtil.getNewsTs();
        // A news timestamp of "-1" requests the full news list. Otherwise the saved timestamp,
        // which doAfterInitUpdateNews stores from each reply, is passed to updateNews.
        if (newsTs.equals("-1")) {
            requester.initNews();
        } else {
            requester.updateNews(newsTs);
        }
    }

    /**
     * Otto calls this for every ResponseObject posted on the bus, because the constructor
     * registered this instance.
     */
    @Subscribe
    public void onResponse(final ResponseObject resp) {
        // Each reply is handled on its own new thread, so handlers for different replies can run
        // at the same time and share the instance fields.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Types 27, 28, 29, 34 and 35 each go to one handler; any other type is ignored.
                switch (resp.getType()) {
                case 27:
                    doAfterInitData(resp);
                    break;
                case 28:
                    doAfterUpdateData(resp);
                    break;
                case 29:
                    // Passes the fields filled by the last uploadDataProcess, so the rows marked
                    // as synced are the ones that were sent.
                    doAfterUploadData(resp, familyInfo, members, devices, bloodPressureInfos, weightInfos, sportInfos);
                    break;
                case 34:
                case 35:
                    doAfterInitUpdateNews(resp);
                    break;
                }
            }
        }).start();

    }

    /**
     * Rows collected by uploadDataProcess and kept until the upload reply is handled.
     * doAfterUploadData reads the height and BMI lists directly as fields; the others arrive as
     * its parameters.
     */
    LFamilyInfo familyInfo;
    List<LMemberInfo> members;
    List<LDeviceInfo> devices;
    List<LBloodPressureInfo> bloodPressureInfos;
    List<LWeightInfo> weightInfos;
    List<LHeightInfo> heightInfos;
    List<LBmiInfo> bmiInfos;
    List<LSportInfo> sportInfos;

    /**
     * 上传数据到服务器
     * */
    private void uploadDataProcess() {
        Log.i("emmm", "uploading local data");
        // An upload still unanswered keeps its rows in the fields below for its reply to mark.
        if (requester.isRequesting(29)) {
            return;
        }
        // Reloads all eight groups for the saved family id, replacing whatever the fields held
        // from an earlier upload.
        String familyid = sharePreUtil.getFamilyId();
        familyInfo = lFamilyInfoDao.findPendingSysLFamilyInfoById(familyid);
        members = lMemberInfoDao.findPendingSysLMemberInfosByFamilyId(familyid);
        devices = lDeviceInfoDao.findPendingSysDevice(familyid);
        bloodPressureInfos = lBloodPressureInfoDao.findPendingSysBloods(familyid);
        weightInfos = lWeightInfoDao.findPendingSysWeights(familyid);
        heightInfos = lHeightInfoDao.findPendingSysHeights(familyid);
        bmiInfos = lBmiInfoDao.findPendingSysBmis(familyid);
        sportInfos = lSportInfoDao.findPendingSYsLSportInfoByFamilyId(familyid);

        // Sends only if at least one of the eight results is non-null and non-empty; a null list
        // and an empty list count the same.
        if (familyInfo == null && (members == null || members.size() == 0) && (devices == null || devices.size() == 0)
                && (bloodPressureInfos == null || bloodPressureInfos.size() == 0) && (weightInfos == null || weightInfos.size() == 0)
                && (heightInfos == null || heightInfos.size() == 0) && (bmiInfos == null || bmiInfos.size() == 0) && (sportInfos == null || sportInfos.size() == 0)) {
            Log.i("emmm", "no pending data local");
        } else {
            // The argument order differs from the field order here: heights and BMIs come last.
            requester.uploadData(context, familyInfo, members, devices, bloodPressureInfos, weightInfos, sportInfos, heightInfos,
                    bmiInfos);
        }
    }

    /**
     * 该方法处理上传数据到服务器的响应结果， 如果成功就将本地的数据设为已经同步服务器的数据。
     * @param familyInfo
     *            家庭数据信息
     * @param members
     *            账户信息
     * @param devices
     *            设备信息
     * @param bloodPressureInfos
     *            血压信息
     * @param weightInfos
     *            体重信息
     * @param sportInfos
     *            运动信息
     * */
    private void doAfterUploadData(ResponseObject responseObject, LFamilyInfo familyInfo, List<LMemberInfo> members,
            List<LDeviceInfo> devices, List<LBloodPressureInfo> bloodPressureInfos, List<LWeightInfo> weightInfos,
            List<LSportInfo> sportInfos) {
        // Only type 29 replies are handled; onResponse already routes only that type here.
        if (responseObject.getType() == 29) {
            switch (responseObject.getResponseCode()) {
            // On success each sent row gets pendingSync 0 and is written back through its DAO, and
            // then each list is cleared.
            case 200:
                if (weightInfos != null && weightInfos.size() > 0) {
                    for (LWeightInfo wt : weightInfos) {
                        wt.setPendingSync(0);
                        LWeightInfoDao.getInstance().update(wt);
                    }
                    weightInfos.clear();
                }
                if (familyInfo != null) {
                    familyInfo.setPendingSync(0);
                    LFamilyInfoDao.getInstance().update(familyInfo);
                }
                // The height and BMI lists are the fields themselves, not parameters, so they are
                // also set to null here.
                if (heightInfos != null && heightInfos.size() > 0) {
                    for (LHeightInfo h : heightInfos) {
                        h.setPendingSync(0);
                        LHeightInfoDao.getInstance().update(h);
                    }
                    heightInfos.clear();
                    heightInfos = null;
                }
                if (bmiInfos != null && bmiInfos.size() > 0) {
                    for (LBmiInfo bmi : bmiInfos) {
                        bmi.setPendingSync(0);
                        LBmiInfoDao.getInstance().update(bmi);
                    }
                    bmiInfos.clear();
                    bmiInfos = null;
                }
                if (bloodPressureInfos != null && bloodPressureInfos.size() > 0) {
                    for (LBloodPressureInfo bp : bloodPressureInfos) {
                        bp.setPendingSync(0);
                        LBloodPressureInfoDao.getInstance().update(bp);
                    }
                    bloodPressureInfos.clear();
                }
                if (members != null && members.size() > 0) {
                    for (LMemberInfo m : members) {
                        m.setPendingSync(0);
                        LMemberInfoDao.getInstance().update(m);
                    }
                    members.clear();
                }
                if (devices != null && devices.size() > 0) {
                    for (LDeviceInfo device : devices) {
                        device.setPendingSync(0);
                        LDeviceInfoDao.getInstance().update(device);
                    }
                    devices.clear();
                }
                if (sportInfos != null && sportInfos.size() > 0) {
                    for (LSportInfo sport : sportInfos) {
                        sport.setPendingSync(0);
                        LSportInfoDao.getInstance().update(sport);
                    }
                    sportInfos.clear();
                }
                break;
            // On 401 the rows keep their pending flag and the login is repeated; any other code
            // does nothing and also leaves the rows pending.
            case 401:
                reLogin();
                break;
            }
        }

    }

    /**
     * 该方法处理从服务器上更新数据到本地后的响应结果，根据不同的数据类型发送不同的界面更新事件。
     * */

    private void doAfterUpdateData(ResponseObject responseObject) {
        if (responseObject.getType() == 28) {
            switch (responseObject.getResponseCode()) {
            case 200:
                // Reset first so that only this reply's lists can set it.
                isDataUpdate = false;
                String un = sharePreUtil.getUserName();
                // arg1 carries the timestamp of this download, which becomes the stored overall
                // timestamp once the data is saved.
                String curTs = responseObject.getArg1();
                String lastTs = sharePreUtil.getTs(un);
                curTs.equals(lastTs);
                UpdateDowloadObj updateObj = (UpdateDowloadObj) responseObject.getObj();
                // A null download object skips the save, the timestamp update, every event and the
                // upload.
                if (updateObj != null) {

                    // Saved before putTs, so if saving throws, the stored timestamp is not
                    // advanced.
                    updateObj.save();

                    sharePreUtil.putTs(un, curTs);
                    List<LBloodPressureInfo> bloods = updateObj.getlBloodPressureInfos();
                    // size is a running total over all replies and nothing in this class resets
                    // it. It counts blood pressure, weight and sport rows but not heights or BMIs.
                    size += bloods == null ? 0 : bloods.size();
                    if (bloods != null && bloods.size() > 0) {
                        isDataUpdate = true;
                    }
                    List<LHeightInfo> heights = updateObj.getlHeightInfos();
                    if (heights != null && heights.size() > 0) {
                        isDataUpdate = true;
                    }
                    List<LBmiInfo> bmis = updateObj.getlBmiInfos();
                    if (bmis != null && bmis.size() > 0) {
                        isDataUpdate = true;
                    }
                    List<LHealthAdvices> adcives = updateObj.getlHealthAdvices();
                    ArrayList<LHealthAdvices> updateList = new ArrayList<LHealthAdvices>();
                    if (adcives != null && adcives.size() > 0) {
                        flagHealthAdvice = true;
                        for (LHealthAdvices adcive : adcives) {
                            // Only advices not yet stored by id are added, and of those only the
                            // ones with deleted 0 enter updateList. A showLevel of 2 on any advice
                            // in the reply, new or already stored, sets showLevelFlag. Example:
                            // stored advice A with showLevel 2 plus new advice B with deleted 1
                            // gives an empty updateList, with showLevelFlag true.
                            if (lHealthAdviceDao.findHealthAdviceById(adcive.getId()) == null) {
                                lHealthAdviceDao.add(adcive);
                                if (adcive.getDeleted() == 0) {
                                    // 如果未删除则增加到更新列表
                                    updateList.add(adcive);
                                }
                            }
                            if (adcive.getShowLevel() == 2) {
                                showLevelFlag = true;
                            }
                        }
                    }
                    List<LWeightInfo> weights = updateObj.getlWeightInfos();
                    size += weights == null ? 0 : weights.size();
                    if (weights != null && weights.size() > 0) {
                        isDataUpdate = true;
                    }
                    List<LSportInfo> sports = updateObj.getlSportInfos();
                    size += sports == null ? 0 : sports.size();
                    if (sports != null && sports.size() > 0) {
                        isDataUpdate = true;
                    }
                    // Posts code 3 once for any blood pressure, height, BMI, weight or sport rows,
                    // then clears the flag.
                    if (isDataUpdate) {
                        isDataUpdate = false;
                        BusProvider.getInstance().post(new UpdateUiEvent(3, ""));
                    }
                    // 监测到有更新的健康建议， 更新建议列表
                    if (flagHealthAdvice) {
                        // Runs whenever the reply carried any advices, even when updateList is
                        // empty because all of them were already stored.
                        HealthAdviceHolder.getInstance().setAdvices(updateList, showLevelFlag);

                        BusProvider.getInstance().post(new UpdateUiEvent(4, ""));
                        showLevelFlag = false;
                        flagHealthAdvice = false;
                    }
                    // 监测到从服务上更新数据 ， 通知管理界面更新数据
                    List<LMemberInfo> members = updateObj.getlMemberInfos();
                    if (members != null && members.size() > 0) {
                        BusProvider.getInstance().post(new UpdateUiEvent(6, ""));
                    }
                    // 设备被删除时通知管理页刷新设备显示
                    if (flagDeleteDevice) {
                        BusProvider.getInstance().post(new UpdateUiEvent(7, ""));
                        flagDeleteDevice = false;
                    }
                    // 监测到设备有更新
                    List<LDeviceInfo> devices = updateObj.getlDeviceInfos();
                    if (devices != null && devices.size() > 0) {
                        BusProvider.getInstance().post(new UpdateUiEvent(8, ""));
                    }
                    // 通知管理页刷新设备信息
                    if (flagAddDevice) {
                        BusProvider.getInstance().post(new UpdateUiEvent(9, ""));
                        flagAddDevice = false;
                    }
                    LFamilyInfo familyInfo = updateObj.getlFamilyInfo();
                    // 从服务器上更新用户信息， 属于账户信息， 通知管理页更新即可
                    if (familyInfo != null) {
                        BusProvider.getInstance().post(new UpdateUiEvent(10, ""));
                    }
                    // 在获取后台数据之后再上传本地数据
                    if (!isDataUpdate) {
                        uploadDataProcess();
                    }
                }
                break;
            case 401:
                reLogin();
                break;
            }

        }

    }

    /**
     * 该方法处理从服务器上拉取资讯的响应结果， 将资讯保存到本地，更新时间戳，并发送事件
     * */
    private void doAfterInitUpdateNews(final ResponseObject responseObject) {

        // Types 34 and 35 are handled identically.
        if (responseObject.getType() == 34
                || responseObject.getType() == 35) {
            switch (responseObject.getResponseCode()) {
            case 200:
                List<LHealthNews> news = (List<LHealthNews>) responseObject.getObj();
                String arg1 = responseObject.getArg1();
                // The reply list is cast to ArrayList for the DAO, and arg1 becomes the news
                // timestamp that the next sync passes to updateNews.
                LHealthNewsDao.getInstance().addNewsList((ArrayList<LHealthNews>) news);
                sharePreUtil.putNewsTs(arg1);
                // Posted only after the news is stored and the timestamp is saved.
                BusProvider.getInstance().post(new UpdateNewsEvent());
                break;
            case 401:
                reLogin();
                break;
            }
        }
    }

    /**
     * Logs in again with the username and password held in the family row for the saved family id;
     * if there is no such row, nothing is sent. The mobile id is looked up with the cached
     * userName field.
     */
    public void reLogin() {
        String familyId = sharePreUtil.getFamilyId();
        LFamilyInfo fi = lFamilyInfoDao.findLLFamilyInfoById(familyId);
        // 本地有家庭信息时才重新登录
        if (fi != null) {
            requester.login(fi.getUsername(), fi.getPassword(), sharePreUtil.getMobildId(userName));
        }

    }

    /**
     * 该方法处理完从服务器拉取数据的操作， 保存数据并修改相应的同步时间。
     * */
    private void doAfterInitData(ResponseObject responseObject) {
        // Any code other than 401 takes the save path, which casts the reply object to
        // InitDownloadObj.
        if (responseObject.getResponseCode() == 401) { // 未授权，需要重新登陆
            reLogin();
        } else {
            InitDownloadObj initObj = (InitDownloadObj) responseObject.getObj();
            // Saved before the sync times move, so a failure while saving leaves the timestamps
            // unchanged.
            initObj.save();
            // 该方法修改了相应数据的同步时间。
            Util.updateSyncTS(context, responseObject);

        }
    }

    /**
     * 线程休眠 TREAD_SLEEP_TIME 毫秒
     * */
    public void threadSleep() {
        try {
            // Blocks the calling thread for TREAD_SLEEP_TIME, 500 ms as initialised. An
            // interruption is printed and swallowed, so the call can return early.
            Thread.sleep(TREAD_SLEEP_TIME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测移动网络是否已连接。
     * */
    public static boolean mobileIsAvailable(Context con) {
        // getNetworkInfo returns null on a device without this network type; the resulting
        // exception, like any other, is caught and reported as not connected.
        ConnectivityManager cmanager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 检测
        try {
            NetworkInfo.State g = cmanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            // Compares the state name case-insensitively, so only CONNECTED counts; states such as
            // CONNECTING or SUSPENDED return false.
            if (g.toString().equalsIgnoreCase("connected")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same check as mobileIsAvailable, applied to the Wi-Fi network type.
     */
    public static boolean wifikIsAvailable(Context con) {
        ConnectivityManager cmanager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 检测
        try {
            NetworkInfo.State g = cmanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (g.toString().equalsIgnoreCase("connected")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 完整的网络状态检测
     */
    public static boolean checkNetwork(Context ctx) {
        // Both checks always run, and the result is true if either the mobile or the Wi-Fi network
        // reports CONNECTED.
        boolean mobile = mobileIsAvailable(ctx);
        boolean wifi = wifikIsAvailable(ctx);
        if (mobile || wifi) {
            return true;
        } else {
            return false;
        }
    }
}
