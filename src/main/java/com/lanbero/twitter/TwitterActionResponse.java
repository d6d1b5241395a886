/*
 * Connects Twitter login to the SDK's action system. registerAction routes two action names to the
 * shared instance. "native-game-init" reads the consumer key and secret from the manifest
 * meta-data and initializes the Twitter SDK only when both are present. "native-twitter-getcode"
 * starts authorization and answers with "native-reply-twitter-getcode", carrying either the token,
 * secret and user ID or an error code. onActivityResult must pass results on to authClient so that
 * the login screen's outcome reaches the authorization callback.
 */
package com.lanbero.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.action.ActivityCallback;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.HashMap;
import java.util.Map;

public class TwitterActionResponse extends ActionResponse implements ActivityCallback {

    private Action currentAction = null;
    private TwitterAuthClient authClient;

    /**
     * ActionResponse creates this class and can throw SingletonException.
     */
    public TwitterActionResponse() throws SingletonException {

    }

    /**
     * Gets the shared instance from ActionResponse and returns null if that lookup throws.
     */
    public static TwitterActionResponse getInstance() {
        TwitterActionResponse instance = null;
        try {
            instance = ActionResponse.getInstance(TwitterActionResponse.class);
        } catch (Exception e) {
        }
        return instance;
    }

    @Override
    public void registerAction() {
        // Both names map to the same instance, and onNativeAction tells them apart by act.action.
        ActionCenter.getInstance().addAction("native-twitter-getcode", getInstance());
        ActionCenter.getInstance().addAction("native-game-init", getInstance());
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
    public void onAction(Action act) {
    }

    @Override
    public void onNativeAction(Action act) {
        switch (act.action) {
            case "native-game-init":
                Context context = AppSDK.getInstance().getActContext();
                ApplicationInfo appInfo = null;
                try { // 获取当前应用的ApplicationInfo
                    // GET_META_DATA is needed, or appInfo.metaData would not include the manifest
                    // entries read below.
                    appInfo = context.getPackageManager().
                            getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                }
                // If the package lookup fails or the manifest has no meta-data, initialization is
                // skipped and no reply is sent.
                if(appInfo != null && appInfo.metaData != null){
                    String twitter_consumer_key = appInfo.metaData.getString("twitter_consumer_key");
                    String twitter_consumer_secret = appInfo.metaData.getString("twitter_consumer_secret");
                    // Both values must be non-empty. If either is missing, Twitter is left
                    // uninitialized, and a later getcode ends up in the -1 error path if the auth
                    // client cannot be built.
                    if (!TextUtils.isEmpty(twitter_consumer_key) && !TextUtils.isEmpty(twitter_consumer_secret)) {
                        TwitterConfig config = new TwitterConfig.Builder(AppSDK.getInstance().getActContext())
                                .twitterAuthConfig(new TwitterAuthConfig(twitter_consumer_key,twitter_consumer_secret))
                                .debug(AppSDK.getInstance().getAppSDKConfig().isDebug)
                                .build();
                        Twitter.initialize(config);
                    }
                }
                break;
            case "native-twitter-getcode":
                // Stored so the asynchronous callbacks can reply with this request's tag and
                // extras. A newer getcode request overwrites it.
                currentAction = act;
                // Ensures extra is non-null, because every reply passes currentAction.extra and
                // the success path merges it with putAll.
                if (act.extra == null) {
                    act.extra = new HashMap<>();
                }
                try {
                    // A new client is built for each request and kept in the field so
                    // onActivityResult can pass results on to it.
                    authClient = new TwitterAuthClient();
                    authClient.authorize(AppSDK.getInstance().getActContext(), new Callback<TwitterSession>() {
                        @Override
                        public void failure(TwitterException exception) {
                            // Failed or cancelled authorization is answered with code 10136 and a
                            // localized login-error message.
                            replyActionErrorToNative("native-reply-twitter-getcode",
                                    currentAction != null ? currentAction.getTag() : 0,
                                    10136,
                                    StrUtils.getString(AppSDK.getInstance().actContext, R.string.twitter_login_error),
                                    currentAction.extra);

                        }

                        @Override
                        public void success(Result<TwitterSession> result) {
                            try{
                                TwitterSession session = result.data;
                                TwitterAuthToken authToken = session.getAuthToken();
                                Map tmpMap = new HashMap<String, String>();
                                tmpMap.put("twitterAccessToken",authToken.token);
                                tmpMap.put("twitterAccessSecret",authToken.secret);
                                tmpMap.put("twitterUserId",result.data.getUserId());
                                // The request's extras are merged after the token values, so an
                                // extra with the same key, such as "twitterUserId", replaces the
                                // Twitter value.
                                tmpMap.putAll(currentAction.extra);
                                if (currentAction != null) {
                                    replyActionNativeSuccess("native-reply-twitter-getcode",
                                            currentAction.getTag(),
                                            tmpMap);
                                } else {
                                    replyActionNativeSuccess("native-reply-twitter-getcode",
                                            0,
                                            tmpMap);
                                }
                                // Called only after the reply has been sent.
                                authClient.cancelAuthorize();
                            }catch (Exception e){
                                // Any exception while reading the session or building the reply is
                                // answered with the same 10136 error as a failed login.
                                replyActionErrorToNative("native-reply-twitter-getcode",
                                        currentAction != null ? currentAction.getTag() : 0,
                                        10136,
                                        StrUtils.getString(AppSDK.getInstance().actContext, R.string.twitter_login_error),
                                        currentAction.extra);

                            }
                        }

                    });
                } catch (Exception e) {
                    // Failures while creating the client or starting authorization are answered
                    // with code -1 and the exception text.
                    replyActionErrorToNative("native-reply-twitter-getcode", currentAction != null ? currentAction.getTag() : 0, -1, e.toString(), currentAction.extra);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // authClient stays null until the first getcode request, so results arriving before then
        // are ignored.
        if (authClient != null) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returns false, so key events are never consumed here.
        return false;
    }
}
