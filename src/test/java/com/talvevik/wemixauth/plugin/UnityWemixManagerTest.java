/*
 * Checks what UnityWemixManager sends back to Unity, running under Robolectric. The UnityPlayer
 * stub logs each message under the tag "Unity", and take picks out the latest payload for one
 * callback and then clears the log. The SDK stubs hold the client id and the session in statics,
 * so resetSdk wipes both before each test. The tests then call init, logIn and the session methods
 * in that order.
 */
package com.talvevik.wemixauth.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.talvevik.wemixauth.a2a.WemixAuthManager;
import com.talvevik.wemixauth.a2a.WemixSdk;

import dkm.base.DKMActivity;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityWemixManagerTest {
    /**
     * Two items to sign, so a successful sign should carry two signatures and echo the address
     * "0xabc".
     */
    private static final String PAYLOAD = "{\"address\": \"0xabc\", \"signDataList\": [\"one\", \"two\"]}";
    /**
     * setup() runs the activity through create, start and resume. JUnit builds a new instance for
     * each test, so each test gets its own activity and manager.
     */
    private final Activity activity = Robolectric.buildActivity(DKMActivity.class).setup().get();
    private final UnityWemixManager manager = new UnityWemixManager();

    @Before
    public void resetSdk() throws Exception {
        // The SDK keeps its client and session in statics, which outlive a test.
        Field clientId = WemixSdk.class.getDeclaredField("clientId");
        // The field is package-private in another package, so reflection is needed to reach it.
        // Clearing it makes logIn answer NotInitialized until init runs again.
        clientId.setAccessible(true);
        clientId.set(null, null);
        // Drops any session left by an earlier test, so the NotLoggedIn checks start from no
        // session.
        WemixAuthManager.getInstance().logOut();
    }

    /** The last message sent to the WemixManager method, or null; clears the log. */
    private static String take(String method) {
        // The stub logs lines as gameObject.method: message. For OnInitSuccess the prefix is
        // "WemixManager.OnInitSuccess: " and the rest of the line is the payload.
        String prefix = "WemixManager." + method + ": ";
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg.substring(prefix.length());
            }
        }
        // Clears every line, matched or not. Call take once after each manager call, or that
        // call's message is lost.
        ShadowLog.clear();
        return found;
    }

    private static JSONObject json(String method) throws JSONException {
        return new JSONObject(take(method));
    }

    private JSONObject logIn() throws Throwable {
        manager.init(activity, "client", "secret");
        manager.logIn(activity);
        return json("OnLogInSuccess");
    }

    @Test
    public void initAnswersSuccessOrBadParameter() throws Throwable {
        manager.init(activity, "client", "secret");
        assertEquals("SdkInitSuccess", json("OnInitSuccess").getString("reason"));
        manager.init(activity, "", "secret", true);
        // The stub init always returns SdkInitSuccess, so BadParameter can only come from the
        // manager's own argument checks.
        assertEquals("BadParameter", json("OnInitError").getString("reason"));
        manager.init(activity, "client", null);
        assertEquals("BadParameter", json("OnInitError").getString("reason"));
    }

    @Test
    public void settingsChecksReadTheDevice() {
        manager.isDeveloperModeEnabled(activity);
        // These answers are bare "true"/"false" strings, not JSON. With nothing stored, the
        // setting reads 0, which gives false.
        assertEquals("false", take("OnDeveloperModeEnabled"));
        manager.isDontKeepActivitiesEnabled(activity);
        assertEquals("false", take("OnDontKeepActivitiesEnabled"));
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 1);
        manager.isDeveloperModeEnabled(activity);
        assertEquals("true", take("OnDeveloperModeEnabled"));
        manager.isDontKeepActivitiesEnabled(activity);
        assertEquals("true", take("OnDontKeepActivitiesEnabled"));
    }

    @Test
    public void logInNeedsActivityAndInit() throws Throwable {
        manager.logIn(activity);
        assertEquals("NotInitialized", json("OnLogInError").getString("reason"));
        // The SDK is still uninitialised, yet the answer is BadParameter, so the null activity is
        // checked before initialisation.
        manager.logIn(null);
        assertEquals("BadParameter", json("OnLogInError").getString("reason"));
        assertTrue(logIn().getJSONObject("user").has("walletAddress"));
    }

    @Test
    public void logInWithRefreshTokenRenewsTheSessionOnly() throws Throwable {
        JSONObject first = logIn();
        manager.logInWithRefreshToken(activity);
        JSONObject renewed = json("OnLogInSuccess");
        // The stub renews only the random access token and keeps the refresh token and the user.
        assertNotEquals(first.getString("accessToken"), renewed.getString("accessToken"));
        manager.logOut();
        manager.logInWithRefreshToken(activity);
        assertEquals("NotLoggedIn", json("OnLogInError").getString("reason"));
    }

    @Test
    public void logOutEndsTheSession() throws Throwable {
        logIn();
        manager.logOut();
        // The message is empty. take gives null when nothing was sent, so this also proves that
        // OnLogOut arrived.
        assertEquals("", take("OnLogOut"));
        manager.getUserInfo();
        assertEquals("NotLoggedIn", json("OnGetUserInfoError").getString("reason"));
        logIn();
        manager.logOutWithAccessToken(activity);
        assertEquals("", take("OnLogOut"));
        manager.requestUserInfoWithRefreshToken(activity);
        assertEquals("NotLoggedIn", json("OnGetUserInfoError").getString("reason"));
    }

    @Test
    public void userInfoAnswersTheLoggedInUser() throws Throwable {
        // The user JSON has one field, walletAddress, so its text is stable and can be compared as
        // a string.
        String user = logIn().getJSONObject("user").toString();
        manager.getUserInfo();
        assertEquals(user, take("OnGetUserInfoSuccess"));
        manager.requestUserInfoWithRefreshToken(activity);
        assertEquals(user, take("OnGetUserInfoSuccess"));
    }

    @Test
    public void signAnswersOneSignatureEachOrBadParameter() throws Throwable {
        manager.sign(activity, PAYLOAD);
        assertEquals("NotLoggedIn", json("OnSignError").getString("reason"));
        logIn();
        manager.sign(activity, PAYLOAD);
        JSONObject result = json("OnSignSuccess");
        assertEquals("0xabc", result.getString("address"));
        assertEquals(2, result.getJSONArray("signatures").length());
        manager.sign(activity, "{\"address\": \"0xabc\"");
        assertEquals("BadParameter", json("OnSignError").getString("reason"));
        // The user is logged in here, so these BadParameter answers come from the null argument
        // checks, not from the session check.
        manager.sign(null, PAYLOAD);
        assertEquals("BadParameter", json("OnSignError").getString("reason"));
        manager.sign(activity, null);
        assertEquals("BadParameter", json("OnSignError").getString("reason"));
    }
}
