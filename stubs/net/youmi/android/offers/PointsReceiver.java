// Stand-in for the Youmi offers SDK's points receiver (net.youmi.android.offers.PointsReceiver):
// the base of receivers told of earned and viewed points; the stand-in sends no such event.
package net.youmi.android.offers;

import android.content.Context;

public abstract class PointsReceiver {

	protected abstract void onEarnPoints(Context context, EarnPointsOrderList list);

	protected abstract void onViewPoints(Context context);
}
