package cn.waps;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * Stand-in for the Waps offer-wall SDK, which no registry serves. One instance keeps the user's
 * point balance in memory; it starts at 0, the answer for an unpaid user, and only a test's own
 * call to setPoints changes it. Points are answered from another thread about a second later, as
 * the network SDK would (PointsRefreshThread waits 3 s); pop-up ads, the offer wall and "more
 * apps" only write a log line.
 */
public class AppConnect
{
	private static final String TAG = "AppConnect";
	private static AppConnect instance;
	
	private int points;
	
	public static AppConnect getInstance(String key, Context context)
	{
		return getInstance(context);
	}
	
	public static synchronized AppConnect getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AppConnect();
		}
		return instance;
	}
	
	/** For tests only: the app never sets a balance. */
	public synchronized void setPoints(int points)
	{
		this.points = points;
	}
	
	public void getPoints(UpdatePointsNotifier notifier)
	{
		answer(notifier, 0);
	}
	
	public void spendPoints(int amount, UpdatePointsNotifier notifier)
	{
		answer(notifier, amount);
	}
	
	/** Takes amount from the balance when it holds that much and answers the new total, else fails. */
	private void answer(final UpdatePointsNotifier notifier, final int amount)
	{
		new Thread()
		{
			public void run()
			{
				SystemClock.sleep(1000);
				synchronized (AppConnect.this)
				{
					if (points < amount)
					{
						notifier.getUpdatePointsFailed("积分不足");
						return;
					}
					points -= amount;
					notifier.getUpdatePoints("积分", points);
				}
			}
		}.start();
	}
	
	public void initPopAd(Context context)
	{
		Log.i(TAG, "initPopAd");
	}
	
	public void showPopAd(Context context)
	{
		Log.i(TAG, "showPopAd");
	}
	
	public void showOffers(Context context)
	{
		Log.i(TAG, "showOffers");
	}
	
	public void showMore(Context context)
	{
		Log.i(TAG, "showMore");
	}
	
	public void close()
	{
		Log.i(TAG, "close");
	}
}
