// Stand-in for the Facebook SDK's LoginManager: logInWithReadPermissions starts the Facebook login
// activity (action ACTION_LOGIN) for a result with the request code
// CallbackManagerImpl.RequestCodeOffset.Login; that activity answers RESULT_OK with the Intent of
// resultFor, or RESULT_CANCELED. The result, passed on by the CallbackManager, becomes the current
// AccessToken and reaches the registered FacebookCallback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    // 令牌有效期 60 天
    private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;
    private static LoginManager sInstance;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else if (data == null || data.getStringExtra("access_token") == null) {
                            callback.onError(new FacebookException("login result without an access token"));
                        } else {
                            AccessToken token = new AccessToken(data.getStringExtra("access_token"),
                                    data.getStringExtra("application_id"), data.getStringExtra("user_id"),
                                    data.getLongExtra("expires", 0));
                            AccessToken.setCurrentAccessToken(token);
                            callback.onSuccess(new LoginResult(token));
                        }
                        return true;
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    /** The Intent the login activity returns with RESULT_OK once the user has logged in. */
    public static Intent resultFor(String applicationId, String userId, String accessToken) {
        return new Intent()
                .putExtra("application_id", applicationId)
                .putExtra("user_id", userId)
                .putExtra("access_token", accessToken)
                .putExtra("expires", System.currentTimeMillis() + TOKEN_LIFETIME);
    }
}
