// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (firebase-config is not served here).
// It answers from the defaults resource given to setDefaultsAsync (an XML <defaultsMap> of
// <entry><key/><value/></entry>). There is no network here, so fetchAndActivate fails and the
// defaults stay in force. Tasks complete on the main looper.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.provider.FirebaseInitProvider;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_PATTERN = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return complete(null, null);
    }

    /** Reads the defaults resource now; the returned task completes on the main looper. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Context context = FirebaseInitProvider.getApplicationContext();
        if (context == null) {
            return complete(null, new IllegalStateException("No application context for the defaults resource"));
        }
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        parsed.put(key, value != null ? value : "");
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText().trim();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not read the defaults resource " + resourceId, e);
            return complete(null, e);
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        return complete(null, null);
    }

    /** Fails: no Remote Config backend can be reached here. */
    public Task<Boolean> fetchAndActivate() {
        Log.w(TAG, "fetchAndActivate: no network, keeping the default values");
        return complete(null, new IOException("The Remote Config backend is not reachable"));
    }

    public boolean getBoolean(String key) {
        String value = get(key);
        if (value != null) {
            if (TRUE_PATTERN.matcher(value).matches()) return true;
            if (FALSE_PATTERN.matcher(value).matches()) return false;
        }
        return false;
    }

    public long getLong(String key) {
        String value = get(key);
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0L;
    }

    public double getDouble(String key) {
        String value = get(key);
        if (value != null) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0.0;
    }

    public String getString(String key) {
        String value = get(key);
        return value != null ? value : "";
    }

    private String get(String key) {
        synchronized (defaults) {
            return defaults.get(key);
        }
    }

    private static <T> Task<T> complete(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                source.setException(error);
            } else {
                source.setResult(result);
            }
        });
        return source.getTask();
    }
}
