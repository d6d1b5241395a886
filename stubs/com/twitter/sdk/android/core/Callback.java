/*
 * Stand-in for Twitter Kit, which no registry serves: only the members the SDK calls. The sign-in
 * service itself is not rebuilt.
 */
package com.twitter.sdk.android.core;

/**
 * The outcome of a Twitter call.
 */
public abstract class Callback<T> {
    /**
     * Twitter Kit's Callback also implements Retrofit's callback; this one doesn't.
     */
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
