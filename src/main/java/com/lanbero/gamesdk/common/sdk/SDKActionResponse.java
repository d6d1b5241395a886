/*
 * Turns the image picker's activity result into a reply to the game. AppSDK forwards every
 * activity result here, but only request 909 is handled. RESULT_OK reads the picked list from the
 * intent and sends the first item's path; any other result sends the cancel text as an error. It
 * registers no action names, so ActionCenter never routes actions to it, and its other lifecycle
 * hooks do nothing.
 */
package com.lanbero.gamesdk.common.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.R;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.action.ActivityCallback;
import com.lanbero.gamesdk.common.logs.Log;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own module: takes the image picker's result (request code 909 of ImageSelect) and
 * replies it to the game as native-reply-select-image.
 */
public class SDKActionResponse extends ActionResponse implements ActivityCallback {
    private static final String TAG = "SDKActionResponse";
    public static final int SELECT_IMAGE_REQUEST = 909;

    public SDKActionResponse() throws SingletonException {
    }

    /**
     * Returns null, after logging, when the singleton cannot be made.
     */
    public static SDKActionResponse getInstance() {
        try {
            return getInstance(SDKActionResponse.class);
        } catch (Exception e) {
            Log.d(TAG, "error=" + e.getMessage());
        }
        return null;
    }

    /**
     * Replies the path of the picked image (its cropped file where there is one), or, when
     * nothing was picked, an error with msg.
     */
    public void analyticalSelectResults(ArrayList<LocalMedia> result, String msg) {
        // An empty list counts as nothing picked, just like null. The error code -1 and tag 0 are
        // fixed.
        if (result == null || result.isEmpty()) {
            replyActionError("native-reply-select-image", 0, -1, msg);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        // Only the first item is sent, even when several were picked.
        data.put("path", result.get(0).getAvailablePath());
        replyActionSuccess("native-reply-select-image", 0, data);
    }

    @Override
    public void registerAction() {
        // The picker is started by ImageSelect and answers through onActivityResult: no action
        // names to register.
    }

    @Override
    public void onAction(Action act) {
    }

    @Override
    public void onNativeAction(Action act) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SELECT_IMAGE_REQUEST) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // obtainSelectorList reads back the list PictureSelector put into the result intent.
            analyticalSelectResults(PictureSelector.obtainSelectorList(data), null);
        } else {
            // Any other result code, including RESULT_CANCELED, replies with the user_cancle
            // string from the current activity's resources.
            analyticalSelectResults(null, StrUtils.getString(AppSDK.getInstance().actContext, R.string.user_cancle));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Never consumes a key, so it never changes the result of AppSDK.onKeyDown.
        return false;
    }
}
