/*
 * Connects a Unity game to an auth SDK. Unity calls each public method, which forwards to WemixSdk
 * or the WemixAuthManager singleton. Results go back as a string, usually JSON, sent to a named
 * callback method on the WemixManager GameObject. Asynchronous calls pass an anonymous
 * WemixCallback whose onError and onSuccess choose between an error and a success callback name.
 * The class keeps no fields of its own, so any session state lives in the SDK, and invalid
 * arguments are answered with a BadParameter error JSON instead of reaching the SDK.
 */
package com.talvevik.wemixauth.plugin;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.talvevik.wemixauth.a2a.ErrorCause;
import com.talvevik.wemixauth.a2a.WemixAuthManager;
import com.talvevik.wemixauth.a2a.WemixCallback;
import com.talvevik.wemixauth.a2a.WemixError;
import com.talvevik.wemixauth.a2a.WemixResponse;
import com.talvevik.wemixauth.a2a.WemixSdk;
import com.talvevik.wemixauth.a2a.data.AuthResultWithUserInfo;
import com.talvevik.wemixauth.a2a.data.SignPayload;
import com.talvevik.wemixauth.a2a.data.SignResult;
import com.talvevik.wemixauth.a2a.data.WemixUser;

// Results are delivered to the "WemixManager" GameObject on the Unity side.
public class UnityWemixManager {
    /**
     * Builds a BadParameter error with no extra detail and sends its JSON to the given callback,
     * so Unity gets the same error shape as SDK failures.
     */
    private void callBadParamError(String callbackName) {
        UnityPlayer.UnitySendMessage("WemixManager", callbackName, WemixError.create(ErrorCause.BadParameter, null).toJson());
    }

    /**
     * Runs the four-argument init with test mode off.
     */
    public void init(Activity activity, String clientId, String clientSecret) throws Throwable {
        this.init(activity, clientId, clientSecret, false);
    }

    public void init(Activity activity, String clientId, String clientSecret, boolean testMode) throws Throwable {
        String callbackName = "OnInitError";
        // Both credentials must be non-null and non-empty; otherwise the SDK is never called and
        // OnInitError receives a BadParameter error.
        if (clientId != null && !clientId.isEmpty() && clientSecret != null && !clientSecret.isEmpty()) {
            WemixResponse response = WemixSdk.init(activity, clientId, clientSecret, testMode);
            // Only a SdkInitSuccess reason counts as success; any other reason keeps OnInitError,
            // and the response JSON is sent either way.
            if (response.getReason() == ErrorCause.SdkInitSuccess) {
                callbackName = "OnInitSuccess";
            }

            UnityPlayer.UnitySendMessage("WemixManager", callbackName, response.toJson());
        } else {
            this.callBadParamError("OnInitError");
        }
    }

    public void isDeveloperModeEnabled(Activity activity) {
        // Unity messages carry strings, so the boolean result is sent as the text "true" or
        // "false".
        UnityPlayer.UnitySendMessage("WemixManager", "OnDeveloperModeEnabled", WemixSdk.isDeveloperModeEnabled(activity) ? "true" : "false");
    }

    public void isDontKeepActivitiesEnabled(Activity activity) {
        UnityPlayer.UnitySendMessage("WemixManager", "OnDontKeepActivitiesEnabled", WemixSdk.isDontKeepActivitiesEnabled(activity) ? "true" : "false");
    }

    public void logIn(Activity activity) throws Throwable {
        if (activity == null) {
            this.callBadParamError("OnLogInError");
        } else {
            // onSuccess casts the result to AuthResultWithUserInfo before serialising it; errors
            // and successes use the same OnLogIn callbacks as logInWithRefreshToken.
            WemixCallback callback = new WemixCallback() {
                public void onError(WemixError error) {
                    UnityPlayer.UnitySendMessage("WemixManager", "OnLogInError", error.toJson());
                }

                public void onSuccess(Object result) {
                    UnityPlayer.UnitySendMessage("WemixManager", "OnLogInSuccess", ((AuthResultWithUserInfo) result).toJson());
                }
            };
            WemixAuthManager.getInstance().logInWithUserInfo(activity, callback);
        }
    }

