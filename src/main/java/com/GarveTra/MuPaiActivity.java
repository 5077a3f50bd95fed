/*
 * Shows a single full-screen editable text field on a fixed opaque ARGB background colour, with no
 * other logic.
 */
package com.GarveTra;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import unnamed.LogCatBroadcaster;

public class MuPaiActivity extends Activity {
	EditText et;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		et=new EditText(this);
		et.setBackgroundColor(0xffc09673);
		setContentView(et);
		
	}
}
