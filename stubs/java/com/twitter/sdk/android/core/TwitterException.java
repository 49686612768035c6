// Stand-in for the Twitter Kit's TwitterException: a Twitter call (here the sign-in) that failed.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
