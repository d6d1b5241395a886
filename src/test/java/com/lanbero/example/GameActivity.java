/*
 * Hosts the SDK in a plain Activity. onCreate builds an AppSDKConfig with a WeChat app id, calls
 * AppSDK.init with a reply callback, and only then forwards onCreate. Every later callback calls
 * the framework's version first and then the AppSDK singleton's, and key presses go to the SDK
 * before the activity's own handling.
 */
package com.lanbero.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lanbero.gamesdk.common.ActionCallback;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.config.AppSDKConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game host of the example: starts the SDK, forwards its lifecycle to it, and prints and keeps
 * every reply it gets.
 */
public class GameActivity extends Activity {
    /**
     * A CopyOnWriteArrayList: adds from any thread are seen by the test's reads, and reading while
     * replies arrive never throws ConcurrentModificationException.
     */
    public final List<Action> replies = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSDKConfig config = new AppSDKConfig();
        config.WeChatAppID = "wx5b3c2e9a7d1f0864";
        AppSDK.getInstance().init(this, config, new ActionCallback() {
            @Override
            public void onActionCallback(Action act) {
                // meta may be null on a reply, so errCode and errMsg are printed only when it is
                // set.
                System.out.println("reply " + act.action + " tag=" + act.tag
                        + (act.meta == null ? "" : " errCode=" + act.meta.errCode + " errMsg=" + act.meta.errMsg)
                        + " extra=" + act.extra);
                replies.add(act);
            }
        });
        AppSDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSDK.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppSDK.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is what hands the Twitter sign-in screen's result to the SDK in
        // TwitterTest.
        AppSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // WechatTest calls this directly to feed permission answers to the SDK.
        AppSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK sees the key first; the default handling, such as Back finishing the activity,
        // runs only when the SDK returns false.
        return AppSDK.getInstance().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
