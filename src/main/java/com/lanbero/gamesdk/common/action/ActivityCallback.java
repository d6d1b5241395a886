/*
 * Mirrors the activity methods one to one. An implementer therefore receives results and
 * permission answers for requests it did not start, and must filter them by request code.
 */
package com.lanbero.gamesdk.common.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The game activity's lifecycle, which AppSDK hands to every module that implements this.
 */
public interface ActivityCallback {
    void onCreate(Bundle savedInstanceState);

    void onResume(Activity act);

    void onPause(Activity act);

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Returns true when the module consumed the key.
     */
    boolean onKeyDown(int keyCode, KeyEvent keyEvent);
}
