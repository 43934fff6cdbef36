/*
 * Runnable started by SettingSuccessActivity.handleResource after the market opens for a type 2
 * resource; it sends doPostGotoMarket with that resource's package name.
 */
package com.bo.livewallpapersetting;

import com.bo.livewallpapersetting.model.AppResource;

class SuccessMarketOpenTask implements Runnable {
	
	final SettingSuccessActivity activity;
	private final AppResource resource;
	
	SuccessMarketOpenTask(final SettingSuccessActivity activity, final AppResource resource) {
		this.activity = activity;
		this.resource = resource;
	}
	
	public void run() {
		PhoneClient.doPostGotoMarket(activity, Config.mChannelId, Config.mUn, resource.package_name);
	}
}
