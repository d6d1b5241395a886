/*
 * Stand-in for Twitter Kit, which no registry serves: only the members the SDK calls. The sign-in
 * service itself is not rebuilt.
 */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    /**
     * Twitter Kit's Result also holds the Retrofit response.
     */
    public Result(T data) {
        this.data = data;
    }
}
