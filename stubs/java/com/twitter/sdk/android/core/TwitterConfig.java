// Stand-in for the Twitter Kit's TwitterConfig: the settings Twitter.initialize takes.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    final TwitterAuthConfig twitterAuthConfig;
    final DefaultLogger logger;
    final boolean debug;

    private TwitterConfig(TwitterAuthConfig twitterAuthConfig, DefaultLogger logger, boolean debug) {
        this.twitterAuthConfig = twitterAuthConfig;
        this.logger = logger;
        this.debug = debug;
    }

    public static class Builder {
        private TwitterAuthConfig twitterAuthConfig;
        private DefaultLogger logger;
        private boolean debug;

        /**
         * This stub ignores the context, unlike the Kit's builder, which rejects a null one and
         * keeps it.
         */
        public Builder(Context context) {
        }

        public Builder logger(DefaultLogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.twitterAuthConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(twitterAuthConfig, logger, debug);
        }
    }
}
