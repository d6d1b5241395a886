/*
 * Merges an event's fields with optional extra fields and logs them as one JSON line at info level
 * under the HTLog tag.
 */
package com.lanbero.gamesdk.common.utils;

import com.lanbero.gamesdk.common.logs.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Event logging: each event is written to the SDK's log as its name and its fields in JSON.
 */
public class HTLogUtils {
    public static final String TAG = "HTLog";

    /**
     * extra, when given, adds its fields to the event's.
     */
    public static void htLogEvent(String event, Map<String, Object> fields, Map<String, Object> extra) {
        // Works on a copy, so the caller's maps are not changed. On a shared key the extra value
        // wins, because putAll runs last.
        Map<String, Object> all = new HashMap<>(fields);
        if (extra != null) {
            all.putAll(extra);
        }
        Log.i(TAG, event + " " + Utils.objectToJson(all));
    }
}
