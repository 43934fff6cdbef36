/*
 * Dialog listener for SettingSuccessActivity's download prompt; for any button index it passes its
 * stored AppResource to handleResource.
 */
package com.bo.livewallpapersetting;

import android.content.DialogInterface;

import com.bo.livewallpapersetting.model.AppResource;

class SuccessDialogClickListener implements DialogInterface.OnClickListener {
	
	final SettingSuccessActivity activity;
	private final AppResource resource;
	
	SuccessDialogClickListener(final SettingSuccessActivity activity, final AppResource resource) {
		this.activity = activity;
		this.resource = resource;
	}
	
	public void onClick(final DialogInterface dialog, final int which) {
		activity.handleResource(resource);
	}
}
