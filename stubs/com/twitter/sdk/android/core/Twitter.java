/*
 * Stand-in for Twitter Kit, which no registry serves: only the members the SDK calls. The sign-in
 * service itself is not rebuilt.
 */
package com.twitter.sdk.android.core;

/**
 * Keeps the configuration that initialize was given.
 */
public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        // Later calls replace the config here; Twitter Kit keeps the first.
        config = twitterConfig;
    }

    /**
     * Throws IllegalStateException before initialize.
     */
    public static TwitterAuthConfig getAuthConfig() {
        if (config == null) {
            throw new IllegalStateException("Twitter is not initialized: call Twitter.initialize first");
        }
        return config.authConfig;
    }
}
