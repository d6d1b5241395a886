/*
 * Holds the SDK's process-wide state and fans the game activity's calls out to its modules. init
 * stores the activity, config and game callback, rebuilds the module list, and lets each module
 * register its action names with ActionCenter. Only then does it post native-game-init, so every
 * handler is in place before that action runs. Each lifecycle method walks the modules in list
 * order (SDK, then WeChat, then Twitter) and calls those that implement ActivityCallback. init
 * must come before any lifecycle call or reply, because replies read the callback stored here.
 */
package com.lanbero.gamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.action.ActivityCallback;
import com.lanbero.gamesdk.common.config.AppSDKConfig;
import com.lanbero.gamesdk.common.config.SdkConfig;
import com.lanbero.gamesdk.common.sdk.SDKActionResponse;
import com.lanbero.twitter.TwitterActionResponse;
import com.lanbero.wechat.WechatActionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's start. The game's activity calls init, then forwards its lifecycle here, and each
 * call reaches every module that implements ActivityCallback.
 */
public class AppSDK {
    /**
     * Created on the first getInstance call; that method is synchronized, so two threads never
     * create two instances.
     */
    private static AppSDK instance;

    /**
     * Public, and read directly by StrUtils and SDKActionResponse for resources; it holds the
     * activity passed to the last init.
     */
    public Activity actContext;
    private AppSDKConfig appSDKConfig;
    /**
     * Created once with the SDK and never replaced, so modules can keep a reference to it.
     */
    private final SdkConfig sdkConfig = new SdkConfig();
    private ActionCallback actionCallback;
    /**
     * Order matters here: lifecycle calls and ActionCenter registration both follow it.
     */
    private final List<ActionResponse> modules = new ArrayList<>();

    public static synchronized AppSDK getInstance() {
        if (instance == null) {
            instance = new AppSDK();
        }
        return instance;
    }

    /**
     * Keeps the activity, the config and the game's callback, registers the modules, then posts
     * native-game-init to them.
     */
    public void init(Activity activity, AppSDKConfig config, ActionCallback callback) {
        actContext = activity;
        appSDKConfig = config;
        actionCallback = callback;
        // Clearing first means a second init does not call a module's callbacks twice. The module
        // objects are the same singletons each time.
        modules.clear();
        modules.add(SDKActionResponse.getInstance());
        modules.add(WechatActionResponse.getInstance());
        modules.add(TwitterActionResponse.getInstance());
        // Registration has to finish before the post below; otherwise native-game-init would find
        // no handler and go straight to the game's callback.
        for (ActionResponse module : modules) {
            module.registerAction();
        }
        ActionCenter.getInstance().postNativeAction(new Action("native-game-init", 0, new HashMap<String, Object>()));
    }

    public Activity getActContext() {
        return actContext;
    }

    public AppSDKConfig getAppSDKConfig() {
        return appSDKConfig;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public ActionCallback getActionCallback() {
        return actionCallback;
    }

    /**
     * Rebuilt on each call from the current module list, so it reflects the last init. Modules
     * that are not ActivityCallbacks are skipped.
     */
    private List<ActivityCallback> activityCallbacks() {
        List<ActivityCallback> callbacks = new ArrayList<>();
        for (ActionResponse module : modules) {
            if (module instanceof ActivityCallback) {
                callbacks.add((ActivityCallback) module);
            }
        }
        return callbacks;
    }

    public void onCreate(Bundle savedInstanceState) {
        for (ActivityCallback callback : activityCallbacks()) {
            callback.onCreate(savedInstanceState);
        }
    }

    public void onResume(Activity activity) {
        for (ActivityCallback callback : activityCallbacks()) {
            callback.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (ActivityCallback callback : activityCallbacks()) {
            callback.onPause(activity);
        }
    }

    public void onDestroy() {
        for (ActivityCallback callback : activityCallbacks()) {
            callback.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallback callback : activityCallbacks()) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallback callback : activityCallbacks()) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true when a module consumed the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Every module sees the key even after one has consumed it, because |= does not
        // short-circuit. For example, false, true, false gives true.
        boolean consumed = false;
        for (ActivityCallback callback : activityCallbacks()) {
            consumed |= callback.onKeyDown(keyCode, keyEvent);
        }
        return consumed;
    }
}
