package cn.com.lw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

import cn.waps.AppConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.LockScreenUtil;

/**
 * Robolectric as the app's host: it gives the app what a phone's system gives every app, starts
 * the manifest's launcher activity as Android would, runs the lock service that activity starts,
 * and turns the screen off, which brings up the lock screen. Its test is the start job.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	/** Starts the launcher activity in a new process, as the phone's launcher does. */
	public static LockScreenPreferenceActivity launch()
	{
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric keeps static fields from one test to the next; a new process has neither a lock screen nor points
		LockScreenUtil.showing = false;
		AppConnect.getInstance(app).setPoints(0);
		// The broadcast is sticky, so a receiver registered later for battery changes gets it at
		// once: 80 of 100, discharging.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46000");
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() drives the activity through create, start and resume, as a real launch would.
		return Robolectric.buildActivity(LockScreenPreferenceActivity.class, launcher).setup().get();
	}
	
	/** The screen turns off: the lock service that the settings screen started brings up the lock screen. */
	public static ActivityController<LockScreenActivity> screenOff(LockScreenPreferenceActivity settings)
	{
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric only records the service the settings screen started. Creating it from that
		// intent registers its screen-off receiver before the broadcast.
		Robolectric.buildService(LockService.class, shadowOf(settings).getNextStartedService()).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Idling delivers the broadcast. The receiver's startActivity is only recorded, so the
		// lock screen is built from that recorded intent.
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(LockScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup();
	}
	
	/** The app's settings, the same that the settings screen writes. */
	public static SharedPreferences prefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}
	
	public static Bitmap draw(View view)
	{
		// The view must already be laid out, because a width or height of 0 makes createBitmap
		// throw.
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen;
	}
	
	@Test
	public void screenOffBringsUpTheLockScreen()
	{
		LockScreenActivity lock = screenOff(launch()).get();
		Bitmap screen = draw(lock.lockScreenView);
		// the first preset background, and the big body in the middle of the ring
		assertEquals(0xFF1E3A5F, screen.getPixel(1, screen.getHeight() - 2));
		assertEquals(0xFFFF9800, screen.getPixel((int) lock.lockScreenView.centerX, (int) lock.lockScreenView.centerY));
	}
}
