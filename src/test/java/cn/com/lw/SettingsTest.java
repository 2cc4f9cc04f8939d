/*
 * Drives the settings screen through its own listener and click handler and checks the results
 * downstream. A changed background number must reach the lock screen's pixels. A picture pick must
 * store its URI. Refreshed points must show as summary and toast. Shortcuts and the pattern screen
 * must stay locked until points allow activation, and Back must close the screen. Each test starts
 * from AppStartTest.launch, which resets shared static state.
 */
package cn.com.lw;

import static cn.com.lw.AppStartTest.draw;
import static cn.com.lw.AppStartTest.launch;
import static cn.com.lw.AppStartTest.screenOff;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.view.KeyEvent;

import cn.waps.AppConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	static void click(LockScreenPreferenceActivity settings, String key)
	{
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(key));
	}
	
	/** What the screen does when the user picks a new value. */
	static boolean change(LockScreenPreferenceActivity settings, String key, Object value)
	{
		Preference preference = settings.findPreference(key);
		return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
	}
	
	/** Waits for the points that the settings screen asked the SDK for, and shows them. */
	static void awaitPoints(LockScreenPreferenceActivity settings) throws InterruptedException
	{
		// Polls up to 250 times 20 ms, about 5 s, for message 0, then idles the main looper so
		// handleMessage runs.
		for (int i = 0; i < 250 && !settings.handler.hasMessages(0); i++)
		{
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void aSettingChangedOnTheScreenReachesTheLockScreen()
	{
		LockScreenPreferenceActivity settings = launch();
		// Stored as int 1, which the lock screen reads to pick the second preset background.
		assertTrue(change(settings, "backGroundNum", "1"));
		Bitmap screen = draw(screenOff(settings).get().lockScreenView);
		assertEquals(0xFF1F4D2E, screen.getPixel(1, screen.getHeight() - 2));
	}
	
	@Test
	public void choosingAPictureKeepsItsUri()
	{
		LockScreenPreferenceActivity settings = launch();
		// False because the value is saved only after the picker returns.
		assertFalse(change(settings, "backType", "2"));
		Intent picker = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
		// Delivers the picker result to onActivityResult.
		shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		SharedPreferences prefs = settings.resourceHelper.preferences;
		assertEquals(2, prefs.getInt("backType", 0));
		assertEquals("content://media/1", prefs.getString("imageUri", ""));
	}
	
	@Test
	public void refreshingPointsShowsTheBalance() throws InterruptedException
	{
		LockScreenPreferenceActivity settings = launch();
		// Consumes the refresh that onCreate requested, so the next await sees the new balance.
		awaitPoints(settings);
		AppConnect.getInstance(settings).setPoints(7);
		click(settings, "points");
		awaitPoints(settings);
		assertEquals("当前积分: 7", settings.findPreference("points").getSummary());
		assertEquals("当前积分: 7", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void activationNeedsEnoughPoints() throws InterruptedException
	{
		LockScreenPreferenceActivity settings = launch();
		awaitPoints(settings);
		click(settings, "activate");
		assertFalse(settings.resourceHelper.preferences.getBoolean(LockScreenPreferenceActivity.ACTIVATED, false));
		// Refused by activated(), which also shows the explanation toast.
		assertFalse(change(settings, "shortcut", true));
		click(settings, "pattern");
		assertNull(shadowOf(settings).getNextStartedActivity());
		
		// Sets the balance to the threshold, then refreshes it and activates.
		AppConnect.getInstance(settings).setPoints(settings.promotionManager.pointsThreshold);
		click(settings, "points");
		awaitPoints(settings);
		click(settings, "activate");
		assertTrue(change(settings, "shortcut", true));
		click(settings, "pattern");
		assertEquals(MazeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void backKeyClosesTheScreen()
	{
		LockScreenPreferenceActivity settings = launch();
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(settings.isFinishing());
	}
}
