// Stand-in for the Youmi offers SDK's manager (net.youmi.android.offers.OffersManager): the
// original opened and closed an offer-wall session; the stand-in has no offer wall, so launch and
// exit only let the activity go on.
package net.youmi.android.offers;

import android.content.Context;

public class OffersManager {

	private static final OffersManager instance = new OffersManager();

	private OffersManager() {
	}

	public static OffersManager getInstance(Context context) {
		return instance;
	}

	public void onAppLaunch() {
	}

	public void onAppExit() {
	}
}
