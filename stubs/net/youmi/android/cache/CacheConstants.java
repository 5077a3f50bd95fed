// Stand-in for the Youmi SDK's cache constants (net.youmi.android.cache.CacheConstants): the log
// tag SdCardCache writes under.
package net.youmi.android.cache;

public final class CacheConstants {

	public static final String LOG_TAG = "cache";

	private CacheConstants() {
	}
}
