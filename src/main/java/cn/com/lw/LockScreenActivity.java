/*
 * Shows the lock screen over the keyguard and turns touches into an unlock. onTouchEvent hit-tests
 * the dragged body and the five shortcut rectangles, highlights the shortcut under the finger and
 * moves the body with it. On release it calls unlock. If a "maze" pattern is saved, unlock first
 * swaps the content to a pattern view. Touches then go through trackPattern, which MazeActivity
 * also uses, until the drawn pattern matches. The static showing flag, set between onResume and
 * onPause, is what LockService checks before starting another lock screen.
 */
package cn.com.lw;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import unnamed.LockPatternView;
import unnamed.LockScreenUtil;
import unnamed.LockScreenView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock screen, full screen over the system keyguard. Dragging the body out of its circle
 * unlocks, releasing it on a shortcut opens that app; with a saved pattern, the pattern must be
 * drawn first.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class LockScreenActivity extends Activity
{
	// Assigned before lockScreenView is built; RefreshHandler reads activity.util on every tick.
	public LockScreenUtil util;
	// Raw lists that recycle() casts element by element, so only Bitmaps may be added; both are
	// recycled and emptied in onDestroy.
	public List bitmaps;
	public List bitmapPool;
	public LockScreenView lockScreenView;
	public ContentResolver contentResolver;
	public int statusBarHeight;
	
	/** 设了图案密码时, 解锁前显示的图案界面 */
	LockPatternView patternView;
	/** 解锁后要打开的快捷方式 */
	Intent shortcutIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Lets this window appear above the system keyguard instead of behind it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		
		util = new LockScreenUtil(this);
		bitmaps = new ArrayList();
		bitmapPool = new ArrayList();
		contentResolver = getContentResolver();
		// getIdentifier returns 0 when the system has no such dimen, so the height falls back to
		// 0.
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
		
		lockScreenView = new LockScreenView(this, this);
		setContentView(lockScreenView);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// While true, LockService skips starting another lock screen and RefreshHandler redraws
		// the view.
		LockScreenUtil.showing = true;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		LockScreenUtil.showing = false;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(LockScreenView.getBatteryReceiver(lockScreenView));
		recycle(bitmaps);
		recycle(bitmapPool);
	}
	
	// Recycles first and then clears, so no recycled bitmap stays in the list; MazeActivity reuses
	// this for its own pool.
	static void recycle(List bitmaps)
	{
		for (Object bitmap : bitmaps)
		{
			((Bitmap) bitmap).recycle();
		}
		bitmaps.clear();
	}
	
	/** 返回键不能离开锁屏 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true for Back consumes the key, so the default handling never finishes the
		// lock screen.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Once the pattern screen is up, every touch goes to it and the body is ignored.
		if (patternView != null)
		{
			String pattern = trackPattern(patternView, event);
			if (pattern != null)
			{
				// Both sides are "maze" plus cell indices; on a mismatch, isError stays set until
				// the next ACTION_DOWN clears it in trackPattern.
				if (pattern.equals(patternView.password))
				{
					unlock();
				}
				else
				{
					patternView.isError = true;
				}
			}
			return true;
		}
		
		LockScreenView view = lockScreenView;
		int x = (int) event.getX();
		int y = (int) event.getY();
		// 顺序同 packageName0 ~ packageName4
		Rect[] rects = {view.cameraRect, view.browserRect, view.messagesRect, view.contactsRect, view.phoneRect};
		Paint[] paints = {view.cameraPaint, view.browserPaint, view.messagesPaint, view.contactsPaint, view.phonePaint};
		// 手指下的快捷方式
		int slot = -1;
		// There is no break, so if rectangles overlap, the last match wins; with showShortcuts
		// off, slot stays -1.
		for (int i = 0; i < rects.length; i++)
		{
			if (view.showShortcuts && rects[i].contains(x, y))
			{
				slot = i;
			}
		}
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Only a press inside touchRect starts a drag; MOVE events never change active.
				view.active = view.touchRect.contains(x, y);
				break;
			case MotionEvent.ACTION_UP:
				// A shortcut under the finger wins over leaving the body; releasing inside
				// bodyRect with no shortcut just resets.
				if (view.active && slot >= 0)
				{
					shortcutIntent = shortcut(slot);
					unlock();
				}
				else if (view.active && !view.bodyRect.contains(x, y))
				{
					unlock();
				}
				view.active = false;
				break;
		}
		for (int i = 0; i < paints.length; i++)
		{
			// During a drag over the camera, camera gets 255 and the other four 180; after UP, all
			// go back to 180.
			paints[i].setAlpha(view.active && i == slot ? 255 : 180);
		}
		// 拖动中身体跟着手指
		view.bodyCenterX = view.active ? x : view.centerX;
		view.bodyCenterY = view.active ? y : view.centerY;
		view.invalidate();
		return true;
	}
	
	/** 快捷方式要打开的应用: 设置中选的应用, 没选时用系统的相机、浏览器、短信、联系人、电话 */
	Intent shortcut(int slot)
	{
		// The empty default is the "system default" entry that the settings list stores for index
		// 0.
		String packageName = util.prefs.getString("packageName" + slot, "");
		if (!packageName.equals(""))
		{
			// Returns null for a package that is no longer installed; unlock then just finishes.
			return getPackageManager().getLaunchIntentForPackage(packageName);
		}
		switch (slot)
		{
			case 0: return new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
			case 4: return new Intent(Intent.ACTION_DIAL);
		}
		String[] categories = {Intent.CATEGORY_APP_BROWSER, Intent.CATEGORY_APP_MESSAGING, Intent.CATEGORY_APP_CONTACTS};
		// Slots 1 to 3 map to categories[slot - 1], e.g. slot 2 gives CATEGORY_APP_MESSAGING.
		return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, categories[slot - 1]);
	}
	
	/** 离开锁屏, 并打开选中的快捷方式; 设了图案密码时先显示图案界面, 画对后再离开 */
	void unlock()
	{
		// The null check lets the second call, made after a correct pattern, go on; shortcutIntent
		// chosen before the pattern screen is kept.
		if (patternView == null && util.prefs.getString(getString(util.getResId("string", "password")), "").startsWith("maze"))
		{
			patternView = new LockPatternView(this, 0);
			setContentView(patternView);
			return;
		}
		if (shortcutIntent != null)
		{
			try
			{
				// A missing handler app is caught, so the lock screen still finishes.
				startActivity(shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		finish();
	}
	
	/**
	 * 图案的触摸处理, 锁屏和设置图案共用: 按下开始新的图案, 按下或移动时把手指下的格子加入一次;
	 * 松开时返回 "maze" 加依次经过的格子序号, 其余时候返回 null.
	 */
	public static String trackPattern(LockPatternView view, MotionEvent event)
	{
		view.touchX = event.getX();
		view.touchY = event.getY();
		view.invalidate();
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			view.isTouching = false;
			// Cells 0, 3 and 6 give "maze036"; a release with no cell gives just "maze".
			String pattern = "maze";
			for (Object cell : view.selectedPath)
			{
				pattern += cell;
			}
			return pattern;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Each press starts a fresh attempt and clears the previous error mark.
			view.selectedPath.clear();
			view.isError = false;
		}
		view.isTouching = true;
		for (int i = 0; i < view.cellRects.size(); i++)
		{
			// Each cell is added at most once, in the order the finger first reaches it.
			if (((Rect) view.cellRects.get(i)).contains((int) view.touchX, (int) view.touchY) && !view.selectedPath.contains(i))
			{
				view.selectedPath.add(i);
			}
		}
		return null;
	}
}
