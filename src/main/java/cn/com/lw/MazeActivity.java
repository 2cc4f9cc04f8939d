/*
 * Runs the pattern-setting flow as a three-stage machine driven by onTouchEvent. Each release goes
 * through LockScreenActivity.trackPattern. Stage 0 checks the old pattern. Stage 1 records a new
 * one and enables the button. Stage 2 enables it only on an exact repeat. pressButton moves from
 * stage 1 to 2, or saves newPattern as the password with type "1" and finishes.
 */
package cn.com.lw;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import unnamed.LockPatternView;
import unnamed.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the unlock pattern: the old pattern first when one is saved, then the new one, then the
 * new one again to confirm; the button goes on between the steps and saves at the end.
 */
@SuppressWarnings("rawtypes")
public class MazeActivity extends Activity
{
	public List bitmapPool;
	
	LockPatternView view;
	/** 0 画旧图案, 1 画新图案, 2 再画一遍新图案 */
	int stage;
	String newPattern;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		bitmapPool = new ArrayList();
		view = new LockPatternView(this, 1);
		// Stage 0 only when a "maze" pattern is already saved.
		stage = view.password.startsWith("maze") ? 0 : 1;
		setContentView(view);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LockScreenActivity.recycle(bitmapPool);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only a press inside buttonRect while it shows buttonAvailable counts as a button press;
		// any other touch draws.
		if (event.getAction() == MotionEvent.ACTION_DOWN && view.primaryButton == view.buttonAvailable
				&& view.buttonRect.contains((int) event.getX(), (int) event.getY()))
		{
			pressButton();
			return true;
		}
		String pattern = LockScreenActivity.trackPattern(view, event);
		// Ignores everything but a release, and a release with no cell, which would yield just
		// "maze".
		if (pattern == null || view.selectedPath.isEmpty())
		{
			return true;
		}
		switch (stage)
		{
			case 0:
				if (pattern.equals(view.password))
				{
					stage = 1;
					view.title = "请输入新的解锁密码图案";
					view.selectedPath.clear();
				}
				else
				{
					view.isError = true;
				}
				break;
			case 1:
				newPattern = pattern;
				view.primaryButton = view.buttonAvailable;
				break;
			case 2:
				view.isError = !pattern.equals(newPattern);
				view.primaryButton = view.isError ? view.buttonUnavailable : view.buttonAvailable;
				break;
		}
		return true;
	}
	
	/** 下一步: 再画一遍新图案; 完成: 保存图案 */
	void pressButton()
	{
		// Disabled first, so stage 2 needs a matching redraw before Finish works.
		view.primaryButton = view.buttonUnavailable;
		view.invalidate();
		if (stage == 1)
		{
			stage = 2;
			view.secondaryButton = view.buttonFinal;
			view.title = "请再次输入新的解锁密码图案";
			view.selectedPath.clear();
			return;
		}
		ResourceHelper helper = view.helper;
		helper.preferences.edit()
				.putString(getString(helper.getResourceId("string", "password")), newPattern)
				.putString(getString(helper.getResourceId("string", "passwordType")), "1")
				.commit();
		helper.makeToast("解锁密码图案已保存").show();
		finish();
	}
}
