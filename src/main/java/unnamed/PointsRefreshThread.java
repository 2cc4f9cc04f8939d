/*
 * Runs a points query off the UI thread. It clears activity.pointsMessage, asks AppConnect for the
 * balance with a PointsRefreshListener, and polls every 20 ms until that listener fills the
 * message or about 3000 ms pass. It then replaces an empty message, or one specific failure text,
 * with a retry prompt, and sends empty message 0 to the activity's handler so the UI can show the
 * result.
 */
package unnamed;

import cn.waps.AppConnect;

class PointsRefreshThread extends Thread
{
	final PromotionManager owner;
	
	PointsRefreshThread(PromotionManager promotionManager)
	{
		super();
		owner = promotionManager;
	}

	public void run()
	{
		// The empty string is the "no reply yet" signal the loop below waits on, so it must be
		// cleared before the request starts.
		owner.activity.pointsMessage = "";
		
		AppConnect.getInstance(owner.activity).getPoints(new PointsRefreshListener(this));

		int timer = 0;
		
		// Wait up to about 3 seconds for the points callback
		while (owner.activity.pointsMessage.equals(""))
		{
			timer += 20;
			
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				continue;
			}

			if (timer >= 3000)
			{
				break;
			}
		}
		
		// A timeout leaves the message empty; the second comparison is an exact match against one
		// failure string the SDK may report.
		if (owner.activity.pointsMessage.equals("") || owner.activity.pointsMessage.equals("无法更新积分"))
		{
			owner.activity.pointsMessage = "暂时无法更新积分,请过段时间在联网的情况下刷新重试";
		}

		// The thread itself touches no views; the handler receives what 0 means.
		owner.activity.handler.sendEmptyMessage(0);
	}
}
