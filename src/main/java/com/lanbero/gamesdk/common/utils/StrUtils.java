/*
 * Looks up the SDK's string resources through the activity AppSDK holds or through a given
 * context.
 */
package com.lanbero.gamesdk.common.utils;

import android.content.Context;

import com.lanbero.gamesdk.common.AppSDK;

/**
 * The SDK's texts, from its string resources.
 */
public class StrUtils {
    /**
     * The message for an SDK error code: the string resource err_[code].
     */
    public static String getString(int code) {
        Context context = AppSDK.getInstance().actContext;
        // The resource name is built at run time; for example, code 3 looks up err_3.
        // getIdentifier returns 0 when no such string exists, and getString then throws
        // Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier("err_" + code, "string", context.getPackageName()));
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
