package unnamed;

import android.app.Activity;

/**
 * Leaves the settings screen; the lock service it started goes on.
 */
public class ExitHelper
{
	/**
	 * It holds no state, so one shared instance serves every caller.
	 */
	private static final ExitHelper instance = new ExitHelper();
	
	public static ExitHelper getInstance()
	{
		return instance;
	}
	
	public void exit(Activity activity)
	{
		activity.finish();
	}
}
