package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Drives LockScreenView's animation: each tick fades the ring's dots in one after another and
 * advances the inner and outer frames, faster for a bigger innerSpeed or outerSpeed.
 */
class RefreshHandler extends Handler
{
	/** 两帧之间的毫秒数 */
	static final int TICK = 50;
	
	final LockScreenView view;
	
	/** 内外圈的进度, 每满 10 前进一帧 */
	int innerProgress, outerProgress;
	
	RefreshHandler(LockScreenView view)
	{
		super(Looper.getMainLooper());
		this.view = view;
		// 创建时 LockScreenView 还在构造中, 第一帧等到下一个间隔
		sendEmptyMessageDelayed(0, TICK);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// Not rescheduling after finish ends the tick loop.
		if (view.activity.isFinishing())
		{
			return;
		}
		// 最后一个点在 fadeOffset 到 360 + 255 时完全显示
		if (view.fadeOffset < 360 + 255)
		{
			// At 15 per tick, reaching 615 takes 41 ticks, about 2 s at 50 ms each.
			view.fadeOffset += 15;
		}
		innerProgress += view.innerSpeed;
		outerProgress += view.outerSpeed;
		// For example, an innerSpeed of 5 advances one inner frame every 2 ticks, that is every
		// 100 ms.
		view.innerFrame = innerProgress / 10;
		view.outerFrame = outerProgress / 10;
		// Progress keeps advancing while the lock screen is hidden. Only the drawing is skipped.
		if (view.activity.util.isShowing())
		{
			view.invalidate();
		}
		sendEmptyMessageDelayed(0, TICK);
	}
}
