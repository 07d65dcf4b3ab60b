// Stand-in for the Lorrera SDK (com.lorrera): request headers, app version and impression reports.
package com.lorrera.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lorrera.LorreraSDK;
import com.lorrera.httpmodule.Call;
import com.lorrera.httpmodule.Callback;
import com.lorrera.httpmodule.MobonResponse;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MobonHttpService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CommonUtils {
    public static final String SDK_VERSION = "1.0.74";

    /** Every impression reported, in order: its kind ("sdk", "native", "sortlist", "dsp", "passback") and params. */
    public static final List<Map<String, String>> SENT_IMPRESSIONS = Collections.synchronizedList(new ArrayList<>());

    private CommonUtils() {}

    public static Map<String, String> setAGHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        String pkg = context == null ? "" : context.getPackageName();
        headers.put("User-Agent", "LorreraSDK/" + SDK_VERSION + " (Android " + Build.VERSION.RELEASE + "; " + pkg + ")");
        headers.put("X-App-Package", pkg);
        headers.put("X-App-Version", getAppVersion(context));
        return headers;
    }

    public static String getAppVersion(Context context) {
        if (context == null) return "";
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Reports that a mediated network's ad was shown for the media script (unit). */
    public static void sendAdSDKImpression(Context context, String scriptNo, String network) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mediaScriptNo", scriptNo);
        params.put("network", network);
        sendImpression(context, "sdk", params);
    }

    /**
     * Records an impression report and, when the lorrera.api.url property names a server, sends it
     * there as GET {base}/impression/{kind} with the params.
     */
    public static void sendImpression(Context context, String kind, Map<String, String> params) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("kind", kind);
        record.putAll(params);
        SENT_IMPRESSIONS.add(Collections.unmodifiableMap(record));
        String base = LorreraSDK.getApiUrl();
        if (base.isEmpty()) return;
        MobonHttpService.get(context, base + "/impression/" + kind, params, setAGHeaders(context)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrint.w("impression " + kind + " failed: " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, MobonResponse response) {
                if (!response.isSuccessful()) LogPrint.w("impression " + kind + " answered " + response.code());
            }
        });
    }
}
