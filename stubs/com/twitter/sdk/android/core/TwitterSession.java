/*
 * Stand-in for Twitter Kit, which no registry serves: only the members the SDK calls. The sign-in
 * service itself is not rebuilt.
 */
package com.twitter.sdk.android.core;

/**
 * A signed-in user: the access token and the user's id.
 */
public class TwitterSession {
    private final TwitterAuthToken authToken;
    private final long userId;

    /**
     * Twitter Kit's session also takes a user name; this one has none.
     */
    public TwitterSession(TwitterAuthToken authToken, long userId) {
        this.authToken = authToken;
        this.userId = userId;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }
}
