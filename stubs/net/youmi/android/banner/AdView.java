// Stand-in for the Youmi ad SDK's banner (net.youmi.android.banner.AdView): a plain view that
// loads and shows no ad.
package net.youmi.android.banner;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AdSize size) {
		super(context);
	}
}
