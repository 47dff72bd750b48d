/*
 * Checks DKMActivity's launch wiring and picture-in-picture handling under Robolectric. launch
 * sets the PiP system feature, builds the activity from the app's launcher intent and registers a
 * bridge that writes "enter" or "leave" into heard. Each test then compares heard with the bridge
 * calls it expects. broadcast delivers a screen intent and runs the main looper, so receivers act
 * before the next step.
 */
package dkm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;

import com.gallerix.dekaronglobal.google.BuildConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DKMActivityTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shared by every activity a test launches, since each launch registers a bridge that writes
	 * here.
	 */
	private final List<String> heard = new ArrayList<>();

	private ActivityController<DKMActivity> launch(boolean pipFeature)
	{
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, pipFeature);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
		assertEquals(DKMActivity.class.getName(), launcher.getComponent().getClassName());
		ActivityController<DKMActivity> controller = Robolectric.buildActivity(DKMActivity.class, launcher).setup();
		controller.get().registBridge(new IDKMActivityBridge()
		{
			public void OnEnterPictureInPicture() { heard.add("enter"); }
			public void OnLeavePictureInPicture() { heard.add("leave"); }
		});
		return controller;
	}

	private void broadcast(String action)
	{
		app.sendBroadcast(new Intent(action));
		// Robolectric queues broadcast delivery on the main looper, so without idling the
		// receivers would not have run yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchSetsEmulatorFlagAndRegistersScreenReceivers() throws Throwable
	{
		ShadowBuild.setFingerprint("generic/sdk_gphone/emu");
		DKMActivity activity = launch(true).get();
		assertEquals(activity, DKMActivity.currentActivity);
		List<String> actions = new ArrayList<>();
		shadowOf(app).getRegisteredReceivers().forEach(w -> w.intentFilter.actionsIterator().forEachRemaining(actions::add));
		assertTrue(actions.contains(Intent.ACTION_SCREEN_OFF) && actions.contains(Intent.ACTION_SCREEN_ON));
		activity.enterPIP();
		// The emulator fingerprint set before launch leaves enterPIP silent, even though the PiP
		// feature is on.
		assertTrue(heard.isEmpty());

		DKMActivity recreated = launch(true).get();
		// Called directly because garbage collection cannot be timed. The older activity's
		// finalize must not clear the newer currentActivity.
		activity.finalize();
		assertEquals(recreated, DKMActivity.currentActivity);
	}

	@Test
	public void enterPIPOnlyWithFeatureAndEnabledAndTellsBridgeOnce()
	{
		DKMActivity withoutFeature = launch(false).get();
		withoutFeature.enterPIP();
		assertFalse(withoutFeature.isInPictureInPictureMode());

		DKMActivity activity = launch(true).get();
		activity.enablePictureInPicture(false);
		activity.enterPIP();
		assertTrue(heard.isEmpty());
		activity.enablePictureInPicture(true);
		activity.enterPIP();
		// A second call while already in PiP is not reported again, so heard holds a single
		// "enter".
		activity.enterPIP();
		assertEquals(List.of("enter"), heard);
		assertTrue(activity.isInPictureInPictureMode());
	}

	@Test
	public void leavingPIPWhileStoppedFinishesUnlessScreenIsOff()
	{
		ActivityController<DKMActivity> controller = launch(true);
		DKMActivity activity = controller.get();
		activity.enterPIP();
		broadcast(Intent.ACTION_SCREEN_OFF);
		controller.pause().stop();
		// Called directly to play the system closing the PiP window while the activity is stopped
		// and the screen is off.
		activity.onPictureInPictureModeChanged(false, new Configuration());
		assertFalse(activity.isFinishing());

		activity.enterPIP();
		broadcast(Intent.ACTION_SCREEN_ON);
		activity.onPictureInPictureModeChanged(false, new Configuration());
		// Both exits reach the bridge, but only the one with the screen on finishes the activity.
		assertEquals(List.of("enter", "leave", "enter", "leave"), heard);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void isEmulatorChecksBuildFields()
	{
		DKMActivity activity = Robolectric.buildActivity(DKMActivity.class).get();
		assertFalse(activity.isEmulator());
		ShadowBuild.setBrand("generic");
		assertFalse(activity.isEmulator());
		// Brand generic alone was not enough, but adding device generic_x86 is. Values set on
		// ShadowBuild last for the rest of the test.
		ShadowBuild.setDevice("generic_x86");
		assertTrue(activity.isEmulator());
		ShadowBuild.setBrand("google");
		ShadowBuild.setModel("Android SDK built for x86");
		assertTrue(activity.isEmulator());
	}
}
