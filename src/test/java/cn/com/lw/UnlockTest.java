/*
 * Starts the lock screen through AppStartTest and unlocks it with synthetic touches sent through
 * the activity's dispatch. It covers dragging the body out, releasing on the camera shortcut, and
 * a saved pattern that must be drawn correctly before the screen finishes. The helpers touch,
 * drawPattern and savePattern are shared with MazeActivityTest.
 */
package cn.com.lw;

import static cn.com.lw.AppStartTest.launch;
import static cn.com.lw.AppStartTest.prefs;
import static cn.com.lw.AppStartTest.screenOff;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LockPatternView;
import unnamed.LockScreenView;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest
{
	static void touch(Activity activity, int action, float x, float y)
	{
		// Down time, event time and meta state are all 0.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
	
	/** Drags from the first cell through the others and lets go on the last. */
	static void drawPattern(Activity activity, LockPatternView view, int... cells)
	{
		// The first cell gets DOWN and the rest MOVE; the release repeats the last cell's centre.
		for (int i = 0; i < cells.length; i++)
		{
			Rect cell = (Rect) view.cellRects.get(cells[i]);
			touch(activity, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, cell.centerX(), cell.centerY());
		}
		Rect last = (Rect) view.cellRects.get(cells[cells.length - 1]);
		touch(activity, MotionEvent.ACTION_UP, last.centerX(), last.centerY());
	}
	
	static void savePattern(String pattern)
	{
		// Writes the same keys that the pattern code reads through the "password" and
		// "passwordType" string resources.
		prefs().edit().putString("password", pattern).putString("passwordType", "1").commit();
	}
	
	/** Presses the body, drags it to (x, y) and lets go. */
	static void drag(LockScreenActivity lock, float x, float y)
	{
		LockScreenView view = lock.lockScreenView;
		touch(lock, MotionEvent.ACTION_DOWN, view.centerX, view.centerY);
		touch(lock, MotionEvent.ACTION_MOVE, x, y);
		touch(lock, MotionEvent.ACTION_UP, x, y);
	}
	
	@Test
	public void draggingTheBodyOutOfItsCircleUnlocks()
	{
		LockScreenActivity lock = screenOff(launch()).get();
		// 20 px below the centre is still inside bodyRect, so nothing unlocks.
		drag(lock, lock.lockScreenView.centerX, lock.lockScreenView.centerY + 20);
		assertFalse(lock.isFinishing());
		// The corner (5, 5) is outside bodyRect, so the release unlocks.
		drag(lock, 5, 5);
		assertTrue(lock.isFinishing());
	}
	
	@Test
	public void releasingOnAShortcutOpensItsApp()
	{
		// Turned on before the lock screen is built.
		prefs().edit().putBoolean("shortcut", true).commit();
		LockScreenActivity lock = screenOff(launch()).get();
		LockScreenView view = lock.lockScreenView;
		touch(lock, MotionEvent.ACTION_DOWN, view.centerX, view.centerY);
		touch(lock, MotionEvent.ACTION_MOVE, view.cameraRect.centerX(), view.cameraRect.centerY());
		// Only the shortcut under the dragged finger is drawn at full alpha.
		assertEquals(255, view.cameraPaint.getAlpha());
		assertEquals(180, view.phonePaint.getAlpha());
		touch(lock, MotionEvent.ACTION_UP, view.cameraRect.centerX(), view.cameraRect.centerY());
		// No package chosen for slot 0, so the built-in camera intent is used.
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(lock).getNextStartedActivity().getAction());
		assertTrue(lock.isFinishing());
	}
	
	@Test
	public void aSavedPatternMustBeDrawnToUnlock()
	{
		savePattern("maze036");
		LockScreenActivity lock = screenOff(launch()).get();
		// With a pattern saved, unlocking shows the pattern screen instead of finishing.
		drag(lock, 5, 5);
		LockPatternView pattern = lock.patternView;
		assertNotNull(pattern);
		assertFalse(lock.isFinishing());
		
		// "maze034" does not match "maze036".
		drawPattern(lock, pattern, 0, 3, 4);
		assertTrue(pattern.isError);
		assertFalse(lock.isFinishing());
		
		drawPattern(lock, pattern, 0, 3, 6);
		assertFalse(pattern.isError);
		assertTrue(lock.isFinishing());
	}
}
