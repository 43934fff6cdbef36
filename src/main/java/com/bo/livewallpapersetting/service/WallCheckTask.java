package com.bo.livewallpapersetting.service;

import android.content.Context;
import android.util.Log;

/**
 * Each run queues the service's checkRunnable again, so checks repeat until onDestroy removes it.
 */
class WallCheckTask implements Runnable {

	final WallUsedService wallUsedService;
	private final Context context;

	WallCheckTask(WallUsedService service, Context context) {
		this.wallUsedService = service;
		this.context = context;
	}

	@Override
	public void run() {
		Log.d("setting", "---->time" + System.currentTimeMillis());

		if (!wallUsedService.isWallpaperInUse()) {

			// count only ever increases, so after 20 misses every later miss waits 30 minutes
			// instead of 5 seconds.
			if (wallUsedService.count >= 20) {
				wallUsedService.handler.postDelayed(
						wallUsedService.checkRunnable, wallUsedService.retryInterval);

				Log.i("setting", "wall::over 10 time::1000*60*30");
			} else {
				wallUsedService.count += 1;
				wallUsedService.handler
						.postDelayed(wallUsedService.checkRunnable,
								wallUsedService.shortRetryInterval);
				Log.i("setting", "wall::not used::" + wallUsedService.count + "::1000*10");
			}
		} else {
			Log.i("setting", "wall::used success::" + wallUsedService.count
					+ "::1000*10");
			if (wallUsedService.doPostAppList(context, context.getPackageName())) {
				Log.i("setting", "wall::post success::delay 12 hour");
				// Stores the success time so a restarted service waits out the rest of the 12
				// hours.
				wallUsedService.setPostTime(System.currentTimeMillis());
				wallUsedService.handler.postDelayed(
						wallUsedService.checkRunnable,
						wallUsedService.postInterval);
			} else {
				Log.i("setting", "wall::fail post::delay 30 minute");
				wallUsedService.handler.postDelayed(
						wallUsedService.checkRunnable,
						wallUsedService.retryInterval);
			}
		}
	}
}
