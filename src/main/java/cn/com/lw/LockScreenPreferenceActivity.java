/*
 * Builds the settings screen from the "preferences" XML resource and starts the lock service. It
 * attaches itself as change listener to six settings and fills the five shortcut lists with
 * launcher apps. onPreferenceChange stores most values as ints for the lock screen and refuses
 * shortcut changes until activated. For a background picture, it opens a document picker and saves
 * only in onActivityResult. Clicks open MazeActivity or hand off to PromotionManager. Message 0 on
 * handler shows pointsMessage as summary and toast.
 */
package cn.com.lw;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import unnamed.PromotionManager;
import unnamed.ResourceHelper;

import java.util.List;

/**
 * The settings screen and the app's launcher: the lock screen's settings, the unlock pattern,
 * points and activation, ads and feedback. It starts the lock service.
 */
@SuppressWarnings("deprecation")
public class LockScreenPreferenceActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
	/** 激活后才能使用快捷方式和解锁图案 */
	static final String ACTIVATED = "activated";
	
	public ResourceHelper resourceHelper;
	/**
	 * volatile so a value written on another thread is seen by the handler and activate() on the
	 * main thread.
	 */
	public volatile String pointsMessage = "";
	public volatile int points;
	public boolean specialMarket;
	PromotionManager promotionManager;
	
	/** 消息 0: 积分已刷新, 显示 pointsMessage */
	public Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				findPreference("points").setSummary(pointsMessage);
				resourceHelper.makeToast(pointsMessage).show();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		resourceHelper = new ResourceHelper(this);
		addPreferencesFromResource(resourceHelper.getResourceId("xml", "preferences"));
		// The packageNameN lists are not in this list, so they keep the default string storage
		// that shortcut() reads with getString.
		for (String name : new String[] {"backType", "backGroundNum", "paint_color", "bitmapNum", "maxNum", "shortcut"})
		{
			findPreference(key(name)).setOnPreferenceChangeListener(this);
		}
		listApps();
		
		promotionManager = new PromotionManager(this);
		promotionManager.checkChannel();
		promotionManager.showPopAd();
		promotionManager.refreshPoints();
		
		startService(new Intent(this, LockService.class));
	}
	
	/** 设置的键名, 即同名字符串资源 */
	String key(String name)
	{
		// getString throws Resources.NotFoundException when the name has no string resource and
		// the id is 0.
		return getString(resourceHelper.getResourceId("string", name));
	}
	
	/** 快捷方式可选的应用: 系统默认, 以及装了的有启动入口的应用 */
	private void listApps()
	{
		PackageManager manager = getPackageManager();
		List<ResolveInfo> apps = manager.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
		// One extra slot for the "system default" entry, whose empty package makes shortcut() use
		// the built-in intents.
		String[] names = new String[apps.size() + 1];
		String[] packages = new String[apps.size() + 1];
		names[0] = "系统默认";
		packages[0] = "";
		for (int i = 0; i < apps.size(); i++)
		{
			names[i + 1] = apps.get(i).loadLabel(manager).toString();
			packages[i + 1] = apps.get(i).activityInfo.packageName;
		}
		// Five lists, one per shortcut slot packageName0 to packageName4.
		for (int i = 0; i < 5; i++)
		{
			ListPreference preference = (ListPreference) findPreference("packageName" + i);
			preference.setEntries(names);
			preference.setEntryValues(packages);
		}
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object value)
	{
		String key = preference.getKey();
		if (key.equals(key("shortcut")))
		{
			// Returning false rejects the change, so the checkbox keeps its old value while not
			// activated.
			return activated();
		}
		if (key.equals(key("backType")) && value.equals("2"))
		{
			// 选好图片后才保存, 见 onActivityResult
			startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), 0);
			// Returning false keeps the old backType until a picture is actually chosen.
			return false;
		}
		// LockScreenView 用 getInt 读取这些设置
		resourceHelper.preferences.edit().putInt(key, Integer.parseInt((String) value)).commit();
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK && data != null)
		{
			// A persistable grant keeps the picture readable after restarts, not just for this
			// result.
			getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// A cancelled pick writes nothing, so backType keeps its previous value.
			resourceHelper.preferences.edit().putInt(key("backType"), 2).putString(key("imageUri"), data.getData().toString()).commit();
		}
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference)
	{
		switch (preference.getKey())
		{
			case "pattern":
				if (activated())
				{
					startActivity(new Intent(this, MazeActivity.class));
				}
				break;
			case "points": promotionManager.refreshPoints(); break;
			case "activate": activate(); break;
			case "offers": promotionManager.showOffers(); break;
			case "more": promotionManager.showMore(); break;
			case "feedback": promotionManager.openFeedback(); break;
		}
		return super.onPreferenceTreeClick(screen, preference);
	}
	
	/** 未激活时拒绝快捷方式和解锁图案, 并说明原因 */
	boolean activated()
	{
		boolean activated = resourceHelper.preferences.getBoolean(ACTIVATED, false);
		if (!activated)
		{
			resourceHelper.makeToast("快捷方式和解锁图案需要激活后才能使用").show();
		}
		return activated;
	}
	
	/** 积分够时激活全部功能, 不够时显示积分并打开积分墙 */
	void activate()
	{
		// Compares the stored points with ten times pointsThreshold.
		if (points >= promotionManager.pointsThreshold * 10)
		{
			promotionManager.unlockFeature(resourceHelper.preferences, ACTIVATED, promotionManager.pointsThreshold);
		}
		else
		{
			resourceHelper.makeToast(pointsMessage).show();
			promotionManager.showOffers();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		promotionManager.onResumePromo();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		promotionManager.onPausePromo();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		promotionManager.closeAppConnect();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back goes to promotionManager and is consumed here instead of by the default
			// handling.
			promotionManager.handleKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
