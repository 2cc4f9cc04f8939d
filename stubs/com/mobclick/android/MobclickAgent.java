package com.mobclick.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK, which no registry serves: each call only writes a log line.
 */
public class MobclickAgent
{
	private static final String TAG = "MobclickAgent";
	
	public static void update(Context context)
	{
		Log.i(TAG, "update");
	}
	
	public static void setUpdateOnlyWifi(boolean onlyWifi)
	{
		Log.i(TAG, "setUpdateOnlyWifi " + onlyWifi);
	}
	
	public static void onError(Context context)
	{
		Log.i(TAG, "onError");
	}
	
	public static void onEvent(Context context, String event)
	{
		Log.i(TAG, "onEvent " + event);
	}
	
	public static void onPause(Context context)
	{
		Log.i(TAG, "onPause");
	}
	
	public static void onResume(Context context)
	{
		Log.i(TAG, "onResume");
	}
}
