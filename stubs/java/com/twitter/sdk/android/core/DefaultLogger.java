// Stand-in for the Twitter Kit's DefaultLogger: the Kit's logger, at the given android.util.Log
// level.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
