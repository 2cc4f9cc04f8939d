/*
 * Wraps the ad-wall, points, analytics and feedback SDKs for LockScreenPreferenceActivity. The
 * constructor reads the market id and runs initSdks, which starts AppConnect, shows an ad banner,
 * and configures update checks, error reporting and reply notifications. Most public methods run
 * their SDK call only while the points field is 0, and points starts at 0. Point balances reach
 * the activity as ten times the SDK total, through PointsRefreshListener and SpendPointsListener.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.lw.LockScreenPreferenceActivity;
import cn.waps.AdView;
import cn.waps.AppConnect;

import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PromotionManager
{
	LockScreenPreferenceActivity activity;
	ResourceHelper helper;
	int points;
	
	public String marketId;
	public String pointsMessage = "";
	public int pointsThreshold = 25;
	public int pointsLimit = 99;
	
	public PromotionManager(LockScreenPreferenceActivity activity)
	{
		this.activity = activity;
		helper = activity.resourceHelper;
		
		marketId = activity.getString(helper.getResourceId("string", "market"));
		
		points = 0;
		
		initSdks();
	}

	public void initSdks()
	{
		if (points == 0)
		{
			// The AppConnect key is the ym_key string resource with its first character dropped.
			AppConnect.getInstance(activity.getString(helper.getResourceId("string", "ym_key")).substring(1), activity);
			// Passing false skips the timed check and shows the banner straight away.
			checkProbation(false);
		}
		
		MobclickAgent.update(activity);
		MobclickAgent.setUpdateOnlyWifi(false);
		MobclickAgent.onError(activity);
		
		UMFeedbackService.enableNewReplyNotification(activity, NotificationType.NotificationBar);
	}
	
	public void handleKeyDown(int keyCode, KeyEvent keyEvent)
	{
		// With points at 0, the back key goes through ExitHelper; any other key, or a non-zero
		// points value, just finishes the activity.
		if (points == 0 && keyCode == KeyEvent.KEYCODE_BACK)
		{
			ExitHelper.getInstance().exit(activity);
		}
		else
		{
			activity.finish();
		}
	}
	
	/**
	 * When cracked is true, "probationAD" holds a state: 0 means not yet started, so the current
	 * time is stored as a yyMMddHHmm number and no banner is shown. 1 means the period has
	 * elapsed, so the banner is shown. Any other value is a start time: once 30 or more minutes
	 * have passed (for example 45), the code writes 1 and shows the banner.
	 */
	private void checkProbation(Boolean cracked)
	{
		if (cracked)
		{
			// If getLong throws, this 1 survives, and the banner is shown as if the period had
			// ended.
			Long probationTime = (long)1;
			
			try
			{
				probationTime = helper.preferences.getLong("probationAD", 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm", Locale.SIMPLIFIED_CHINESE);
			
			String timeNow = format.format(new Date());
			
			Boolean shouldShow = false;
			
			if
			(
				probationTime == 0
			)
			{
				helper.preferences.edit().putLong("probationAD", Long.parseLong(timeNow)).commit();
			}
			else if (probationTime == 1)
			{
				shouldShow = true;
			}
			else
			{
				try
				{
					if
					(
						(format.parse(timeNow).getTime() - format.parse(String.valueOf(probationTime)).getTime())
							/ 60000
						>=
						30
					)
					{
						helper.preferences.edit().putLong("probationAD", 1).commit();
						shouldShow = true;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			if (shouldShow)
			{
				showAdBanner();
			}
		}
		else
		{
			showAdBanner();
		}
	}
	
	private void showAdBanner()
	{
		// The frame is laid over the existing content and pinned to the bottom; the inner
		// LinearLayout is the container AdView fills.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = 0;
		layoutParams.gravity = Gravity.BOTTOM;
		
		FrameLayout adLayout = new FrameLayout(activity);
		LinearLayout.LayoutParams paramsAd = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout adView = new LinearLayout(activity);
		adLayout.addView(adView, paramsAd);
		
		activity.addContentView(adLayout, layoutParams);
		
		new AdView(activity, adView).DisplayAd();
	}
	
	/**
	 * The spend request is asynchronous, but the trial flag, toast, local deduction and analytics
	 * event all happen right away, before SpendPointsListener replies.
	 */
	public void unlockFeature(SharedPreferences preference, String trialKey, int spendPoints)
	{
		if (points == 0)
		{
			AppConnect.getInstance(activity).spendPoints(spendPoints, new SpendPointsListener(this));
			
			preference.edit().putBoolean(trialKey, true).commit();
			
			helper.makeToast("恭喜！激活成功。您现在可以使用全部功能了，赶快试一下吧！O(∩_∩)O").show();
			
			// Deducting spendPoints * 10 keeps the same ×10 scale the listeners use for
			// activity.points.
			activity.points -= spendPoints * 10;
			
			MobclickAgent.onEvent(activity, trialKey);
		}
	}
	
	public void showPopAd()
	{
		if (points == 0)
		{
			AppConnect.getInstance(activity).initPopAd(activity);
			AppConnect.getInstance(activity).showPopAd(activity);
		}
	}
	
	public void onPausePromo()
	{
		MobclickAgent.onPause(activity);
	}
	
	public void onResumePromo()
	{
		MobclickAgent.onResume(activity);
	}
	
	public void closeAppConnect()
	{
		try
		{
			AppConnect.getInstance(activity).close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void showOffers()
	{
		if (points == 0)
		{
			AppConnect.getInstance(activity).showOffers(activity);
		}
	}
	
	public void refreshPoints()
	{
		if (points == 0)
		{
			// The reply is delivered through activity.pointsMessage and the activity's handler,
			// not returned here.
			new PointsRefreshThread(this).start();
		}
	}
	
	public void openFeedback()
	{
		UMFeedbackService.openUmengFeedbackSDK(activity);
	}
	
	public void showMore()
	{
		if (points == 0)
		{
			AppConnect.getInstance(activity).showMore(activity);
		}
	}
	
	public void checkChannel()
	{
		// Only this market id sets the activity's specialMarket flag; any other id leaves it
		// unchanged.
		if (marketId.equals("92"))
		{
			activity.specialMarket = true;
		}
	}
}
