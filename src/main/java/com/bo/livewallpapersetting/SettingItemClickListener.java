/*
 * Item click listener that takes the AppResource stored as the clicked view's tag, not the
 * position, and passes it to SettingActivity.openOrDownload.
 */
package com.bo.livewallpapersetting;

import android.view.View;
import android.widget.AdapterView;

import com.bo.livewallpapersetting.model.AppResource;

class SettingItemClickListener implements AdapterView.OnItemClickListener {

	final SettingActivity activity;
	
	SettingItemClickListener(final SettingActivity activity) {
		this.activity = activity;
	}
	
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final AppResource res = (AppResource)view.getTag();
		activity.openOrDownload(res);
	}	
}
