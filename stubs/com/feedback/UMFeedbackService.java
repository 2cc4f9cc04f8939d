package com.feedback;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng feedback SDK, which no registry serves: each call only writes a log line.
 */
public class UMFeedbackService
{
	private static final String TAG = "UMFeedbackService";
	
	public static void enableNewReplyNotification(Context context, NotificationType type)
	{
		Log.i(TAG, "enableNewReplyNotification " + type);
	}
	
	public static void openUmengFeedbackSDK(Context context)
	{
		Log.i(TAG, "openUmengFeedbackSDK");
	}
}
