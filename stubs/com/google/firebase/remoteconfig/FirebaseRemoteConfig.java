// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): answers the app's defaults and the values a run gives it.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.Properties;

/**
 * The "server" values of a run come from the file named by the system property {@code remoteconfig.file}
 * (a JSON object, or a Java properties file; JSON values that are not strings are kept as their JSON
 * text) and from {@link #setRunValues}, which win over the file. An instance starts with those values
 * active, as a device that activated them in an earlier session; fetch re-reads them and activate makes
 * the fetched ones active. Unknown keys answer the app's defaults, else "" / false / 0.
 */
public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0D;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    public static final String FILE_PROPERTY = "remoteconfig.file";

    private static final Map<FirebaseApp, FirebaseRemoteConfig> INSTANCES = new WeakHashMap<>();
    private static Map<String, String> runValues = new LinkedHashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active;
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
        Map<String, String> initial;
        try {
            initial = serverValues();
        } catch (Exception e) {
            initial = new HashMap<>();
        }
        active = initial;
    }

    public static FirebaseRemoteConfig getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseRemoteConfig getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseRemoteConfig config = INSTANCES.get(app);
            if (config == null) {
                config = new FirebaseRemoteConfig();
                INSTANCES.put(app, config);
            }
            return config;
        }
    }

    /**
     * Sets the values the "server" holds for this run (they win over the file's) and makes them active on
     * every instance, as a fetch and activate would. A test calls it before or while the app runs.
     */
    public static void setRunValues(Map<String, ?> values) {
        Map<String, String> copy = new LinkedHashMap<>();
        for (Map.Entry<String, ?> e : values.entrySet()) copy.put(e.getKey(), String.valueOf(e.getValue()));
        synchronized (INSTANCES) {
            runValues = copy;
            for (FirebaseRemoteConfig config : INSTANCES.values()) {
                synchronized (config) {
                    try {
                        config.active = serverValues();
                    } catch (Exception e) {
                        config.active = new HashMap<>(copy);
                    }
                }
            }
        }
    }

    private static Map<String, String> serverValues() throws Exception {
        Map<String, String> values = new LinkedHashMap<>();
        String file = System.getProperty(FILE_PROPERTY);
        if (file != null && !file.isEmpty()) values.putAll(readFile(Paths.get(file)));
        synchronized (INSTANCES) {
            values.putAll(runValues);
        }
        return values;
    }

    private static Map<String, String> readFile(Path path) throws Exception {
        Map<String, String> values = new LinkedHashMap<>();
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        if (text.trim().startsWith("{")) {
            JsonObject obj = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) continue;
                values.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            Properties props = new Properties();
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                props.load(reader);
            }
            for (String name : props.stringPropertyNames()) values.put(name, props.getProperty(name));
        }
        return values;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            this.settings = settings;
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        synchronized (this) {
            this.defaults.clear();
            for (Map.Entry<String, Object> e : defaults.entrySet()) {
                Object v = e.getValue();
                this.defaults.put(e.getKey(), v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : String.valueOf(v));
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        try {
            Map<String, String> values = serverValues();
            synchronized (this) {
                fetched = values;
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(new FirebaseRemoteConfigException("Fetch failed: " + e, e));
        }
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return fetch();
    }

    /** Answers true when fetched values were made active and differ from the active ones. */
    public Task<Boolean> activate() {
        synchronized (this) {
            if (fetched == null) return Tasks.forResult(false);
            boolean changed = !fetched.equals(active);
            active = fetched;
            fetched = null;
            return Tasks.forResult(changed);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        Task<Void> fetch = fetch();
        if (!fetch.isSuccessful()) return Tasks.forException(fetch.getException());
        return activate();
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        synchronized (this) {
            return settings;
        }
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        synchronized (this) {
            String v = active.get(key);
            if (v != null) return new FirebaseRemoteConfigValue(v, VALUE_SOURCE_REMOTE);
            v = defaults.get(key);
            if (v != null) return new FirebaseRemoteConfigValue(v, VALUE_SOURCE_DEFAULT);
            return new FirebaseRemoteConfigValue(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC);
        }
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    /** An active value that is not a boolean falls through to the default, then to false, as the real SDK does. */
    public boolean getBoolean(String key) {
        synchronized (this) {
            for (String v : new String[] {active.get(key), defaults.get(key)}) {
                if (v == null) continue;
                if (FirebaseRemoteConfigValue.TRUE_REGEX.matcher(v.trim()).matches()) return true;
                if (FirebaseRemoteConfigValue.FALSE_REGEX.matcher(v.trim()).matches()) return false;
            }
            return DEFAULT_VALUE_FOR_BOOLEAN;
        }
    }

    public long getLong(String key) {
        synchronized (this) {
            for (String v : new String[] {active.get(key), defaults.get(key)}) {
                if (v == null) continue;
                try {
                    return Long.parseLong(v.trim());
                } catch (NumberFormatException ignored) {
                }
            }
            return DEFAULT_VALUE_FOR_LONG;
        }
    }

    public double getDouble(String key) {
        synchronized (this) {
            for (String v : new String[] {active.get(key), defaults.get(key)}) {
                if (v == null) continue;
                try {
                    return Double.parseDouble(v.trim());
                } catch (NumberFormatException ignored) {
                }
            }
            return DEFAULT_VALUE_FOR_DOUBLE;
        }
    }
}
