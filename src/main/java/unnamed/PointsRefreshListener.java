/*
 * Receives the reply to the points query started by PointsRefreshThread: on success it stores a
 * display message and ten times the reported total on the preference activity, and on failure it
 * stores the error text and zero.
 */
package unnamed;

import cn.waps.UpdatePointsNotifier;

class PointsRefreshListener implements UpdatePointsNotifier
{
	final PointsRefreshThread refresher;
	
	PointsRefreshListener(PointsRefreshThread refresher)
	{
		this.refresher = refresher;
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal)
	{
		// A non-empty message ends the polling loop in PointsRefreshThread.run.
		refresher.owner.activity.pointsMessage = "当前" + currencyName + ": " + pointTotal;
		refresher.owner.activity.points = pointTotal * 10;
	}

	@Override
	public void getUpdatePointsFailed(String error)
	{
		refresher.owner.activity.pointsMessage = error;
		refresher.owner.activity.points = 0;
	}
}
