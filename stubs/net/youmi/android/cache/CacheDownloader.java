// Stand-in for the Youmi SDK's cache downloader (net.youmi.android.cache.CacheDownloader): the
// original fetched url into a file. This build reaches no ad server, so download fetches nothing
// and reports failure (0 would mean the file was fetched).
package net.youmi.android.cache;

import android.content.Context;

import java.io.File;

public class CacheDownloader {

	public static final int FAILED = -1;

	public CacheDownloader(Context context, String url, File toFile) {
	}

	public int download() {
		return FAILED;
	}
}
