/*
 * Robolectric tests of the lock screen view. Each test commits preferences, launches the lock
 * screen through screenOff(launch()), and may run the main looper forward. It then draws the view
 * to a bitmap and checks pixel colours, or reads view fields directly. The Wallpaper shadow gives
 * WallpaperManager a solid-colour wallpaper, so the wallpaper cases know which colour to expect.
 * The battery helper sends battery broadcasts, and one test exercises BodyFrameLoader on its own.
 */
package unnamed;

import static cn.com.lw.AppStartTest.draw;
import static cn.com.lw.AppStartTest.launch;
import static cn.com.lw.AppStartTest.prefs;
import static cn.com.lw.AppStartTest.screenOff;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Looper;

import cn.com.lw.LockScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("rawtypes")
public class LockScreenViewTest
{
	@Test
	public void drawsAPresetWithTheSecondSheetAndShortcuts() throws Exception
	{
		// commit() writes synchronously, so these values are stored before launch() runs.
		prefs().edit().putInt("backType", 0).putInt("backGroundNum", 2).putString("datetimeFormat", "1").putBoolean("shadow", false)
				.putString("ttf", "0").putBoolean("shortcut", true).putInt("maxNum", 6).putInt("bitmapNum", 1).commit();
		LockScreenView view = screenOff(launch()).get().lockScreenView;
		// Runs main-looper tasks that are due within two seconds of simulated time, so delayed
		// work finishes before drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Bitmap screen = draw(view);
		// Samples one pixel in from the left edge and two up from the bottom, which should be
		// background; the next check samples the view's own centre.
		assertEquals(0xFF4A2358, screen.getPixel(1, screen.getHeight() - 2));
		assertEquals(0xFF26C6DA, screen.getPixel((int) view.centerX, (int) view.centerY));
	}
	
	@Test
	public void drawsAPicture() throws Exception
	{
		File picture = File.createTempFile("picture", ".png");
		// A 600 by 900 image filled with one colour, so any background pixel sampled from it has
		// that colour.
		Bitmap red = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
		red.eraseColor(0xFF880000);
		try (FileOutputStream out = new FileOutputStream(picture)) { red.compress(Bitmap.CompressFormat.PNG, 100, out); }
		prefs().edit().putInt("backType", 2).putString("imageUri", "file://" + picture.getPath()).commit();
		LockScreenView view = screenOff(launch()).get().lockScreenView;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Bitmap screen = draw(view);
		assertEquals(0xFF880000, screen.getPixel(screen.getWidth() / 2, screen.getHeight() - 2));
	}
	
	@Implements(WallpaperManager.class)
	public static class Wallpaper
	{
		@Implementation
		protected Drawable getDrawable()
		{
			Bitmap wallpaper = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
			wallpaper.eraseColor(0xFF004488);
			return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
		}
	}
	
	@Test
	@Config(shadows = Wallpaper.class)
	public void drawsTheWallpaper()
	{
		prefs().edit().putInt("backType", 1).commit();
		LockScreenView view = screenOff(launch()).get().lockScreenView;
		Bitmap screen = draw(view);
		assertEquals(0xFF004488, screen.getPixel(1, screen.getHeight() - 2));
	}
	
	@Test
	@Config(shadows = Wallpaper.class)
	public void aPictureThatIsGoneGivesTheWallpaper()
	{
		// No file exists at this path, so the expected colour is the shadow wallpaper's.
		prefs().edit().putInt("backType", 2).putString("imageUri", "file:///gone/picture.png").commit();
		Bitmap screen = draw(screenOff(launch()).get().lockScreenView);
		assertEquals(0xFF004488, screen.getPixel(1, screen.getHeight() - 2));
	}
	
	/**
	 * The scale is fixed at 200, so a level of 100 is half charge. idle() delivers the broadcast
	 * to receivers before returning.
	 */
	static void battery(int level, int status)
	{
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 200).putExtra(BatteryManager.EXTRA_STATUS, status));
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void batteryTextFollowsTheBattery()
	{
		LockScreenView view = screenOff(launch()).get().lockScreenView;
		// Level 100 of 200 shows 50 in the text. At 200 of 200 the text changes while the status
		// is still charging, and FULL status gives a third text.
		battery(100, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals("\u6b63\u5728\u5145\u7535 (50%)", view.batteryText);
		battery(200, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals("\u5df2\u5145\u6ee1 (100%)", view.batteryText);
		battery(200, BatteryManager.BATTERY_STATUS_FULL);
		assertEquals("\u5269\u4f59\u7535\u91cf (100%)", view.batteryText);
	}
	
	@Test
	public void loaderChoosesFramesByPrefix()
	{
		// Only "body_01" yields frames, three of them; "body_0" and "body_02" yield none.
		List frames = new BodyFrameLoader(RuntimeEnvironment.getApplication(), "body0", "body_01").load();
		assertEquals(3, frames.size());
		BodyFrame second = (BodyFrame) frames.get(1);
		assertEquals("body_01_2.png", second.getName());
		assertArrayEquals(new Integer[] {0, 256, 256, 256}, second.getBounds());
		assertArrayEquals(new Integer[] {0, 10}, second.getAnchor());
		assertEquals(0, new BodyFrameLoader(RuntimeEnvironment.getApplication(), "body0", "body_0").load().size());
		assertEquals(0, new BodyFrameLoader(RuntimeEnvironment.getApplication(), "body0", "body_02").load().size());
	}
	
	@Test
	public void ringTurnsAndFadesInUntilTheLockScreenCloses()
	{
		LockScreenActivity lock = screenOff(launch()).get();
		LockScreenView view = lock.lockScreenView;
		assertEquals(0, view.fadeOffset);
		// After ten ticks of simulated time the fade offset reaches 150.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10 * RefreshHandler.TICK));
		assertEquals(150, view.fadeOffset);
		// innerSpeed 6 and outerSpeed 5 by default: the bigger number turns faster
		assertEquals(6, view.innerFrame);
		assertEquals(5, view.outerFrame);
		// After finishing, another second of idling leaves innerFrame at 6, so the ticks stop once
		// the activity closes.
		lock.finish();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(6, view.innerFrame);
	}
}
