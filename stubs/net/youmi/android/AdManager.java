// Stand-in for the Youmi ad SDK's manager (net.youmi.android.AdManager): no ads are fetched or
// shown. init keeps the app id, which AppIdHelper hands to the offers cache.
package net.youmi.android;

import android.content.Context;

public class AdManager {

	private static final AdManager instance = new AdManager();

	private String appId;

	private AdManager() {
	}

	public static AdManager getInstance(Context context) {
		return instance;
	}

	/**
	 * Ignores appSecret and isTestModel, which the Youmi SDK uses to set up its ad requests.
	 */
	public synchronized void init(String appId, String appSecret, boolean isTestModel) {
		this.appId = appId;
	}

	/**
	 * The stand-in writes no debug log, so there is nothing to switch.
	 */
	public void setEnableDebugLog(boolean enable) {
	}

	public synchronized String getAppId() {
		return appId;
	}
}
