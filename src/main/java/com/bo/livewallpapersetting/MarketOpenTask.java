/*
 * Runnable that calls PhoneClient.doPostGotoMarket with Config.mChannelId, Config.mUn and the
 * package name of one stored resource.
 */
package com.bo.livewallpapersetting;

import com.bo.livewallpapersetting.model.AppResource;

class MarketOpenTask implements Runnable {
	
	final SettingActivity activity;
	private final AppResource resource;
	
	MarketOpenTask(final SettingActivity activity, final AppResource resource) {
		this.activity = activity;
		this.resource = resource;
	}
	
	public void run() {
		PhoneClient.doPostGotoMarket(activity, Config.mChannelId, Config.mUn, resource.package_name);
	}
}
