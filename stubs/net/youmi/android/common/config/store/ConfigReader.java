// Stand-in for the Youmi SDK's config reader (net.youmi.android.common.config.store.ConfigReader):
// read(key, defaultValue) looks a key up in the SDK's config. The stand-in has no config, so every
// key is missing and the default is returned.
package net.youmi.android.common.config.store;

public final class ConfigReader {

	private ConfigReader() {
	}

	public static String read(String key, String defaultValue) {
		return defaultValue;
	}
}
