/*
 * Shows a close-button image: it first builds a bitmap from decoded embedded bytes, then falls
 * back to the platform close icon if that fails.
 */
package net.youmi.android.cache;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import net.youmi.android.common.util.codec.ByteDecoder;

public class CloseImageView extends ImageView {
	
	public CloseImageView(Context context) {
		super(context);
		try {
			
			try
			{
				byte[] data = ByteDecoder.decode("");
				setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
			}
			catch (Throwable e) 
			{
				// 解码失败时使用系统自带的关闭图标
				try {
					// If this also throws, the error is ignored and the view is left without an
					// image.
					setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
				} catch (Throwable e2) {
				}
			}
		} catch (Throwable e) {
			throw e;
		}

		setScaleType(ScaleType.CENTER_CROP);
	}

}
