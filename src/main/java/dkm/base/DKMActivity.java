/*
 * Adds picture-in-picture to a Unity plugin activity. enterPIP requests the mode at a 16:9 aspect
 * ratio only when the device supports it, the feature is enabled and the device is not detected as
 * an emulator. A registered bridge is told when the mode is entered and left. Screen on/off
 * broadcasts and the stopped state decide whether leaving the mode also finishes the activity. A
 * static field exposes the most recently constructed instance.
 */
package dkm.base;

import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Rational;

import io.gamepot.unity.plugin.GamePotSDKActivity;

public class DKMActivity extends GamePotSDKActivity
{

	/**
	 * Holds the last constructed instance so callers can reach the activity without a reference;
	 * finalize clears it only if it still points to this object.
	 */
	public static DKMActivity currentActivity;
	public DKMActivity()
	{
		super();
		currentActivity = this;
	}

	@Override
	protected void finalize() throws Throwable
	{
		if (currentActivity == this)
			currentActivity = null;
		this.bridge = null;
		super.finalize();
	}
	
	/**
	 * True from a successful enterPIP until the mode-changed callback reports leaving, so repeated
	 * enterPIP calls notify the bridge and request the mode only once.
	 */
	private boolean isEntered = false;
	private boolean enablePictureInPicture = true;
	public void enterPIP()
	{
		Log.d("DKM", "enterPictureInPicture!");
		// isVM is assigned in onCreate, so before onCreate runs it stays false and does not block
		// entry.
		if (this.isSupportedPictureInPicture() && enablePictureInPicture && !isVM)
		{
			Log.d("DKM", "enterPictureInPicture");
			if( !isEntered )
			{
				if (this.bridge != null)
					this.bridge.OnEnterPictureInPicture();
				enterPictureInPictureMode();
			}
			isEntered = true;
		}

	}

	public boolean isSupportedPictureInPicture()
	{
		return this.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_PICTURE_IN_PICTURE);
	}

	public void enablePictureInPicture(boolean enable)
	{
		enablePictureInPicture = enable;
	}

	private IDKMActivityBridge bridge = null;

	public void registBridge(IDKMActivityBridge bridge)
	{
		this.bridge = bridge;
	}

	/**
	 * isStopped is true between onStop and the next onResume, and isScreenOn follows the screen
	 * broadcasts; onPictureInPictureModeChanged reads both when the mode is left.
	 */
	private boolean isStopped = false;
	private boolean isScreenOn = true;
	private boolean isVM = false;
	private BroadcastReceiver screenOffReceiver, screenOnReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("DKM", " DKM ACTIVITY");
		isVM = isEmulator();
		Log.d("DKM", "isEmulator = " + isVM);
		Log.d("DKM", "isSupportedPictureInPicture = " + isSupportedPictureInPicture());
		
		// The receivers are kept in fields so that onDestroy can unregister the same instances.
		registerReceiver(screenOffReceiver = new BroadcastReceiver()
		{
			
			@Override
			public void onReceive(Context context, Intent intent)
			{

				isScreenOn = false;
			}
		}, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		
		registerReceiver(screenOnReceiver = new BroadcastReceiver()
		{
			
			@Override
			public void onReceive(Context context, Intent intent)
			{
				isScreenOn = true;
			}
		}, new IntentFilter(Intent.ACTION_SCREEN_ON));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		isStopped = true;
	}

	@Override
	protected void onResume()
	{
		Log.d("DKM", "onResume");
		super.onResume();
		isStopped = false;
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		
		if(isEntered)
			super.onResume();

	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(screenOffReceiver);
		unregisterReceiver(screenOnReceiver);
		super.onDestroy();
	}

	@Override
	public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode,
			Configuration newConfig)
	{
		if (isInPictureInPictureMode)
		{
			Log.d("DKM", "onPictureInPictureModeChanged! true");
		}
		else
		{
			// The bridge hears about leaving before the finish check, so it is notified even when
			// the activity then finishes.
			if (this.bridge != null)
				this.bridge.OnLeavePictureInPicture();

			// Stopped with the screen still on is treated as the window being closed; the
			// isScreenOn check keeps a screen-off from counting as a close.
			if (isStopped && isScreenOn)
			{
				// x버튼을 눌러서 종료했을경우
				Log.d("DKM", "pictureInPicture finish");
				finish();
			}
			Log.d("DKM", "onPictureInPictureModeChanged! false");
		}

		super.onPictureInPictureModeChanged(isInPictureInPictureMode,
				newConfig);

		// Cleared after the super call, so a later enterPIP can enter the mode again.
		if( !isInPictureInPictureMode )
		{
			isEntered = false;
		}
	}

	@Override
	public void enterPictureInPictureMode()
	{
		// Catching NoClassDefFoundError lets the call only log where PictureInPictureParams is
		// unavailable.
		try
		{
			if (isSupportedPictureInPicture())
			{
				// 1280:720 reduces to 16:9.
				Rational rational = new Rational(1280, 720);
				this.enterPictureInPictureMode(new PictureInPictureParams.Builder()
						.setAspectRatio(rational).build());
			}
		}
		catch(NoClassDefFoundError e)
		{
			Log.d("DKM", e.getMessage());
		}
	}
	/**
	 * Matches known emulator product names, a fingerprint containing "generic", or certain
	 * manufacturer and model substrings, or a brand and device that both contain "generic".
	 */
	public boolean isEmulator(){
		return ( "google_sdk".equals(Build.PRODUCT) ||
				"sdk_google_phone_x86".equals(Build.PRODUCT) ||
				"sdk".equals(Build.PRODUCT) ||
				"sdk_x86".equals(Build.PRODUCT) ||
				"vbox86p".equals(Build.PRODUCT) ||
				Build.FINGERPRINT.contains("generic") ||
				Build.MANUFACTURER.contains("Genymotion") ||
				Build.MODEL.contains("Emulator") ||
				Build.MODEL.contains("Android SDK built for x86")
		)||(Build.BRAND.contains("generic") && Build.DEVICE.contains("generic")
		);
	}
}
