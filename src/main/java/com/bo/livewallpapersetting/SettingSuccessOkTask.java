/*
 * Runnable started on a new thread when OK is pressed; it sends doPostSetttingSuccessOk with the
 * channel id, Config.mUn and the package name.
 */
package com.bo.livewallpapersetting;

class SettingSuccessOkTask implements Runnable {
	
	final SettingSuccessActivity activity;
	
	SettingSuccessOkTask(final SettingSuccessActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		PhoneClient.doPostSetttingSuccessOk(activity, Config.mChannelId, Config.mUn, activity.getPackageName());
	}
}
