// Stand-in for the Facebook SDK's AccessToken: the token a Facebook login returned, with its app,
// user and expiry. LoginManager keeps the last one as the current token (in memory).
package com.facebook;

public class AccessToken {
    private static AccessToken sCurrentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final long expires;

    public AccessToken(String token, String applicationId, String userId, long expires) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
