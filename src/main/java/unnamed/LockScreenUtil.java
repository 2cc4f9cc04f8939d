package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

/**
 * The lock screen's helper: the lookups of ResourceHelper under the names that LockScreenView
 * uses, whether the lock screen is in front, and bitmap scaling.
 */
public class LockScreenUtil extends ResourceHelper
{
	/** 锁屏界面在前台时为 true (LockScreenActivity 的 onResume 到 onPause 之间) */
	public static boolean showing;
	
	/**
	 * Field initializers run after super(), so this is the same object as preferences under the
	 * name LockScreenView uses.
	 */
	public SharedPreferences prefs = preferences;
	
	public LockScreenUtil(Context context)
	{
		super(context);
	}
	
	public int getResId(String type, String name)
	{
		return getResourceId(type, name);
	}
	
	public boolean isShowing()
	{
		return showing;
	}
	
	/** 按比例缩放的副本 */
	public Bitmap scaleBitmap(Bitmap bitmap, float factor)
	{
		// Sizes are rounded. For example, 101 px × 0.5 gives 51. A size that rounds to 0 makes
		// createScaledBitmap throw.
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * factor), Math.round(bitmap.getHeight() * factor), true);
	}
}
