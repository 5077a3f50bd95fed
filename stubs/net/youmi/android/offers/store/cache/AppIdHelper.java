// Stand-in for the Youmi offers SDK's app id lookup
// (net.youmi.android.offers.store.cache.AppIdHelper): the app id is the one given to
// AdManager.init (null before init).
package net.youmi.android.offers.store.cache;

import android.content.Context;

import net.youmi.android.AdManager;

public final class AppIdHelper {

	private AppIdHelper() {
	}

	public static String getAppId(Context context) {
		return AdManager.getInstance(context).getAppId();
	}
}
