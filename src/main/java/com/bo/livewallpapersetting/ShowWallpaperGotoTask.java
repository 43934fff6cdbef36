/*
 * Runnable that sends doPostGotoShowWallpaper and then finishes the activity, so the screen closes
 * only after that call returns.
 */
package com.bo.livewallpapersetting;

class ShowWallpaperGotoTask implements Runnable {
	
	final SettingActivity activity;
	
	ShowWallpaperGotoTask(final SettingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		PhoneClient.doPostGotoShowWallpaper(activity, Config.mChannelId, Config.mUn, Config.SHOWWALLPAPER_PACKAGENAME);
		activity.finish();
	}
}
