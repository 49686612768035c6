// Stand-in for the LINE SDK's LineLoginApi: the Intent of the LINE login activity (action
// ACTION_LOGIN, with the channel and scopes), and the result read back from that activity's result
// Intent, which is the Intent of resultFor or of cancelled.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;

public final class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.LOGIN";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.scopes) {
            scopes.add(scope.getCode());
        }
        return new Intent(ACTION_LOGIN)
                .putExtra("channel_id", channelId)
                .putStringArrayListExtra("scopes", scopes);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        String code = intent == null ? null : intent.getStringExtra("response_code");
        if (code == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, new LineApiError("no login result"));
        }
        LineApiResponseCode responseCode = LineApiResponseCode.valueOf(code);
        if (responseCode != LineApiResponseCode.SUCCESS) {
            return new LineLoginResult(responseCode, null, new LineApiError(code));
        }
        LineCredential credential = new LineCredential(new LineAccessToken(intent.getStringExtra("access_token")));
        return new LineLoginResult(responseCode, credential, null);
    }

    /** The Intent the login activity returns once the user has logged in. */
    public static Intent resultFor(String accessToken) {
        return new Intent()
                .putExtra("response_code", LineApiResponseCode.SUCCESS.name())
                .putExtra("access_token", accessToken);
    }

    /** The Intent the login activity returns when the user backs out. */
    public static Intent cancelled() {
        return new Intent().putExtra("response_code", LineApiResponseCode.CANCEL.name());
    }
}
