// Stand-in for the wallet sign-in SDK, a sign-in service that is not rebuilt here.
package com.talvevik.wemixauth.a2a.data;

import org.json.JSONObject;

import java.util.Map;

public class AuthResultWithUserInfo {
    private final String accessToken;
    private final String refreshToken;
    private final WemixUser user;

    public AuthResultWithUserInfo(String accessToken, String refreshToken, WemixUser user) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.user = user;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public WemixUser getUser() {
        return user;
    }

    public String toJson() {
        return new JSONObject(Map.of("accessToken", accessToken, "refreshToken", refreshToken, "user", user.toJsonObject())).toString();
    }
}
