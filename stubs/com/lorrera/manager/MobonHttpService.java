// Stand-in for the Lorrera SDK (com.lorrera): the SDK's HTTP client, real HTTP through OkHttp to the URL it is given.
package com.lorrera.manager;

import android.content.Context;

import com.lorrera.httpmodule.Call;
import com.lorrera.httpmodule.Callback;
import com.lorrera.httpmodule.MobonResponse;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class MobonHttpService {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private MobonHttpService() {}

    /** GET with params in the query string. */
    public static Call get(Context context, String url, Map<String, String> params) {
        return get(context, url, params, null);
    }

    public static Call get(Context context, String url, Map<String, String> params, Map<String, String> headers) {
        return new OkCall(() -> {
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) throw new IOException("Bad URL: " + url);
            HttpUrl.Builder query = parsed.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) query.addQueryParameter(e.getKey(), e.getValue());
            }
            return request(query.build().toString(), headers, null, null);
        });
    }

    /** PUT with params (and the session id, when given) as a form. */
    public static Call put(Context context, String url, Map<String, String> params, String sessionId, Map<String, String> headers) {
        return new OkCall(() -> request(url, headers, "PUT", body(params, sessionId, false)));
    }

    /** PUT with params (and the session id) as a form, or as a JSON object when type is "json". */
    public static Call put(Context context, String url, Map<String, String> params, String sessionId, String type,
            Map<String, String> headers) {
        return new OkCall(() -> request(url, headers, "PUT", body(params, sessionId, "json".equalsIgnoreCase(type))));
    }

    /** POST with params (and the session id) as a form, or as a JSON object when type is "json". */
    public static Call post(Context context, String url, Map<String, String> params, String type, String sessionId,
            Map<String, String> headers) {
        return new OkCall(() -> request(url, headers, "POST", body(params, sessionId, "json".equalsIgnoreCase(type))));
    }

    private static RequestBody body(Map<String, String> params, String sessionId, boolean json) {
        if (json) {
            JSONObject object = new JSONObject();
            try {
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) object.put(e.getKey(), e.getValue());
                }
                if (sessionId != null && !sessionId.isEmpty()) object.put("sessionId", sessionId);
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return RequestBody.create(object.toString(), JSON);
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        if (sessionId != null && !sessionId.isEmpty()) form.add("sessionId", sessionId);
        return form.build();
    }

    private static Request request(String url, Map<String, String> headers, String method, RequestBody body) throws IOException {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            throw new IOException("Bad URL: " + url, e);
        }
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) builder.header(e.getKey(), e.getValue());
            }
        }
        if (method != null) builder.method(method, body);
        return builder.build();
    }

    private interface RequestFactory {
        Request create() throws IOException;
    }

    /** A call run on OkHttp's threads; the callback hears the fully read response or the failure. */
    private static final class OkCall implements Call {
        private final RequestFactory factory;

        OkCall(RequestFactory factory) {
            this.factory = factory;
        }

        @Override
        public void enqueue(Callback callback) {
            Request request;
            try {
                request = factory.create();
            } catch (IOException e) {
                new Thread(() -> callback.onFailure(this, e), "lorrera-http").start();
                return;
            }
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    callback.onFailure(OkCall.this, e);
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {
                    MobonResponse result;
                    try (Response r = response) {
                        ResponseBody body = r.body();
                        result = new MobonResponse(r.code(), r.message(), body == null ? null : body.string());
                    } catch (IOException e) {
                        callback.onFailure(OkCall.this, e);
                        return;
                    }
                    callback.onResponse(OkCall.this, result);
                }
            });
        }
    }
}
