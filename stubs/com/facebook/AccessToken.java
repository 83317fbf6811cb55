package com.facebook;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's access token: the signed-in account. None is signed in
 * unless a test's own call sets one.
 */
public final class AccessToken {
    /**
     * Not persisted, unlike the Facebook SDK's current token.
     */
    private static AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Date lastRefresh = new Date();

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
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

    public Date getLastRefresh() {
        return lastRefresh;
    }
}
