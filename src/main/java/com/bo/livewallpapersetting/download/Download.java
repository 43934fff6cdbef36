/*
 * Downloads one URL into savePath plus fileName on whatever thread runs it, resuming from bytes
 * already on disk with an HTTP Range request. Each round of run locks the file and opens a
 * connection through openConnection. It follows 302 redirects by hand, writes chunks through a
 * RandomAccessFile and reports to DownloadListener. setStop from another thread ends the read
 * loop. After three network failures in a row the thread waits on the shared sLockObject for up to
 * an hour, so a notify on that object resumes every download waiting there.
 */
package com.bo.livewallpapersetting.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.bo.livewallpapersetting.https.config.GlobalConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.channels.FileLock;

public class Download implements Runnable{

	/**
	 * Shared by all instances and used as the wait and notify monitor after repeated network
	 * failures.
	 */
	public static final Object sLockObject = new Object();
	private Context context;
	private String downloadUrl;
	private long contentLength;
	private long downloadedBytes = 0;
	private String fileName;
	private String savePath;
	private int progress = 0;
	/**
	 * Volatile so a setStop from another thread is seen by the read loop.
	 */
	private volatile boolean stop = false;
	/**
	 * The minimum change in percent between onProgress calls.
	 */
	private int progressStep = 1;
	
	private DownloadListener listener;

	private FileLock fileLock = null;


	public Download(Context context, DownloadListener listener, String downloadUrl,
			String savePath, String fileName) {
		
		this.listener = listener;
		this.downloadUrl = downloadUrl;
		this.fileName = fileName;
		this.context = context;
		this.savePath = savePath;
	}
	
	/**
	 * For network state types 3 and 4, the system HTTP proxy is used when a host is set. Redirects
	 * are turned off so that run sees each 302 and handles it.
	 */
	private HttpURLConnection openConnection(URL url) throws IOException{
		HttpURLConnection connection;
		if (GlobalConfig.CURRENT_NETWORK_STATE_TYPE == 3 
		        || GlobalConfig.CURRENT_NETWORK_STATE_TYPE == 4) {//http 方式  
			Proxy proxy = null;
			// proxy  
            String proxyHost;
            String proxyPort;
			if (Build.VERSION.SDK_INT >= 14) {
                proxyHost = System.getProperties().getProperty("http.proxyHost");
                proxyPort = System.getProperties().getProperty(
                        "http.proxyPort");
            } else {
                proxyHost = android.net.Proxy.getHost(context);
                proxyPort = "" + android.net.Proxy.getPort(context);
            }
            if (proxyHost != null) {
                InetSocketAddress sa = InetSocketAddress.createUnresolved(proxyHost, Integer.valueOf(proxyPort));
                proxy = new Proxy(Proxy.Type.HTTP, sa); 
                // create HttpURLConnection  
                connection = (HttpURLConnection)url.openConnection(proxy);
            }else{
                connection = (HttpURLConnection) url.openConnection();
            }
		} else {
            connection = (HttpURLConnection) url.openConnection();
		}
		connection.setRequestMethod("GET");
		connection.setRequestProperty("User-Agent", "Acme Home");
	    connection.setDoInput(true);
		connection.setDoOutput(false);
		connection.setUseCaches(false);
		connection.setInstanceFollowRedirects(false);
		connection.setConnectTimeout(GlobalConfig.HTTP_CONNECTION_TIMEOUT);
		connection.setReadTimeout(GlobalConfig.HTTP_SO_TIMEOUT);
		return connection;
	}
	
