/*
 * Sends the app's data-center API calls through one shared Volley queue and posts the results to
 * an event bus. Each endpoint method builds a RequestObject from a URL made by
 * BaseUrlContents.getUrl, a JSON body string (empty for GETs) and an integer type code, then hands
 * it to volleyGet or volleyPost. Each endpoint uses its own type code. The code drives a per-type
 * in-flight flag, which drops a second request of the same type until the first is answered.
 * ResponseObjFactory turns the answer text into the object posted on the bus, and a failure posts
 * an ErrorResponseEvent with the type. getInstance must be called first, because it creates the
 * queue, the factory and the flag map that every request uses.
 */
package com.velrotro.lifesense.sdk.network.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrotro.lifesense.sdk.bus.BusProvider;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LBmiInfo;
import com.velrotro.lifesense.sdk.database.vo.LDeviceInfo;
import com.velrotro.lifesense.sdk.database.vo.LFamilyInfo;
import com.velrotro.lifesense.sdk.database.vo.LHeightInfo;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.database.vo.LSportInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.network.constant.NConstants;
import com.velrotro.lifesense.sdk.network.event.ErrorResponseEvent;
import com.velrotro.lifesense.sdk.network.model.RequestObject;
import com.velrotro.lifesense.sdk.util.BaseUrlContents;
import com.velrotro.lifesense.sdk.util.DataSource;
import com.velrotro.lifesense.sdk.util.NLog;
import com.velrotro.lifesense.sdk.util.QueueFactory;
import com.velrotro.lifesense.sdk.util.ResponseObjFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequester {

    public static final String TAG = "volley";

    /**
     * Set only by the first getInstance call and used by both listeners to turn response text into
     * a bus event for the request's type.
     */
    private static ResponseObjFactory responseFactory = null;
    /**
     * Single shared instance; the queue and context come from whichever Context is passed on the
     * first getInstance call.
     */
    private static VolleyRequester mRequester = null;
    private RequestQueue queue;
    Context ctx;

    /**
     * Maps a type code to true from queue.add until its success or error listener runs. A type
     * that has never been sent has no entry.
     */
    private static Map<Integer, Boolean> mRequestFlags;

    /**
     * Only the first call builds the instance and wires its queue, factory and flag map; later
     * calls ignore ctx and return the same object.
     */
    public static VolleyRequester getInstance(Context ctx){
        if(mRequester == null){
            mRequester = new VolleyRequester();
            mRequester.ctx = ctx;
            mRequester.queue = QueueFactory.getInstance(ctx).getQueue();
            responseFactory = ResponseObjFactory.getInstance(ctx);
            mRequestFlags = new HashMap<Integer, Boolean>();
        }
        return mRequester;
    }
    /**
     * The constructor is private so only getInstance creates the instance; it registers itself on
     * the bus as part of construction.
     */
    private VolleyRequester(){
        BusProvider.getInstance().register(this);
    }


    /***************************datacenter/android_version_service***************************/

    //get
    public void getLatestAndroidVersion(){
        // The empty body string and volleyGet make this a GET; type 33 selects how the response is
        // turned into an event.
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/android_version_service/getLatestAndroidVersion"), "", 33);
        volleyGet(object);
    }

    /***************************datacenter/family_account_service***************************/

    //post
    public void signUpFamily(Context context, LFamilyInfo fInfo, LMemberInfo mInfo){
        // DataSource builds the JSON text of the signup body from the family and member info;
        // volleyPost sends nothing if that text does not parse as JSON.
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/family_account_service/signup"), DataSource.buildSignUp(context, fInfo, mInfo), 1);
        volleyPost(object);
    }

    //get
    public void checkUserNameExisted(String username){
        // The path carries * and # marks, and the username and carrier values are passed after it
        // in that order.
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/family_account_service/existUsername?username=*&carrier=#", username, NConstants.getCarrier()), "", 0);
        volleyGet(object);
    }

    //post
    public void updateAccount(LFamilyInfo fInfo){
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/family_account_service/updateAccount"), DataSource.buildUpdateAccount(fInfo), 3);
        volleyPost(object);
    }

    //get
    public void login(String userName, String password, String mobileId){
        // Four marks, four values: username, password, mobileId and carrier, passed in the same
        // order as the marks appear in the path.
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/family_account_service/login?username=*&password=#&mobileId=%&carrier=+", userName, password, mobileId, NConstants.getCarrier()), "", 4);
        volleyGet(object);
    }

    //get
    public void forgetPassword(String username){
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/family_account_service/forgetPassword?username=*&carrier=#", username, NConstants.getCarrier()), "", 8);
        volleyGet(object);
    }

    //get
    public void logout(){
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/family_account_service/logout"), "", 9);
        volleyGet(object);
    }

    /***************************datacenter/member_service***************************/

    //post
    public void saveMember(Context context, LMemberInfo mInfo, boolean isMain){
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/member_service/saveMember"), DataSource.buildSaveMember(context, mInfo, isMain), 10);
        volleyPost(object);
    }

    //get
    public void deleteMember(String memberId){
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/member_service/deleteMember?memberId=*", memberId), "", 11);
        volleyGet(object);
    }

    /***************************datacenter/syncdata_service***************************/

    //get
    public void initNews() {
        // The path has no marks, but an empty string is still passed as an extra argument.
        RequestObject obj = new RequestObject(BaseUrlContents.getUrl("/datacenter/syncdata_service/initHealthNews", ""), "", 34);
        volleyGet(obj);
    }

    public void updateNews(String ts) {
        RequestObject obj = new RequestObject(BaseUrlContents.getUrl("/datacenter/syncdata_service/updateHealthNews?ts=*", ts), "", 35);
        volleyGet(obj);
    }

    //get
    public void initData(Context ctx, String weightTs, String bpTs, String hTs, String walkingTs, int count) {
        // count + "" turns the int into text like the other values, so 50 becomes "50" for the `
        // mark. HIGH priority lets this request be taken ahead of NORMAL requests waiting in the
        // queue.
        RequestObject obj = new RequestObject(BaseUrlContents.getUrl("/datacenter/syncdata_service/initDownload?weight_ts=*&bp_ts=#&height_ts=%&walking_ts=+&count=`", weightTs, bpTs, hTs, walkingTs, count + ""), "", 27);
        obj.setPriority(Request.Priority.HIGH);
        volleyGet(obj);
    }

    //get
    public void updateData(Context context, String updateTs) {
        RequestObject obj = new RequestObject(BaseUrlContents.getUrl("/datacenter/syncdata_service/updateDownload?ts=*", updateTs), "", 28);
        volleyGet(obj);
    }

    //post
    public void uploadData(Context context, LFamilyInfo fInfo, List<LMemberInfo> mInfoList, List<LDeviceInfo> dInfoList, List<LBloodPressureInfo> bpInfoList, List<LWeightInfo> wInfoList, List<LSportInfo> sInfoList, List<LHeightInfo> heightList, List<LBmiInfo> bmiInfoList) {
        // buildUploadData takes the sport list last, after the height and BMI lists, so the
        // argument order differs from this method's parameters.
        RequestObject obj = new RequestObject(BaseUrlContents.getUrl("/datacenter/syncdata_service/upload"), DataSource.buildUploadData(context, fInfo, mInfoList, dInfoList, bpInfoList, wInfoList, heightList, bmiInfoList, sInfoList), 29);
        volleyPost(obj);
    }

    /**************************** datacenter/device_service**************************************** */

    //get
    public void getDevice(String deviceId) {
        RequestObject obj = new RequestObject(BaseUrlContents.getUrl("/datacenter/device_service/getDevice?deviceSn=*", deviceId), "", 12);
        volleyGet(obj);
    }

    //post
    public void saveDevice(LDeviceInfo dInfo, String familyId) {
        RequestObject obj = new RequestObject(BaseUrlContents.getUrl("/datacenter/device_service/saveDevice"), DataSource.buildSaveDevice(dInfo, familyId), 13);
        volleyPost(obj);
    }

    //get
    public void deleteDevice(String deviceId) {
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/device_service/deleteDevice?deviceSn=*", deviceId), "", 14);
        // Set to HIGH like initData, so a device deletion is taken ahead of queued NORMAL
        // requests.
        object.setPriority(Request.Priority.HIGH);
        volleyGet(object);
    }

    //get
    public void checkDevicePairingStatus(String deviceId){
        RequestObject obj = new RequestObject(BaseUrlContents.getUrl("/datacenter/device_service/checkDevicePairingStatus?deviceSn=*", deviceId), "", 30);
        volleyGet(obj);
    }
    /****************************blood_pressure_service****************************************** */

    //post
    public void saveBloodPressure(LBloodPressureInfo bpInfo){
        RequestObject obj = new RequestObject(BaseUrlContents.getUrl("/datacenter/blood_pressure_service/saveBloodPressure"), DataSource.buildSaveBlood(bpInfo), 20);
        volleyPost(obj);
    }

    //get
    public void deleteBloodPressureData(String id) {
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/blood_pressure_service/deleteBloodPressureData?id=*", id), "", 22);
        volleyGet(object);
    }

    /****************************weight_service****************************************** */

    //post
    public void saveWeightData(LWeightInfo wInfo){
        RequestObject obj = new RequestObject(BaseUrlContents.getUrl("/datacenter/weight_service/saveWeightData"), DataSource.buildSaveWeight(wInfo), 24);
        volleyPost(obj);
    }

    //get
    public void deleteWeightData(String id) {
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/weight_service/deleteWeightData?id=*", id), "", 26);
        volleyGet(object);
    }

    /****************************walking_data_service****************************************** */

    //post
    public void saveWalkingData(LSportInfo info){
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/walking_data_service/saveWalkingData"), DataSource.buildSaveWalking(info), 31);
        volleyPost(object);
    }

    //get
    public void deleteWalkingData(String id) {
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/walking_data_service/deleteWalkingData?id=*", id), "", 32);
        volleyGet(object);
    }

    /****************************height_data_service****************************************** */

    //post
    public void saveHeightData(LHeightInfo heightInfo) {
        RequestObject obj = new RequestObject(BaseUrlContents.getUrl("/datacenter/height_data_service/saveHeightData"), DataSource.buildSaveHeight(heightInfo), 37);
        volleyPost(obj);
    }

    //get
    public void deleteHeightData(String id) {
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/height_data_service/deleteHeightData?id=*", id), "", 36);
        volleyGet(object);
    }

    /**
     * Android's log truncates very long entries, so long responses are split up. Text of up to
     * 4096 characters is logged whole. Longer text goes out in 4000-character pieces: a
     * 9000-character response is logged as 0–4000, 4000–8000 and the last 1000 characters through
     * substring(i).
     */
    private void dumpResp(String resp){
        if(resp.length() <= 4096 ){
            Log.d(TAG, resp);
        }else{
            for (int i = 0; i < resp.length(); i += 4000) {
                if (i + 4000 < resp.length()) {
                    Log.d(TAG, resp.substring(i, i + 4000));
                } else {
                    Log.d(TAG, resp.substring(i));
                }
            }
        }
    }

    /****************************thirdparty_service***********************************************/

    public void setThirdpartyAccessAuth(String memberId, String serviceProvider){
        // Three values are passed, though the path shows two marks, * and #.
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/thirdparty_service/setThirdpartyAccessAuth?memberId=*&serviceProvider=#", memberId,serviceProvider,NConstants.getCarrier()), "", 38);
        Log.i("Blo", "11object="+object.url);
        volleyGet(object);
    }

    public void revokeThirdpartyAccessAuth(String memberId, String serviceProvider){
        RequestObject object = new RequestObject(BaseUrlContents.getUrl("/datacenter/thirdparty_service/revokeThirdpartyAccessAuth?memberId=*&serviceProvider=#", memberId,serviceProvider,NConstants.getCarrier()), "", 39);
        Log.i("Blo", "22object="+object.url);
        volleyGet(object);
    }

    /**
     * Sends a GET unless a request of the same type is still in flight, in which case the call is
     * dropped silently and no event is posted.
     */
    public void volleyGet(final RequestObject reqObj){
        final int type = reqObj.type;
        // Seeding false for a new type keeps the get below from returning null, which would fail
        // when unboxed in the if.
        if(!mRequestFlags.containsKey(type)){
            mRequestFlags.put(type, false);
        }
        if(!mRequestFlags.get(type)) {
            // query strings may carry credentials (login), so only the path is logged
            String logUrl = reqObj.url;
            // Cuts the URL at the first '?', so /a/b?x=1 is logged as /a/b.
            if (logUrl != null && logUrl.indexOf('?') >= 0)
                logUrl = logUrl.substring(0, logUrl.indexOf('?'));
            NLog.w(TAG, "get type: " + type + " " + logUrl);

            // A null JSON object means the GET is sent without a body.
            JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, reqObj.url,
                    null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    NLog.w(TAG, "get onResponse type: " + type + " "
                            + response.toString());
                    dumpResp(response.toString());
                    // The factory gets the type code and the response text and returns the object
                    // posted to subscribers; it is posted before the flag is cleared.
                    BusProvider.getInstance().post(
                            responseFactory.getResponseObject(type, response.toString()));
                    // Clearing the flag lets the next call of this type go out; if it stayed true,
                    // the type would be blocked until cancleAll.
                    mRequestFlags.put(type, false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Logs the failure first, then posts the type-only error event so subscribers
                    // know which call failed.
                    onError(type, error);
                    BusProvider.getInstance().post(
                            new ErrorResponseEvent(type));
                    // The error path clears the flag too, so a failed type can be requested again.
                    mRequestFlags.put(type, false);
                }
            });
            // Copies the RequestObject's priority, NORMAL unless the endpoint method raised it,
            // onto the Volley request.
            request.setPriority(reqObj.getPriority());
            queue.add(request);
            // The flag is set only after the request is queued, and the listeners clear it when an
            // answer or error arrives.
            mRequestFlags.put(type, true);
        }
    }

    /**
     * Sends a POST with reqObj.data as the JSON body, using the same per-type blocking and bus
     * events as volleyGet.
     */
    public void volleyPost(final RequestObject reqObj){
        final int type = reqObj.type;
        if(!mRequestFlags.containsKey(type)){
            mRequestFlags.put(type, false);
        }
        if(!mRequestFlags.get(type)) {
            JSONObject jObj = null;
            // Null data or text that is not valid JSON leaves jObj null.
            try {
                if (reqObj.data != null)
                    jObj = new JSONObject(reqObj.data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // With no parsed body, nothing is sent, no event is posted and the flag stays false.
            if (jObj != null) {
                NLog.w(TAG, "post type: " + type + " " + reqObj.url);
                // Only the body length is logged, not its content.
                Log.d(TAG, "post body length: " + reqObj.data.length());
                // The parsed object is turned back into text by JsonUTF8Request as the request
                // body.
                JsonUTF8Request request = new JsonUTF8Request(
                        Request.Method.POST, reqObj.url, jObj,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                NLog.w(TAG, "post onResponse type: " + type + " "
                                        + response.toString());
                                BusProvider.getInstance().post(
                                        responseFactory.getResponseObject(
                                                type, response.toString()));
                                // Cleared after the event is posted, as in volleyGet, so the next
                                // POST of this type can go out.
                                mRequestFlags.put(type, false);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onError(type, error);
                        BusProvider.getInstance().post(
                                new ErrorResponseEvent(type));
                        mRequestFlags.put(type, false);
                    }
                });
                request.setPriority(reqObj.getPriority());
                queue.add(request);
                mRequestFlags.put(type, true);
            }
        }
    }

    /** True while a request of this type is sent and not yet answered; another one is dropped. */
    public boolean isRequesting(int type){
        // A type with no map entry returns null here, and equals treats it as false without
        // unboxing.
        return Boolean.TRUE.equals(mRequestFlags.get(type));
    }

    /**
     * Cancels every request in the queue, since the filter accepts all of them. This includes
     * requests not added by this class if the queue is shared.
     */
    public void cancleAll(){
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // Volley does not deliver to the listeners of cancelled requests, so their flags would
        // never clear. Clearing the whole map here reopens every type.
        mRequestFlags.clear();
    }

    /**
     * Logs the stack trace and the raw error body, then returns; the caller posts the error event.
     */
    private void onError(final int type, VolleyError error){
        error.printStackTrace();
        String raw = "";
        // With no network response, for example on a timeout, raw stays empty. Otherwise the bytes
        // are decoded with the platform default charset, not UTF-8.
        if(error.networkResponse!=null && error.networkResponse.data!=null)
            raw = new String(error.networkResponse.data);
        NLog.w(TAG, "onErrorResponse type: " + type + " " + raw);
    }
}
