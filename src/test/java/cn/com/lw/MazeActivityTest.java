/*
 * Drives MazeActivity with UnlockTest's touch helpers. The tests check the button states across
 * the three stages, the saved password and type, and that a saved pattern must be redrawn before a
 * new one is accepted.
 */
package cn.com.lw;

import static cn.com.lw.AppStartTest.prefs;
import static cn.com.lw.UnlockTest.drawPattern;
import static cn.com.lw.UnlockTest.savePattern;
import static cn.com.lw.UnlockTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LockPatternView;

@RunWith(RobolectricTestRunner.class)
public class MazeActivityTest
{
	/**
	 * The UP after the press reaches trackPattern with selectedPath just cleared, so it is
	 * ignored.
	 */
	static void pressButton(MazeActivity maze)
	{
		touch(maze, MotionEvent.ACTION_DOWN, maze.view.buttonRect.centerX(), maze.view.buttonRect.centerY());
		touch(maze, MotionEvent.ACTION_UP, maze.view.buttonRect.centerX(), maze.view.buttonRect.centerY());
	}
	
	@Test
	public void setsANewPattern()
	{
		MazeActivity maze = Robolectric.buildActivity(MazeActivity.class).setup().get();
		LockPatternView view = maze.view;
		// Cells 0, 4, 8 make "maze048", the value asserted after Finish.
		drawPattern(maze, view, 0, 4, 8);
		assertSame(view.buttonAvailable, view.primaryButton);
		pressButton(maze);
		assertSame(view.buttonUnavailable, view.primaryButton);
		assertSame(view.buttonFinal, view.secondaryButton);
		// "maze047" differs from "maze048", so Finish stays disabled.
		drawPattern(maze, view, 0, 4, 7);
		assertTrue(view.isError);
		assertSame(view.buttonUnavailable, view.primaryButton);
		drawPattern(maze, view, 0, 4, 8);
		pressButton(maze);
		assertEquals("maze048", prefs().getString("password", ""));
		assertEquals("1", prefs().getString("passwordType", ""));
		assertTrue(maze.isFinishing());
	}
	
	@Test
	public void theOldPatternComesFirst()
	{
		// Saving first makes the activity start at stage 0.
		savePattern("maze012");
		MazeActivity maze = Robolectric.buildActivity(MazeActivity.class).setup().get();
		LockPatternView view = maze.view;
		String askForOld = view.title;
		// "maze01" does not equal "maze012".
		drawPattern(maze, view, 0, 1);
		assertTrue(view.isError);
		assertEquals(askForOld, view.title);
		assertSame(view.buttonUnavailable, view.primaryButton);
		drawPattern(maze, view, 0, 1, 2);
		assertFalse(view.isError);
		assertFalse(askForOld.equals(view.title));
		assertTrue(view.selectedPath.isEmpty());
	}
}
