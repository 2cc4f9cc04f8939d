/*
 * Turns each battery-changed broadcast into a status text with a percentage, stores it in the
 * lock-screen view's batteryText, and redraws the view only while the activity's util reports it
 * is showing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import cn.com.lw.LockScreenActivity;

class BatteryReceiver extends BroadcastReceiver { 
final LockScreenView view;
final LockScreenActivity activity;
BatteryReceiver(LockScreenView lockScreenView, LockScreenActivity lockScreenActivity) {
	this.view = lockScreenView;
    this.activity = lockScreenActivity;
}

@Override 
public void onReceive(Context context, Intent intent) {
	int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100); 
    // Integer percentage with truncation; the scale defaults to 100 when the extra is absent, e.g.
    // level 45 with scale 50 gives 45*100/50 = 90.
    int percentage = current * 100 / scale;
    // Only the charging status picks one of the first two texts, and 100% while charging gets its
    // own text; any other status uses the third text.
    if (intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) == BatteryManager.BATTERY_STATUS_CHARGING) {
        if(percentage==100){
            view.batteryText = "\u5df2\u5145\u6ee1 ("+percentage + "%)";
        }else{
            view.batteryText = "\u6b63\u5728\u5145\u7535 ("+percentage + "%)";
        }
    } else {
    	view.batteryText = "\u5269\u4f59\u7535\u91cf ("+percentage + "%)";
    }
    System.out.println("\u83b7\u53d6\u5269\u4f59\u7535\u91cf");

    // When the screen is not showing, batteryText is still updated, so the next draw shows the
    // latest value.
    if(view.activity.util.isShowing()){
		view.invalidate();
	}
}
}
