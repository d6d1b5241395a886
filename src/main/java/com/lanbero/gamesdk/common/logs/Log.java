/*
 * Gives some levels a one-argument form that uses the default tag; only d and e have one, i always
 * takes a tag.
 */
package com.lanbero.gamesdk.common.logs;

/**
 * The SDK's log, written through android.util.Log under the SDK's tag or the caller's. Arguments,
 * when given, format the message.
 */
public class Log {
    private static final String TAG = "AppSDK";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg, Object... args) {
        android.util.Log.d(tag, format(msg, args));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg, Object... args) {
        android.util.Log.e(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        android.util.Log.i(tag, format(msg, args));
    }

    /**
     * With no arguments the message is used literally, so a stray % cannot make String.format
     * throw; a null message becomes the text null. With arguments, for example, ("%d ms", 5) gives
     * "5 ms".
     */
    private static String format(String msg, Object... args) {
        return args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
