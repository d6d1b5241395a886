/*
 * Stand-in for Twitter Kit, which no registry serves: only the members the SDK calls. The sign-in
 * service itself is not rebuilt.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
