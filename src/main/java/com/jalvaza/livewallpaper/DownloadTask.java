/*
 * Downloads one URL to a file, resuming from a partly written .tmp copy, and reports progress to a
 * ResultReceiver. run picks a directory on external storage or the service's cache directory,
 * locks the temp file and asks for bytes from its current length. It follows up to three 302
 * redirects and streams the body into the file. Results go out as codes 1999 (start), 2000 (each
 * chunk), 2001 (renamed to the final name) and 2002 (error). The constructor adds the URL to the
 * service's downloadingUrls, and run removes it in its finally block.
 */
package com.jalvaza.livewallpaper;

import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileLock;

class DownloadTask implements Runnable {

	private ResultReceiver resultReceiver;

	private DownloadInfo downloadInfo;

	@Override
	public void run() {

		String strUrl = downloadInfo.mDownloadUrl;
		String mFileName = downloadInfo.mTitle;
		String mPkgName = downloadInfo.mPackageName;

		// The path is normalised to begin and end with "/", so "foo" becomes "/foo/" and appends
		// cleanly to the storage root.
		String mDownloadPath = downloadInfo.filePath;
		if (mDownloadPath == null) {
			mDownloadPath = "/jalvaza_download/livewallpaper_download/";
		}
		if (!mDownloadPath.startsWith("/")) {
			mDownloadPath = "/" + mDownloadPath;
		}
		if (!mDownloadPath.endsWith("/")) {
			mDownloadPath += "/";
		}

		if (mFileName == null) {
			System.out.println("fileName can't be null");
			return;
		}

		String dirPath;

		// 如果SDCARD存在
		if (downloadService.isSdCardMounted()) {
			File storageRoot = Environment.getExternalStorageDirectory();
			dirPath = storageRoot.getPath() + mDownloadPath;
			// A relative path such as "/../x/" would resolve outside the storage root, so the
			// download stops before any directory is created.
			if (!isWithin(storageRoot, new File(dirPath))) {
				System.out.println("download path is outside of storage");
				return;
			}
		} else {
			// Without an SD card the configured path is ignored and the file goes straight into
			// the service's cache directory.
			dirPath = downloadService.getCacheDir().getPath() + "/";
		}
		File file = new File(dirPath);

		// 如果目录不存在，则创建目录
		if (!file.exists()) {
			file.mkdirs();
		}

		String fileName = mFileName + ".tmp";

		File tmpFile = new File(dirPath + fileName);
		if (!isWithin(file, tmpFile)
				|| !isWithin(file, new File(dirPath + mFileName))) {
			System.out.println("fileName is outside of download path");
			return;
		}
		// The length of an existing .tmp file is the resume offset; for a 300-byte partial file
		// the request asks for "bytes=300-".
		long curLen = 0;
		if (tmpFile.exists()) {
			curLen = tmpFile.length();
		}

		Bundle data = new Bundle();
		data.putString("download_file_name", mFileName);
		data.putString("download_key", strUrl);
		data.putString("download_packagename", mPkgName);
		data.putString("download_file_path", dirPath + mFileName);

		HttpURLConnection conn = null;
		RandomAccessFile accessFile = null;
		FileLock fileLock = null;
		// 文件未下载完整时重新连接，从已下载的位置继续下载
		while (true) {
			try {
				URL url = new URL(strUrl);
				conn = downloadService.openConnection(url,
						downloadService.getProxy() != null);
				if (conn != null) {

					conn.setRequestProperty("RANGE",
							String.format("bytes=%d-", curLen));

					accessFile = new RandomAccessFile(tmpFile, "rwd");
					try {
						// tryLock gives null when another process holds the lock, and the null
						// check then throws; either way the catch shows a toast and rethrows,
						// which ends in a 2002 report.
						fileLock = accessFile.getChannel().tryLock();
						if (!fileLock.isValid()) {
							throw new Exception();
						}

					} catch (Exception e) {
						downloadService.showDownloadingToast();
						accessFile.close();
						throw new Exception();
					}

					accessFile.seek(curLen);
					Process process;
					int status = 0;
					// Mode 604 lets the owner read and write the temp file and lets others read
					// it; a failed chmod is only logged.
					String command = "chmod 604 " + tmpFile.getAbsolutePath();
					process = Runtime.getRuntime().exec(command);
					status = process.waitFor();

					if (status == 0) {
						System.out.println("chomod success");
					} else {
						System.out.println("chomod failed");
					}
					conn.connect();

					// 如果直接下载得到的状态码是302，则通过获取头部的localtion字段，重定向三次
					if (conn.getResponseCode() == 302) {
						for (int count = 0; count < 3; count++) {
							if (conn != null) {
								URL redirectedUrl = new URL(
										conn.getHeaderField("location"));
								conn.disconnect();
								conn = downloadService.openConnection(redirectedUrl,
										downloadService.getProxy() != null);
								if (conn != null) {
									conn.setRequestProperty("RANGE",
											String.format("bytes=%d-", curLen));
									conn.connect();
									if (conn.getResponseCode() != 302) {
										break;
									}
								}
							} else {
								break;
							}
						}

						// 重定向三次后仍然没有获取到一个有效链接，则中止下载。
						if (conn == null || conn.getResponseCode() == 302) {
							System.out.println("当前获取的连接为空");
							fileLock.release();
							accessFile.close();
							return;
						}
					}

					// A server that ignores the Range answers 200 with the whole file, which then
					// replaces the part on disk instead of following it.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && curLen > 0) {
						curLen = 0;
						accessFile.setLength(0);
						accessFile.seek(0);
					}

					// 通过Content-Range来获取文件的实际长度
					String strRange = conn.getHeaderField("Content-Range");
					System.out.println("strRange --- >" + strRange);

					// fileLen comes from the Content-Range header through the service, and the
					// loop below compares it with curLen to decide whether the file is complete.
					long fileLen = downloadService.parseContentLength(strRange);

					System.out.println("curLength--->" + curLen);

					data.putLong("cur_download_length", curLen);
					data.putLong("download_file_length", fileLen);
					data.putString("download_key", strUrl);

					// Code 1999 goes out once per connection, before any bytes, with the starting
					// offset and the total length.
					resultReceiver.send(1999, data);

					byte[] buf = new byte[512 * 1024];
					int num = -1;
					InputStream ins = new BufferedInputStream(
							conn.getInputStream());

					while ((num = ins.read(buf)) != -1) {
						accessFile.write(buf, 0, num);
						curLen += num;
						accessFile.seek(curLen);

						data.putLong("cur_download_length", curLen);
						data.putLong("download_file_length", fileLen);
						resultReceiver.send(2000, data);

					}
					conn.disconnect();
					fileLock.release();
					accessFile.close();

					// 如果文件未下载完整，则重新下载剩余部分。
					if (curLen < fileLen) {
						continue;
					} else {

						// Any earlier file under the final name is deleted so that the rename can
						// take its place.
						File copyFile = new File(dirPath + mFileName);
						if (copyFile.exists()) {
							copyFile.delete();
						}

						// A failed rename leaves no file under the final name: it is reported as an
						// error.
						if (!tmpFile.renameTo(copyFile)) {
							throw new Exception();
						}

						data.putString("download_file_path",
								copyFile.getAbsolutePath());
						resultReceiver.send(2001, data);
					}
				} else {
					System.out.println("当前获取的连接为空");
				}

			} catch (Exception e) {

				String errorMessage = "";

				// The error text is chosen in this order: no network, then no SD card, then no
				// free space (the last entry), and otherwise errorMessages[3].
				if (!downloadService.isNetworkAvailable()) {
					errorMessage = downloadService.errorMessages[1];
				} else if (!downloadService.isSdCardMounted()) {
					errorMessage = downloadService.errorMessages[0];
				} else if (downloadService.getAvailaleSize() <= 0) {
					errorMessage = downloadService.errorMessages[downloadService.errorMessages.length - 1];
				} else {
					errorMessage = downloadService.errorMessages[3];
				}

				data.putString("download_exception_desc", errorMessage);
				resultReceiver.send(2002, data);
			} finally {
				System.out.println("结束下载");
				if (conn != null) {
					conn.disconnect();
				}

				if (downloadService.downloadingUrls.contains(downloadInfo.mDownloadUrl)) {
					downloadService.downloadingUrls.remove(downloadInfo.mDownloadUrl);
				}
			}
			break;
		}

		// The lock and the file may already be released and closed on the normal path, so errors
		// here are ignored.
		try {
			if (fileLock != null) {
				fileLock.release();
			}
		} catch (Exception e) {

		}

		try {
			if (accessFile != null) {
				accessFile.close();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Both paths are made canonical, so ".." and links are resolved first. The separator added to
	 * the prefix keeps "/a/bc" from counting as inside "/a/b". An IOException counts as outside.
	 */
	private static boolean isWithin(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	final DownloadService downloadService;

	public DownloadTask(DownloadService downloadService,
			ResultReceiver resultReceiver, DownloadInfo downloadInfo) {
		super();
		this.downloadService = downloadService;
		this.resultReceiver = resultReceiver;
		this.downloadInfo = downloadInfo;
		downloadService.downloadingUrls.add(downloadInfo.mDownloadUrl);
	}

}
