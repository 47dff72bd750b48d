// Stand-in for the game platform's Unity activity, a host that is not rebuilt here: a plain Activity.
package io.gamepot.unity.plugin;

import android.app.Activity;

public class GamePotSDKActivity extends Activity {
}
