// Stand-in for the Youmi SDK's string checks (net.youmi.android.common.util.text.StringChecker):
// isEmpty is true for null or a string of no characters.
package net.youmi.android.common.util.text;

public final class StringChecker {

	private StringChecker() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
