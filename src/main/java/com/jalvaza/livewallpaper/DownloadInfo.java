package com.jalvaza.livewallpaper;

/**
 * One apk to download into DownloadService.DEFAULT_DOWNLOAD_FOLDER on external storage.
 */
class DownloadInfo {

    String mTitle;
    String mDownloadUrl;
    String mPackageName;
    String filePath = DownloadService.DEFAULT_DOWNLOAD_FOLDER;

    DownloadInfo(String title, String downloadUrl, String packageName) {
        this.mTitle = title;
        this.mDownloadUrl = downloadUrl;
        this.mPackageName = packageName;
    }
}
