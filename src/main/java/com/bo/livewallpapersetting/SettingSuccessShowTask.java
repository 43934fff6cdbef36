/*
 * Runnable started from initAds; it sends doPostSetttingSuccessShow with the channel id,
 * Config.mUn and the package name.
 */
package com.bo.livewallpapersetting;

class SettingSuccessShowTask implements Runnable {
	
	final SettingSuccessActivity activity;
	
	SettingSuccessShowTask(final SettingSuccessActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		PhoneClient.doPostSetttingSuccessShow(activity, Config.mChannelId, Config.mUn, activity.getPackageName());
	}
}
