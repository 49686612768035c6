// Stand-in for the Twitter Kit's Twitter: the process-wide Kit, set up by initialize.
package com.twitter.sdk.android.core;

public class Twitter {
    private static Twitter sInstance;

    private final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static synchronized void initialize(TwitterConfig config) {
        // Every call replaces the instance here, whereas the Kit keeps the first.
        sInstance = new Twitter(config);
    }

    public static synchronized Twitter getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return sInstance;
    }

    public TwitterAuthConfig getTwitterAuthConfig() {
        return config.twitterAuthConfig;
    }
}
