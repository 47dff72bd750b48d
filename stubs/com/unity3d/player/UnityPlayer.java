// Stand-in for the Unity engine, which is not rebuilt here: each message meant for a GameObject is
// logged under the tag "Unity" instead of being delivered.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // The stub logs the message at once on the caller's thread, whereas Unity queues it for
        // the GameObject's method on its own main thread.
        Log.i("Unity", gameObject + "." + methodName + ": " + message);
    }
}
