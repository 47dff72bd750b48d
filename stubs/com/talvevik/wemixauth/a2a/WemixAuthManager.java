// Stand-in for the wallet sign-in SDK, a sign-in service that is not rebuilt here. It keeps one
// session of its own: the wallet address is derived from the client id and each signature from
// the address and the signed item, both as SHA-256 hex.
package com.talvevik.wemixauth.a2a;

import android.app.Activity;

import com.talvevik.wemixauth.a2a.data.AuthResultWithUserInfo;
import com.talvevik.wemixauth.a2a.data.SignResult;
import com.talvevik.wemixauth.a2a.data.WemixUser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class WemixAuthManager {
    private static final WemixAuthManager instance = new WemixAuthManager();
    private AuthResultWithUserInfo session;

    public static WemixAuthManager getInstance() {
        return instance;
    }

    public void logInWithUserInfo(Activity activity, WemixCallback callback) {
        if (WemixSdk.clientId == null) {
            callback.onError(WemixError.create(ErrorCause.NotInitialized, "WemixSdk.init was not called"));
            return;
        }
        WemixUser user = new WemixUser("0x" + sha256(WemixSdk.clientId).substring(0, 40));
        session = new AuthResultWithUserInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString(), user);
        callback.onSuccess(session);
    }

    public void logInWithRefreshToken(Activity activity, WemixCallback callback) {
        if (hasSession(callback)) {
            session = new AuthResultWithUserInfo(UUID.randomUUID().toString(), session.getRefreshToken(), session.getUser());
            callback.onSuccess(session);
        }
    }

    public void logOut() {
        session = null;
    }

    public void logOutWithAccessToken(Activity activity) {
        session = null;
    }

    public void getUserInfo(WemixCallback callback) {
        if (hasSession(callback)) {
            callback.onSuccess(session.getUser());
        }
    }

    public void requestUserInfoWithRefreshToken(Activity activity, WemixCallback callback) {
        getUserInfo(callback);
    }

    public void sign(Activity activity, String address, List<String> signDataList, WemixCallback callback) {
        if (hasSession(callback)) {
            List<String> signatures = new ArrayList<>();
            for (String item : signDataList) {
                signatures.add(sha256(address + item));
            }
            callback.onSuccess(new SignResult(address, signatures));
        }
    }

    private boolean hasSession(WemixCallback callback) {
        if (session == null) {
            callback.onError(WemixError.create(ErrorCause.NotLoggedIn, "nobody is logged in"));
        }
        return session != null;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
