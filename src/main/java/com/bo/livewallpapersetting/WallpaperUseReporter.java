/*
 * Runnable that sends doPostLiveWallpaperUse with Config.mChannelId, Config.mUn and the activity's
 * package name.
 */
package com.bo.livewallpapersetting;

class WallpaperUseReporter implements Runnable {
	
	final SettingActivity activity;
	
	WallpaperUseReporter(final SettingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		PhoneClient.doPostLiveWallpaperUse(activity, Config.mChannelId, Config.mUn, activity.getPackageName());		
	}
}
