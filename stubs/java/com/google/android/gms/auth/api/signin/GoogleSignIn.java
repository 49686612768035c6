// Stand-in for Google Sign-In's GoogleSignIn: the client, the last signed-in account (kept in
// memory) and the account read back from the sign-in activity's result Intent. That activity
// answers with the Intent of resultFor, or of cancelled (status SIGN_IN_CANCELLED).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final int SIGN_IN_CANCELLED = 12501;
    private static final int INTERNAL_ERROR = 8;
    private static GoogleSignInAccount sLastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            int status = data == null ? INTERNAL_ERROR : data.getIntExtra("status", INTERNAL_ERROR);
            return new Task<>(null, new ApiException(status));
        }
        sLastAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("id_token"));
        return new Task<>(sLastAccount, null);
    }

    /** The Intent the sign-in activity returns once the user has signed in to this account. */
    public static Intent resultFor(String id, String idToken) {
        return new Intent().putExtra("id", id).putExtra("id_token", idToken);
    }

    /** The Intent the sign-in activity returns when the user backs out. */
    public static Intent cancelled() {
        return new Intent().putExtra("status", SIGN_IN_CANCELLED);
    }
}
