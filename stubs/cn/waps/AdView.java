package cn.waps;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Waps SDK's banner, which no registry serves: puts one plain placeholder
 * banner with a word on it into the layout it is given.
 */
public class AdView
{
	private final Context context;
	private final LinearLayout layout;
	
	public AdView(Context context, LinearLayout layout)
	{
		this.context = context;
		this.layout = layout;
	}
	
	public void DisplayAd()
	{
		TextView banner = new TextView(context);
		banner.setText("广告");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(0xFFFFFFFF);
		banner.setBackgroundColor(0xFF37474F);
		banner.setPadding(0, 24, 0, 24);
		layout.addView(banner, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
