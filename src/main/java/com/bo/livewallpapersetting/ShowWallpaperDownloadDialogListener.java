/*
 * Dialog listener that needs only a Context. It requests a download URL for
 * Config.SHOWWALLPAPER_PACKAGENAME from PhoneClient and passes the URL to DownloadManager.
 */
package com.bo.livewallpapersetting;

import android.content.Context;
import android.content.DialogInterface;

import com.bo.livewallpapersetting.download.DownloadManager;

class ShowWallpaperDownloadDialogListener implements DialogInterface.OnClickListener {
	
	private final Context context;
	
	ShowWallpaperDownloadDialogListener(final Context context) {
		this.context = context;
	}
	
	public void onClick(final DialogInterface dialog, final int which) {
		// Config is initialised first when mUn is null or empty, because mUn is sent with the
		// request. Any exception is swallowed and the download still goes ahead.
		try {
			if(Config.mUn==null || Config.mUn.equals("")){
				Config.initConfig(context);
			}
		} catch (Exception e) {
		}
		// The same fixed id 11111 and version "1.2.7" go to both calls. The last argument is null
		// here.
		final String downloadUrl = PhoneClient.doPostStartDownload(context, 11111, Config.mChannelId, Config.mUn, "1.2.7", Config.SHOWWALLPAPER_PACKAGENAME, 0, "bz", null);
		DownloadManager.startDownload(context, 11111, "秀壁纸", Config.SHOWWALLPAPER_PACKAGENAME, "1.2.7", downloadUrl, Config.saveApkPath, 0);		
	}	
}
