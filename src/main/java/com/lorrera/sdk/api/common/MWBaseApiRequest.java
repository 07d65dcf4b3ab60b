/*
 * Provides the base for API calls: a subclass fills in the context, callback, log name, params,
 * headers and session id, then calls fetch with an HTTP method. Replies go through handleResponse,
 * which passes a successful body to onSuccess and turns anything else into an IOException for
 * handleFailure. Transport errors and body-read errors take the same failure path, so the callback
 * learns of errors only through onFailure.
 */
package com.lorrera.sdk.api.common;

import android.content.Context;
import android.os.Build;

import com.lorrera.httpmodule.Call;
import com.lorrera.httpmodule.Callback;
import com.lorrera.httpmodule.MobonResponse;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MobonHttpService;
import com.lorrera.sdk.CommonUtils;
import com.lorrera.sdk.api.callbacks.LorreRaApiCallback;

import java.io.IOException;
import java.util.Map;

public abstract class MWBaseApiRequest {
    protected Context context;
    protected LorreRaApiCallback callback;
    protected String logName;
    protected Map<String, String> params = null;
    protected Map<String, String> headers = null;
    protected final String url;
    /**
     * Sent with PUT, PUT_JSON and POST requests; GET does not use it. It defaults to an empty
     * string.
     */
    protected String sessionId = "";

    public MWBaseApiRequest(String url) {
        this.url = url;
    }

    /**
     * Logs the log name, URL, params and error message. With no callback set, the error is only
     * logged.
     */
    private void handleFailure(IOException e) {
        LogPrint.w(
                "[Request Error]\nFail in "
                        + logName
                        + "\nRequest URL : "
                        + url
                        + "\nRequest Params ------------------\n"
                        + ((params == null) ? "" : params.toString())
                        + "\nError Messages ------------------\n"
                        + e.getLocalizedMessage()
                        + "\n--------------------------------");
        if (callback != null) callback.onFailure(e);
    }

    private void handleResponse(MobonResponse response) throws IOException
            {
        // A missing body is replaced by fixed text, so a failed reply without a body still
        // produces an IOException with a message.
        String bodyString = (response.body() != null) ? response.body().string() : "Error in APIz";
        if (response.isSuccessful()) {
            LogPrint.w(
                    "[Request"
                            + " Success]\nSuccess in "
                            + logName
                            + "\nRequest URL : "
                            + url
                            + "\nRequest Params ------------------\n"
                            + ((params == null) ? "" : params.toString())
                            + "\nResponse Data ------------------\n"
                            + bodyString
                            + "\n--------------------------------");
            if (callback != null) callback.onSuccess(bodyString);
        } else {
            // A non-2xx reply becomes an IOException whose message is the body text, so callers
            // handle it through onFailure.
            handleFailure(new IOException(bodyString));
        }
    }

    public void fetch(final HttpMethod method) {
        LogPrint.w("[Request Send]\nRequest URL : " + url + "\nRequest Params : " + params);

        Callback call =
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handleFailure(e);
                    }

                    @Override
                    public void onResponse(Call call, MobonResponse response)
                            {
                        // Reading the body can throw; that error is sent to the same failure path
                        // as a transport error.
                        try {
                            handleResponse(response);
                        } catch (IOException e) {
                            handleFailure(e);
                        }
                    }
                };

        // Default headers are built only when none were set. They are then stored in the field and
        // reused on later fetches of this object.
        headers = (headers == null) ? CommonUtils.setAGHeaders(context) : headers;

        // Attach SDK, app and OS info to the request params
        if (this.params != null) {
            // These fields are added only when a params map exists; with a null map none are sent.
            // put replaces any caller value stored under the same key.
            this.params.put("mobwithsdk_sdkVer", "1.0.74");
            this.params.put("mobwithsdk_appVer", CommonUtils.getAppVersion(context));
            this.params.put("mobwithsdk_osType", "Android");
            this.params.put("mobwithsdk_osVer", String.valueOf(Build.VERSION.RELEASE));
            this.params.put(
                    "mobwithsdk_androidApi", String.valueOf(Build.VERSION.SDK_INT));
        }

        // PUT and PUT_JSON differ only in the extra "json" argument. Note that post takes the
        // session id after "json", while put takes it before.
        if (method == HttpMethod.GET) {
            MobonHttpService.get(context, url, params, headers).enqueue(call);
        } else if (method == HttpMethod.PUT) {
            MobonHttpService.put(context, url, params, sessionId, headers)
                    .enqueue(call);
        } else if (method == HttpMethod.PUT_JSON) {
            MobonHttpService.put(
                            context, url, params, sessionId, "json", headers)
                    .enqueue(call);
        } else if (method == HttpMethod.POST) {
            MobonHttpService.post(
                            context, url, params, "json", sessionId, headers)
                    .enqueue(call);
        }
    }

    /**
     * The fetch method's branches cover all four values, so each value sends a request.
     */
    public enum HttpMethod {
        GET,
        PUT,
        POST,
        PUT_JSON
    }
}
