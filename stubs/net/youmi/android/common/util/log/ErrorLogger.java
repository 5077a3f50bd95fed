// Stand-in for the Youmi SDK's error logger (net.youmi.android.common.util.log.ErrorLogger): writes
// the error to the Android log under the given tag.
package net.youmi.android.common.util.log;

import android.util.Log;

public final class ErrorLogger {

	private ErrorLogger() {
	}

	public static void log(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e), e);
	}
}
