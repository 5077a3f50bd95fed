// Stand-in for the Youmi SDK's key-value cache (net.youmi.android.common.storage.cache.CacheStore):
// the original held the offer wall's cached entries, by store name and app id. Nothing in this app
// stores an entry (the stand-in has no put), so every key is missing: isValid answers false and
// getString answers the default.
package net.youmi.android.common.storage.cache;

public class CacheStore {

	public CacheStore(String name, String appId) {
	}

	/**
	 * True when key holds value, stored less than timeoutMs ago; never, as the store is empty.
	 */
	public boolean isValid(String key, String value, long timeoutMs) {
		return false;
	}

	public String getString(String key, String defaultValue) {
		return defaultValue;
	}
}
