// Stand-in for the IDE's log forwarder (unnamed.LogCatBroadcaster): the original sent the app's
// log to the IDE it was built in. There is no such IDE here, so start only lets the activity go on.
package unnamed;

import android.content.Context;

public final class LogCatBroadcaster {

	private LogCatBroadcaster() {
	}

	public static void start(Context context) {
	}
}
