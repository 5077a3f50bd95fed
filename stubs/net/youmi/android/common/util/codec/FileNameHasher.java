// Stand-in for the Youmi SDK's file name hasher (net.youmi.android.common.util.codec.FileNameHasher):
// turns a url into a file name, the MD5 of its UTF-8 bytes in lower-case hex, so one url always
// maps to one cache file.
package net.youmi.android.common.util.codec;

import java.security.MessageDigest;

public final class FileNameHasher {

	private FileNameHasher() {
	}

	public static String hash(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(d.length * 2);
			for (byte b : d) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
