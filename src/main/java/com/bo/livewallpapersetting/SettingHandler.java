/*
 * Handler for the state code that AppListLoader puts in arg1. STATE_SETTING shows the activity's
 * content and then saves the app resources; STATE_IDLE and any other value do nothing.
 */
package com.bo.livewallpapersetting;

import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {

	final SettingActivity activity;
	
	SettingHandler(final SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		final int switch_state = message.arg1;
		if (switch_state == SettingActivity.STATE_IDLE) {
		} else if (switch_state == SettingActivity.STATE_SETTING) {
			activity.show();
			activity.saveAppResources();
		}
	}
}
