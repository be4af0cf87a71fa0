/*
 * Sends a Volley JSON request that decodes every response body as UTF-8 and parses it into a
 * JSONObject. It also carries a caller-set queue priority, which defaults to NORMAL.
 */
package com.velrotro.lifesense.sdk.network.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUTF8Request extends JsonRequest<JSONObject> {

    /**
     * Read by the queue through getPriority; it stays NORMAL unless setPriority is called before
     * the request is added.
     */
    private Priority mPriority = Priority.NORMAL;

    public JsonUTF8Request(int method, String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null JSON object sends no request body; otherwise its text form is sent as the body.
        super(method, url, (jsonRequest == null) ? null : jsonRequest
                .toString(), listener, errorListener);
        // Waits 10 seconds per attempt, retries once, and uses Volley's default backoff
        // multiplier.
        setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response r = null;
        try {
            // The charset is fixed to UTF-8, so headers cannot change how the bytes are decoded.
            String jsonString = new String(response.data, "UTF-8");
            r = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both decoding and parsing failures become a ParseError, which reaches the request's
            // error listener.
            r = Response.error(new ParseError(e));
        } catch (JSONException je) {
            r = Response.error(new ParseError(je));
        }

        return r;
    }

    public void setPriority(Priority p){
        this.mPriority = p;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }
}