	/**
	 * tryLock returns null when another program holds the lock. The exception that follows lands
	 * in the catch, which reports the same file-in-use error and closes the file.
	 */
	private boolean tryLockFile(RandomAccessFile raf) {
		boolean isLockSuc = false;
		try {
			fileLock = raf.getChannel().tryLock();
			if (!fileLock.isValid()) {
				listener.onError(DownloadListener.ERROR_TYPE_FILE_BEING_USED, progress);
				raf.close();
			} else {
				isLockSuc = true;
			}
		} catch (Exception e) {
			listener.onError(DownloadListener.ERROR_TYPE_FILE_BEING_USED, progress);
			try {
				raf.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return isLockSuc;
	}
	
	/**
	 * Skips a null or already released lock, so every exit path can call it.
	 */
	public static void freeFileLock(FileLock fileLock) {
		try {
			if (fileLock != null && fileLock.isValid())
				fileLock.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For "bytes 400-999/1000" this returns 1000. With no "/", substring(0) keeps the whole text,
	 * parsing fails and the result is -1.
	 */
	private long parseTotalLength(String contentRange) {
		long totalLength = -1;
		if (contentRange == null || contentRange.length() == 0) {
		    return totalLength;
		}
		int index = contentRange.indexOf("/");
		String totalLengthStr = contentRange.substring(index + 1, contentRange.length());
		try {
			totalLength = Long.valueOf(totalLengthStr);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return totalLength;
	}
	
	public int getProgress() {
		return progress;
	}

	/**
	 * Free space in KiB: 1000 free blocks of 4096 bytes give 4000.
	 */
	public long getStorageSize() {
		long blockSize;
		long availableBlockCount;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			blockSize = stat.getBlockSize();
			availableBlockCount = stat.getAvailableBlocks();
		} else {
			File path = Environment.getRootDirectory();
			StatFs stat = new StatFs(path.getPath());
			blockSize = stat.getBlockSize();
			availableBlockCount = stat.getAvailableBlocks();
		}
		return (blockSize * availableBlockCount) / 1024;
	}
	
	public boolean isStop() {
		return stop;
	}
	
	public void run(){
		int currentNetErrorCount = 0;
		// Plain concatenation, so savePath must end with a separator.
		String downloadFilePath = savePath + fileName;
		if (listener != null) {
			listener.onDownStart(progress);
		}
		boolean isDown = true;
		while (isDown) {
		    File dirFile = new File(savePath);
			if (!dirFile.exists()) {
			    dirFile.mkdirs();
			}
			File file = new File(downloadFilePath);
			HttpURLConnection conn = null;
			RandomAccessFile rFile = null;
			boolean isLockFileSuc = false;
			try {
				if (!file.exists()) {
				    file.createNewFile();
				}
				// "rwd" writes file content to storage synchronously on each write.
				rFile = new RandomAccessFile(file, "rwd");
				isLockFileSuc = tryLockFile(rFile);
				if (!isLockFileSuc) {
				    return;
				}
				// A file left by an earlier round or run is resumed from its current length.
				downloadedBytes = file.length();
				URL url = new URL(downloadUrl);
				if (downloadedBytes == 0) {
					conn = openConnection(url);
					conn.connect();
					contentLength = conn.getContentLength();
				} else {
					conn = openConnection(url);
					conn.setAllowUserInteraction(true);
					conn.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
					conn.connect();
					// On a ranged reply Content-Length counts only the remaining bytes: 400 on
					// disk plus a header of 600 gives 1000.
					if (conn.getHeaderField("Content-Length") != null) {
						contentLength = downloadedBytes + Long.valueOf(conn.getHeaderField("Content-Length"));
					} else {
						// Content-Range ends with the whole file's length
						contentLength = parseTotalLength(conn.getHeaderField("Content-Range"));
					}
				}
				int statusCode = conn.getResponseCode();
				// The new location is tried on the next loop round.
				if (statusCode == 302) {
				    downloadUrl = conn.getHeaderField("location");
				    // the next round locks and opens the same file again
				    freeFileLock(fileLock);
				    rFile.close();
				    conn.disconnect();
				    continue;
				}
				// A server that ignores the Range sends the whole file again, which replaces the
				// part on disk.
				if (statusCode == HttpURLConnection.HTTP_OK && downloadedBytes > 0) {
					downloadedBytes = 0;
					rFile.setLength(0);
					contentLength = conn.getContentLength();
				}
				// 2 MiB or less reports every 2 percent, larger files every 1 percent. An unknown
				// length of -1 also falls in the first group.
				if (contentLength <= 2 * 1024 * 1024) {
                    progressStep = 2;
                } else {
                    progressStep = 1;
                }
				InputStream inStream = conn.getInputStream();
				if (inStream == null) {
				    throw new RuntimeException("stream is null");
				}
				rFile.seek(downloadedBytes);
				byte buf[] = new byte[1024 * 512];
				int numread;
				int lastProgress = 0;
				do {
					numread = inStream.read(buf);
					if (numread <= 0) {
						break;
					}
					// a failed write is reported as a storage error ("2")
					try {
						rFile.write(buf, 0, numread);
						downloadedBytes += numread;
						// without a length the progress is unknown until the file ends
						if (contentLength > 0) {
							// 250000 of 1000000 bytes gives 25.
							progress = (int) ((downloadedBytes * 100) / contentLength);
						}
						if (progress - lastProgress >= progressStep || progress >= 100) {
							lastProgress = progress;
							if (!stop && listener != null)
							    listener.onProgress(progress, file);
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw new Exception("2");
					}
				} while (!stop);
				if (progress >= 100 || (contentLength <= 0 && !stop)) {
					// A partial file named "foo" becomes "foo.apk", so the partial and finished
					// files never share a name.
					File newFile = new File(downloadFilePath + ".apk");
					file.renameTo(newFile);
					if (listener != null) {
					    listener.onComplete(newFile);
                    }
				} else if (stop){
					if (listener != null) {
					    listener.onCancel();
					}
				}
				isDown = false;
				// Marks the download as finished, so isStop also returns true after a normal
				// completion.
				stop = true;
				inStream.close();
				freeFileLock(fileLock);
				rFile.close();
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
				freeFileLock(fileLock);
				try {
					if (rFile != null) {
						rFile.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if ("2".equals(e.getMessage())) {
					if (listener != null) {
					    listener.onError(DownloadListener.ERROR_TYPE_STORAGE_SPACE_NO_ENOUGH, progress);
					}
					// a write that failed fails again: the download ends with this error
					return;
				} 
				// Other failures retry from the current file length. Only the third failure in a
				// row reports no network and waits.
				currentNetErrorCount ++;
				if (currentNetErrorCount > 2) {
					currentNetErrorCount = 0;
					if (listener != null) {
					    listener.onError(DownloadListener.ERROR_TYPE_NO_NETMORK, progress);
					}
					synchronized(Download.sLockObject){
						try {
							if (conn != null) {
							    conn.disconnect();
							}
							// Waits at most one hour or until notified, then loops again. An
							// interrupt ends the download.
							Download.sLockObject.wait(3600000L);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
							return;
						}
					}
				}
				
			} 
		} // while end
	}
	
	public void setStop(boolean stop) {
		this.stop = stop;
	}
}
