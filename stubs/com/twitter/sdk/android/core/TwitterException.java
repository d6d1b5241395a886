/*
 * Stand-in for Twitter Kit, which no registry serves: only the members the SDK calls. The sign-in
 * service itself is not rebuilt.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
