/*
 * Callbacks that Download invokes on its worker thread. onError carries one of these error codes
 * and the last known percentage.
 */
package com.bo.livewallpapersetting.download;

import java.io.File;

public interface DownloadListener {
	
    public static final int ERROR_TYPE_ERROR_URL = 0;
    public static final int ERROR_TYPE_NO_NETMORK = 3;
    public static final int ERROR_TYPE_STORAGE_SPACE_NO_ENOUGH = 2;
    public static final int ERROR_TYPE_NO_MEDIA_MOUNTED = 4;
    public static final int ERROR_TYPE_FILE_BEING_USED = 5;
	
	public void onDownStart(int progress);
	public void onProgress(int progress, File file);
	public void onError(int errorType, int progress);
	public void onCancel();
	public void onComplete(File file);

}
