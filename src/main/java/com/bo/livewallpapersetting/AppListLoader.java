/*
 * Background task that fetches the app list for Config.packageName through PhoneClient and parses
 * the JSON reply with Gson into a ResourceList. It copies the reply's four parts onto the
 * SettingActivity fields, then posts a message to the activity's handler. The message's arg1 is
 * STATE_SETTING on success, or STATE_IDLE when the reply is null or fails to parse.
 */
package com.bo.livewallpapersetting;

import android.os.Message;

import com.bo.livewallpapersetting.model.ResourceList;
import com.google.gson.Gson;

class AppListLoader implements Runnable {
	
	final SettingActivity activity;
	
	AppListLoader(final SettingActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		final String appsJson = PhoneClient.doPostAppList(activity, Config.packageName, 10, 1, 0);
		final Message message = new Message();
		if (appsJson != null) {
			try {
				final Gson g = new Gson();
				final ResourceList resourceList = g.fromJson(appsJson, ResourceList.class);
				// Every field is assigned before sendMessage, so the handler finds the lists
				// filled in when it sees STATE_SETTING.
				activity.recommendData = resourceList.redata;
				activity.liveWallpaperData = resourceList.listdata;
				activity.adData = resourceList.addata;
				activity.title = resourceList.title;

				message.arg1 = SettingActivity.STATE_SETTING;
			} catch (Exception e) {

				message.arg1 = SettingActivity.STATE_IDLE;
			}
		} else {
			message.arg1 = SettingActivity.STATE_IDLE;
		}
		activity.handler.sendMessage(message);
	}
}
