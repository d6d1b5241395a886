/*
 * Stand-in for Twitter Kit, which no registry serves: only the members the SDK calls. The sign-in
 * service itself is not rebuilt.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Signs a user in: authorize starts the sign-in screen for a result, and onActivityResult hands
 * what it returned to the pending callback: on success a session made from the result's
 * "token", "secret" and "user_id", else a TwitterException.
 */
public class TwitterAuthClient {
    public static final int REQUEST_CODE = 140;
    public static final String SIGN_IN_ACTIVITY = "com.twitter.sdk.android.core.identity.OAuthActivity";

    private final TwitterAuthConfig authConfig;
    private Callback<TwitterSession> callback;

    /**
     * Throws IllegalStateException when Twitter is not initialized.
     */
    public TwitterAuthClient() {
        authConfig = Twitter.getAuthConfig();
    }

    /**
     * Starts only the web sign-in screen and overwrites any pending callback without checks;
     * Twitter Kit tries the Twitter app's single sign-on first, rejects null arguments and refuses
     * a second authorize while one is pending.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        Intent intent = new Intent().setClassName(activity, SIGN_IN_ACTIVITY)
                .putExtra("consumer_key", authConfig.getConsumerKey())
                .putExtra("consumer_secret", authConfig.getConsumerSecret());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> pending = callback;
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        callback = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra("token"), data.getStringExtra("secret"));
            pending.success(new Result<>(new TwitterSession(token, data.getLongExtra("user_id", 0))));
        } else {
            pending.failure(new TwitterException("Sign-in was cancelled or failed"));
        }
    }

    /**
     * Drops the pending callback.
     */
    public void cancelAuthorize() {
        callback = null;
    }
}
