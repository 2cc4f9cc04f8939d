package cn.com.lw;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import unnamed.LockScreenUtil;

/**
 * Brings up the lock screen when the screen turns off, unless it is already showing. The
 * settings screen starts this service.
 */
public class LockService extends Service
{
	final BroadcastReceiver screenOffReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// This skips screen-off while the lock screen is in front, so a second one is never
			// stacked on top.
			if (!LockScreenUtil.showing)
			{
				// NEW_TASK is required to start an activity from a context that is not an
				// activity.
				startActivity(new Intent(context, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	};
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// The system delivers ACTION_SCREEN_OFF only to receivers registered in code, so locking
		// works only while this service is alive.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}
	
	@Override
	public void onDestroy()
	{
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
