/*
 * Keeps files fetched by URL in a directory on external storage, each named by hashing its URL.
 * getCacheFile returns an existing cached file or downloads it through fetchFile. cleanOtherFiles
 * trims the directory once its size passes 10 MB, keeping one hashed name. hasEnoughSpace checks
 * free space on external storage. The directory name is read from configuration once, when the
 * class loads, and is shared by every method.
 */
package net.youmi.android.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.youmi.android.common.config.store.ConfigReader;
import net.youmi.android.common.util.codec.FileNameHasher;
import net.youmi.android.common.util.log.ErrorLogger;
import net.youmi.android.common.util.text.StringChecker;

public class SdCardCache {

	public static final String TAG = CacheConstants.LOG_TAG;

	/**
	 * Read once at class load; it stays null if the configuration read throws.
	 */
	public static final String cacheDirName = resolveDirName();

	/**
	 * 获取指定路径的文件大小，单位：MB
	 */
	private static int getFolderSizeMb(File dir) throws IOException {

		long fileSize = 0;
		File[] fileList = dir.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				// Each subdirectory's size is already truncated to whole megabytes before being
				// added back in bytes, so a subdirectory holding 1.5 MB counts as 1 MB here.
				fileSize = fileSize + getFolderSizeMb(fileList[i]) * 1024L * 1024;
			} else {
				fileSize = fileSize + getFileLength(fileList[i]);
			}
		}

		// Integer division rounds down, so 10.9 MB of files yields 10.
		return (int) (fileSize / 1024 / 1024);
	}

	/**
	 * 获取sdcard上的缓存文件
	 * 
	 * @param context
	 * @param imgUrl
	 * 
	 * @return
	 */
	public static synchronized File getCacheFile(Context context, String imgUrl) {
		try {

			// Returns null for an empty URL, and also when anything below throws, after logging
			// the error.
			if (StringChecker.isEmpty(imgUrl)) {
				return null;
			}

			File ret = null;
			// 当前缓存的文件名
			final String cachedFileName = FileNameHasher.hash(imgUrl);

			File baseDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + cacheDirName);

			if (!baseDir.exists()) {
				// Creates the directory, with any missing parents, before the cached file is
				// checked or downloaded.
				baseDir.mkdirs();
			}

			// The name comes from hashing the URL, so the same URL always maps to the same file
			// and a later call finds it without downloading.
			File finalFile = new File(Environment.getExternalStorageDirectory()
					+ File.separator + cacheDirName + cachedFileName);

			// 如果文件存在，直接使用文件
			if (finalFile != null && finalFile.exists()) {
				ret = finalFile;
			} else {
				// 文件不存在时通过下载器获取
				ret = fetchFile(context, imgUrl, finalFile);
			}

			return ret;
		} catch (Throwable e) {
			ErrorLogger.log(TAG, e);
		}

		return null;
	}

	/**
	 * 通过下载器获取文件，成功时返回目标文件，否则返回null
	 * 
	 * @param url
	 * @param toFile
	 * @return
	 */
	public static File fetchFile(Context context, String url, File toFile) {

		File ret = null;

		try {
			// 启动下载器进行下载
			CacheDownloader downloader = new CacheDownloader(context, url,
					toFile);
			// 获取结果信息
			int result = downloader.download();
			// 如果是正常情况，即文件获取成功
			if (result == 0) {
				// Only a download result of 0 counts as success; any other code, or an exception
				// thrown while downloading, leaves the result null.
				ret = toFile;
			}
		} catch (Throwable e) {
		}

		return ret;
	}

	public static void cleanOtherFiles(String fileName) {
		final String cachedFileName = FileNameHasher.hash(fileName);
		File baseDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + cacheDirName);
		// 如果缓存目录存在
		if (baseDir.exists() && baseDir.isDirectory()) {
			try {
				// 如果文件大小超过10M
				if (getFolderSizeMb(baseDir) > 10) {

					// 遍历sd卡文件夹
					File[] fileList = baseDir.listFiles();
					if (fileList != null && fileList.length != 0) {
						for (File cachedFile : fileList) {
							// 如果获取到的文件名字不等于当前缓存的文件名
							if (!cachedFile.getName().equals(cachedFileName)) {
								// 删除文件
								cachedFile.delete();
							}

						}
					}
				}
			} catch (Exception e) {
				// Failures while sizing or deleting are printed and otherwise ignored, leaving any
				// remaining files in place.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断当前的sd卡是否存在，并且判断剩余空间
	 * 
	 * @return
	 */
	public static boolean hasEnoughSpace() {
		if (isSdCardMounted()) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sdStatFs = new StatFs(sdcardDir.getPath());
			long blockSize = sdStatFs.getBlockSize();
			long availCount = sdStatFs.getAvailableBlocks();
			// 单位：KB
			long availSize = blockSize * availCount / 1024;

			// 超过一MB可用就可以了
			if (availSize > 1024 * 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取文件大小，文件不存在时创建空文件
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	private static long getFileLength(File file) throws IOException {

		long len = 0;

		if (file.exists()) {

			FileInputStream fis = new FileInputStream(file);

			// The length comes from the stream's available() count; the stream is opened only to
			// read it.
			len = fis.available();

			fis.close();

		} else {

			// A missing file is created empty, so it adds zero bytes to the folder size.
			file.createNewFile();

		}

		return len;

	}

	private static String resolveDirName() {
		String dirName = null;
		try {
			dirName = ConfigReader.read("",
					"");
		} catch (Throwable e) {
		}
		return dirName;
	}

	/**
	 * sdcard的状态值
	 * 
	 * @return
	 */
	private static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				"");
	}

}
