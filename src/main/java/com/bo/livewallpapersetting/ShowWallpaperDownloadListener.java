/*
 * Activity-bound counterpart of ShowWallpaperDownloadDialogListener. For any button, it requests a
 * download URL for Config.SHOWWALLPAPER_PACKAGENAME and passes the activity's xbzChannel. It then
 * starts the download with the same id 11111 and version "1.2.7". Config is used as it is, without
 * being initialised first.
 */
package com.bo.livewallpapersetting;

import android.content.DialogInterface;

import com.bo.livewallpapersetting.download.DownloadManager;

class ShowWallpaperDownloadListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	
	ShowWallpaperDownloadListener(final SettingActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(final DialogInterface dialog, final int which) {
		final String downloadUrl = PhoneClient.doPostStartDownload(activity, 11111, Config.mChannelId, Config.mUn, "1.2.7", Config.SHOWWALLPAPER_PACKAGENAME, 0, "bz", activity.xbzChannel);
		DownloadManager.startDownload(activity, 11111, "秀壁纸", Config.SHOWWALLPAPER_PACKAGENAME, "1.2.7", downloadUrl, Config.saveApkPath, 0);		
	}	
}
