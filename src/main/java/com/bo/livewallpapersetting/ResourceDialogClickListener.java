/*
 * Dialog listener bound to one AppResource; for any button index it passes that resource to
 * SettingActivity.openOrDownload.
 */
package com.bo.livewallpapersetting;

import android.content.DialogInterface;

import com.bo.livewallpapersetting.model.AppResource;

class ResourceDialogClickListener implements DialogInterface.OnClickListener {
	
	final SettingActivity activity;
	private final AppResource resource;
	
	ResourceDialogClickListener(final SettingActivity activity, final AppResource resource) {
		this.activity = activity;
		this.resource = resource;
	}
	
	public void onClick(final DialogInterface dialog, final int which) {
		activity.openOrDownload(resource);
	}
}
