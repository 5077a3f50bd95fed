// Stand-in for the Youmi offers SDK's points listener (net.youmi.android.offers.PointsEarnNotify):
// told when points are earned; the stand-in never earns any, so it is never called.
package net.youmi.android.offers;

import android.content.Context;

public interface PointsEarnNotify {

	void onPointEarn(Context context, EarnPointsOrderList list);
}
