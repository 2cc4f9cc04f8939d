package cn.waps;

/**
 * Stand-in for the Waps offer-wall SDK's callback, which no registry serves: answers a points
 * request with the currency name and the balance, or with an error.
 */
public interface UpdatePointsNotifier
{
	void getUpdatePoints(String currencyName, int pointTotal);
	
	void getUpdatePointsFailed(String error);
}
