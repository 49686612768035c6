// Stand-in for the Twitter Kit's Callback: told how a Twitter call (here the sign-in) ended.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
