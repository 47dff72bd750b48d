/*
 * Runs the whole plug-in flow once with the client id, secret and payload given as system
 * properties. It prints Unity's messages and the bridge calls instead of asserting anything.
 */
package dkm.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvevik.wemixauth.plugin.UnityWemixManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity host's part: Android launches DKMActivity, then Unity registers its bridge and
 * drives the wallet plug-in. Run with
 * mvn -q test -Dtest=UnityHostExample -DclientId=... -DclientSecret=... -Dpayload='...'
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run() throws Throwable
	{
		// Sends every log line, including the messages the UnityPlayer stub logs, to standard
		// output.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		DKMActivity activity = Robolectric.buildActivity(DKMActivity.class, launcher).setup().get();
		activity.registBridge(new IDKMActivityBridge()
		{
			public void OnEnterPictureInPicture() { System.out.println("bridge: OnEnterPictureInPicture"); }
			public void OnLeavePictureInPicture() { System.out.println("bridge: OnLeavePictureInPicture"); }
		});

		UnityWemixManager wemix = new UnityWemixManager();
		// A missing property arrives as null. UnityWemixManagerTest shows a null secret answered
		// with BadParameter.
		wemix.init(activity, System.getProperty("clientId"), System.getProperty("clientSecret"));
		wemix.logIn(activity);
		wemix.getUserInfo();
		// A payload that is missing or not valid JSON is answered with BadParameter.
		wemix.sign(activity, System.getProperty("payload"));
		wemix.logOut();
		activity.enterPIP();
	}
}