    public void logInWithRefreshToken(Activity activity) throws Throwable {
        // Reports through the same OnLogInError and OnLogInSuccess callbacks as logIn, so the game
        // can handle both login paths with one pair of handlers.
        WemixCallback callback = new WemixCallback() {
            public void onError(WemixError error) {
                UnityPlayer.UnitySendMessage("WemixManager", "OnLogInError", error.toJson());
            }

            public void onSuccess(Object result) {
                UnityPlayer.UnitySendMessage("WemixManager", "OnLogInSuccess", ((AuthResultWithUserInfo) result).toJson());
            }
        };
        WemixAuthManager.getInstance().logInWithRefreshToken(activity, callback);
    }

    public void logOut() {
        WemixAuthManager.getInstance().logOut();
        // OnLogOut is sent with an empty message as soon as logOut returns, carrying no result
        // from the SDK.
        UnityPlayer.UnitySendMessage("WemixManager", "OnLogOut", "");
    }

    public void logOutWithAccessToken(Activity activity) {
        WemixAuthManager.getInstance().logOutWithAccessToken(activity);
        UnityPlayer.UnitySendMessage("WemixManager", "OnLogOut", "");
    }

    public void requestUserInfoWithRefreshToken(Activity activity) {
        // Shares the OnGetUserInfo callbacks with getUserInfo; onSuccess casts the result to
        // WemixUser.
        WemixCallback callback = new WemixCallback() {
            public void onError(WemixError error) {
                UnityPlayer.UnitySendMessage("WemixManager", "OnGetUserInfoError", error.toJson());
            }

            public void onSuccess(Object result) {
                UnityPlayer.UnitySendMessage("WemixManager", "OnGetUserInfoSuccess", ((WemixUser) result).toJson());
            }
        };
        WemixAuthManager.getInstance().requestUserInfoWithRefreshToken(activity, callback);
    }

    public void getUserInfo() {
        WemixCallback callback = new WemixCallback() {
            public void onError(WemixError error) {
                UnityPlayer.UnitySendMessage("WemixManager", "OnGetUserInfoError", error.toJson());
            }

            public void onSuccess(Object result) {
                UnityPlayer.UnitySendMessage("WemixManager", "OnGetUserInfoSuccess", ((WemixUser) result).toJson());
            }
        };
        // Takes no activity, unlike requestUserInfoWithRefreshToken, but reports to the same
        // callbacks.
        WemixAuthManager.getInstance().getUserInfo(callback);
    }

    public void sign(Activity activity, String payloadJson) throws Throwable {
        // A null activity or payload skips parsing entirely and reports BadParameter on
        // OnSignError.
        if (activity != null && payloadJson != null) {
            SignPayload.Parser parser = new SignPayload.Parser();

            // Any exception in this block, whether from parsing the payload or thrown by the sign
            // call itself, is reported to OnSignError as BadParameter instead of propagating to
            // Unity.
            try {
                SignPayload payload = parser.parse(payloadJson);
                WemixCallback callback = new WemixCallback() {
                    public void onError(WemixError error) {
                        UnityPlayer.UnitySendMessage("WemixManager", "OnSignError", error.toJson());
                    }

                    public void onSuccess(Object result) {
                        UnityPlayer.UnitySendMessage("WemixManager", "OnSignSuccess", ((SignResult) result).toJson());
                    }
                };
                // The parsed payload supplies the address and the list of data to sign; a
                // successful result arrives through the callback and is sent as SignResult JSON.
                WemixAuthManager.getInstance().sign(activity, payload.getAddress(), payload.getSignDataList(), callback);
            } catch (Exception e) {
                this.callBadParamError("OnSignError");
            }
        } else {
            this.callBadParamError("OnSignError");
        }

    }
}
