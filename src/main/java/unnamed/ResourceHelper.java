package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Looks up the app's resources by name and holds the app's settings, the same default
 * SharedPreferences that the settings screen writes.
 */
public class ResourceHelper
{
	final Context context;
	
	public SharedPreferences preferences;
	
	public ResourceHelper(Context context)
	{
		this.context = context;
		// These are the default preferences, the same file PreferenceActivity writes, so the keys
		// set on the settings screen are read here.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/** 按类型和名字查找本应用的资源号, 找不到时为 0 */
	public int getResourceId(String type, String name)
	{
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
	
	/** 生成一个 Toast, 由调用者显示 */
	public Toast makeToast(String text)
	{
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}
}
