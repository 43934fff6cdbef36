/*
 * Static entry points for outside code. start and destory start or stop WallUsedService through an
 * explicit class intent. downloadXiuBiZhi either relaunches the installed
 * Config.SHOWWALLPAPER_PACKAGENAME app or, when that package is absent, shows a download dialog
 * whose confirm button starts the download.
 */
package com.bo.livewallpapersetting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bo.livewallpapersetting.model.AppResource;
import com.bo.livewallpapersetting.service.WallUsedService;
import com.bo.livewallpapersetting.util.Utilities;

public class WaLLManager {

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, WallUsedService.class);
		context.startService(intent);
	}
	
	public static void destory(Context context){
		Intent intent = new Intent();
		intent.setClass(context, WallUsedService.class);
		context.stopService(intent);
	}
	
	public static void downloadXiuBiZhi(Context context){
		// An installed package with no launcher activity gets a null launch intent, and then
		// nothing happens.
		if (Utilities.isPackageExists(context, Config.SHOWWALLPAPER_PACKAGENAME)) {
			PackageManager packageManager = context.getPackageManager();
			
			Intent intentShowWallpaper = packageManager.getLaunchIntentForPackage(Config.SHOWWALLPAPER_PACKAGENAME);
			if (intentShowWallpaper != null) {
				// relaunch the installed wallpaper app with the "switch" extra
				Intent switchscene = new Intent();
				// A fresh intent targets the launch component so the "switch" extra (value 1) can
				// be added with MAIN/LAUNCHER. FLAG_ACTIVITY_NEW_TASK is needed because the
				// context may not be an Activity.
				switchscene.setComponent(new ComponentName(intentShowWallpaper.getComponent().getPackageName(), 
										intentShowWallpaper.getComponent().getClassName()));
				
				switchscene.putExtra("switch", 1);
				switchscene.setAction("android.intent.action.MAIN");
				switchscene.addCategory("android.intent.category.LAUNCHER");
				switchscene.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				switchscene.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
				context.startActivity(switchscene);
			}

		} else {
			// This AppResource sets only a name for the dialog;
			// ShowWallpaperDownloadDialogListener supplies every download detail.
			final AppResource resource = new AppResource();
			resource.name = "秀壁纸";
			Utilities.showDownloadDialog(context, resource, new ShowWallpaperDownloadDialogListener(context));
		}
	}
}
