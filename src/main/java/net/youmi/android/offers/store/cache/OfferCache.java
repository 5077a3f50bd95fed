/*
 * Lazily builds one shared CacheStore on first use and forwards validity checks and string reads
 * to it, so callers get false or their default whenever anything throws.
 */
package net.youmi.android.offers.store.cache;

import android.content.Context;

import net.youmi.android.common.storage.cache.CacheStore;

public class OfferCache {

	private static CacheStore store;

	/**
	 * Synchronized so concurrent first calls create only one store.
	 */
	private static synchronized void ensureStore(Context context) {
		if (store == null) {
			store = new CacheStore("androidof", AppIdHelper.getAppId(context));
		}
	}

	public static boolean isValid(Context context, String key, String value, long timeoutMs) {

		try {
			ensureStore(context);
			return store.isValid(key, value, timeoutMs);
		} catch (Throwable e) {
		}
		return false;
	}

	public static String getString(Context context, String key, String defaultValue) {
		// Preset so the default survives a throw from ensureStore or getString.
		String ret = defaultValue;
		try {
			ensureStore(context);
			ret = store.getString(key, defaultValue);
		} catch (Throwable e) {
		}

		return ret;
	}

}
