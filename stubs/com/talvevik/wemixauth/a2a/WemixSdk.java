// Stand-in for the wallet sign-in SDK, a sign-in service that is not rebuilt here: init records
// the client, and the two checks read the device's own settings.
package com.talvevik.wemixauth.a2a;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public final class WemixSdk {
    static String clientId;

    private WemixSdk() {
    }

    public static WemixResponse init(Activity activity, String clientId, String clientSecret, boolean testMode) {
        WemixSdk.clientId = clientId;
        return new WemixResponse(ErrorCause.SdkInitSuccess, null);
    }

    public static boolean isDeveloperModeEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isDontKeepActivitiesEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0;
    }
}
