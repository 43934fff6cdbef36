/*
 * Receiver tied to a SettingActivity that reacts to package-added broadcasts by matching the new
 * package name against the activity's recommendData and liveWallpaperData lists. A match in the
 * recommended list reloads the recommended icons. A match in the wallpaper list moves that entry
 * to the end and rebuilds the wallpaper grid.
 */
package com.bo.livewallpapersetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bo.livewallpapersetting.model.AppResource;

class PackageAddedReceiver extends BroadcastReceiver {
	
	final SettingActivity activity;
	
	PackageAddedReceiver(final SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// For package broadcasts the intent data is a package: URI, so its scheme-specific
			// part is the bare package name.
			final String packageName =  intent.getData().getSchemeSpecificPart();
			
			if (activity.recommendData != null) {
				for ( int i = 0 ; i < activity.recommendData.size(); ++i ) {
					if (activity.recommendData.get(i).package_name.equals(packageName)) {
						activity.loadRecommendIcon();
						// Only the first match is acted on, because one reload already covers the
						// whole list.
						break;
					}
				}
			}
			
			if (activity.liveWallpaperData != null) {
				for ( int i = 0 ; i < activity.liveWallpaperData.size(); ++i ) {
					if (activity.liveWallpaperData.get(i).package_name.equals(packageName)) {
						// move the newly installed wallpaper to the end of the list
						final AppResource resource = activity.liveWallpaperData.remove(i);
						activity.liveWallpaperData.add(resource);
						activity.populateWallpaperGrid();
						break;
					}
				}
			}
		}
	}
}
