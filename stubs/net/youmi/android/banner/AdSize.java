// Stand-in for the Youmi ad SDK's banner sizes (net.youmi.android.banner.AdSize): only the size
// the app asks for.
package net.youmi.android.banner;

public enum AdSize {
	FIT_SCREEN
}
