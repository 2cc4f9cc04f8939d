/*
 * Receives the result of the spendPoints call made in PromotionManager.unlockFeature, storing
 * either the new balance message and ten times the total, or the error text and zero, on the
 * preference activity.
 */
package unnamed;

import cn.waps.UpdatePointsNotifier;

class SpendPointsListener implements UpdatePointsNotifier
{
	final PromotionManager owner;
	
	SpendPointsListener(PromotionManager promotionManager)
	{
		owner = promotionManager;
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal)
	{
		owner.activity.pointsMessage = "当前" + currencyName + ": " + pointTotal;
		// This replaces the local deduction made in unlockFeature with the SDK's own total, scaled
		// by 10.
		owner.activity.points = pointTotal * 10;
	}

	@Override
	public void getUpdatePointsFailed(String error)
	{
		owner.activity.pointsMessage = error;
		owner.activity.points = 0;
	}
}
