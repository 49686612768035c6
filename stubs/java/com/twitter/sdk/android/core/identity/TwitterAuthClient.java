// Stand-in for the Twitter Kit's TwitterAuthClient: authorize starts the Twitter sign-in activity
// (action ACTION_AUTHORIZE) for a result with the auth config's request code; that activity
// answers RESULT_OK with the Intent of resultFor, or RESULT_CANCELED. onActivityResult reads the
// session back from there and tells the callback.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";

    private final TwitterAuthConfig authConfig;
    private Callback<TwitterSession> callback;

    public TwitterAuthClient() {
        authConfig = Twitter.getInstance().getTwitterAuthConfig();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        Intent intent = new Intent(ACTION_AUTHORIZE).putExtra("consumer_key", authConfig.getConsumerKey());
        activity.startActivityForResult(intent, authConfig.getRequestCode());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != authConfig.getRequestCode() || callback == null) {
            return;
        }
        Callback<TwitterSession> pending = callback;
        callback = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            pending.success(new Result<>(new TwitterSession(data.getLongExtra("user_id", 0), data.getStringExtra("user_name"))));
        } else {
            pending.failure(new TwitterException("Authorize failed."));
        }
    }

    /** The Intent the sign-in activity returns with RESULT_OK once the user has signed in. */
    public static Intent resultFor(long userId, String userName) {
        return new Intent().putExtra("user_id", userId).putExtra("user_name", userName);
    }
}
