/*
 * Callback contract: three press handlers and a close handler, none taking arguments.
 */
package com.GarveTra;

interface Speaker{
	void onPress1();
	void onPress2();
	void onPress3();
	void onClose();
}
