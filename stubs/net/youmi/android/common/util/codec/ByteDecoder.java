// Stand-in for the Youmi SDK's byte decoder (net.youmi.android.common.util.codec.ByteDecoder): the
// original turned an encoded string into bytes (CloseImageView's close image). The stand-in
// decodes nothing: decode always fails, so CloseImageView falls back to the system close icon.
package net.youmi.android.common.util.codec;

public final class ByteDecoder {

	private ByteDecoder() {
	}

	public static byte[] decode(String encoded) {
		throw new UnsupportedOperationException("no decoder in the stand-in");
	}
}
