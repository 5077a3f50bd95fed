// Stand-in for the Youmi offers SDK's points account (net.youmi.android.offers.PointsManager):
// nothing is ever earned, so the balance stays 0 (unpaid).
package net.youmi.android.offers;

import android.content.Context;

public class PointsManager {

	private static final PointsManager instance = new PointsManager();

	private static int points = 0;

	private PointsManager() {
	}

	public static PointsManager getInstance(Context context) {
		return instance;
	}

	public int queryPoints() {
		synchronized (PointsManager.class) {
			return points;
		}
	}

	/**
	 * Takes amount off the balance. Fails, leaving the balance as it is, when there are not
	 * enough points.
	 */
	public boolean spendPoints(int amount) {
		synchronized (PointsManager.class) {
			if (amount < 0 || amount > points) {
				return false;
			}
			points -= amount;
			return true;
		}
	}

	/**
	 * The app registers no notify, so there is none to remove.
	 */
	public void unRegisterPointsEarnNotify(PointsEarnNotify notify) {
	}
}
