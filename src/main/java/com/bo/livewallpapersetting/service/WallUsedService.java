package com.bo.livewallpapersetting.service;

import android.app.Service;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.bo.livewallpapersetting.Config;
import com.bo.livewallpapersetting.https.LauncherHttpService;
import com.bo.livewallpapersetting.https.config.GlobalConfig;
import com.bo.livewallpapersetting.model.AppResource;

import java.util.List;

import org.json.JSONObject;

public class WallUsedService extends Service {

	/**
	 * One background thread is shared by all instances. It is started in the static block before
	 * any Handler takes its looper.
	 */
	static HandlerThread handlerThread = new HandlerThread("active.op");
	Handler handler = new Handler(handlerThread.getLooper());
	public static final long one_second = 1000;
	public static final long one_minute = 1000 * 60;
	public static final long one_hour = 1000 * 60 * 60;
	static long postInterval;
	static long retryInterval;
	static long shortRetryInterval;
	int count;
	Runnable checkRunnable;
	SharedPreferences prefs;
	public List<AppResource> adData;
	private String okResponse = "ok";
	public static final String TIME_PREFS = "time_prefs";
	public static final String KEY_TIME = "time";

	static {
		handlerThread.start();
		// After a successful post, the next one waits 12 hours. A failed post, or 20 misses, waits
		// 30 minutes. While the wallpaper is unused, checks repeat every 5 seconds.
		postInterval = one_hour * 12;
		retryInterval = one_minute * 30;
		shortRetryInterval = one_second * 5;
	}

	/**
	 * True only when the active live wallpaper comes from this app's own package.
	 */
	final boolean isWallpaperInUse() {
		WallpaperManager wPManager = WallpaperManager.getInstance(this);
		WallpaperInfo wpInfo = wPManager.getWallpaperInfo();

		if (wpInfo != null
				&& wpInfo.getPackageName().equals(getPackageName())) {
			return true;
		}
		return false;
	}

	private static String buildUrl(String methodName) {

		return Config.BASEURL + methodName;
	}

	/**
	 * Replaces checkRunnable, which the task reposts to reschedule itself.
	 */
	public void SendInfoToSerivce(Context context, long delayMillis) {
		checkRunnable = new WallCheckTask(this, context);
		handler.postDelayed(checkRunnable, delayMillis);

	}


	/**
	 * Returns true only when the response body is exactly "ok"; a null result or any exception
	 * gives false.
	 */
	public boolean doPostAppList(Context mContext, String mPackageName) {
		// Refreshes the network type that getResposeStr uses to decide on a proxy.
		GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService
				.checkNetworkStatus(mContext);
		try {
			// Identifiers are loaded lazily when the device id is null or empty.
			if (Config.mUn == null || Config.mUn.equals("")) {
				Config.initConfig(mContext);
			}

			JSONObject newParam = new JSONObject();

			String url = buildUrl("applist");

			url += "?wp=" + mPackageName + "&imei=" + Config.mUn
					+ "&channelId=" + Config.mChannelId + "&datastatus=0";
			String req_result = new LauncherHttpService()
					.getResposeStr(mContext, url, newParam);
			System.out.print("url=" + url);
			Log.i("setting", "url");
			Log.d("setting", "setting-->req_result = " + req_result);
			if (okResponse.equals(req_result)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;

	}

	public long getPostTime() {
		prefs = getApplicationContext().getSharedPreferences(TIME_PREFS,
				MODE_PRIVATE);
		return prefs.getLong(KEY_TIME, 0);
	}

	public void setPostTime(long time) {
		prefs = getApplicationContext().getSharedPreferences(TIME_PREFS,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(KEY_TIME, time);
		editor.commit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		long postTime = getPostTime();
		long sinceLastPost = System.currentTimeMillis() - postTime;
		// If more than 12 hours have passed, or no time is stored (0), the first check runs after
		// one second.
		if (sinceLastPost > postInterval) {
			SendInfoToSerivce(getApplicationContext(), one_second);
		} else {
			// A stored time in the future counts as just posted, so the full 12-hour delay
			// applies.
			if (sinceLastPost < 0) {
				sinceLastPost = 0;
			}
			long newPostTime = (postInterval - sinceLastPost);
			// The delay is what remains of the interval, with a one-second floor. A post 11 hours
			// ago gives 3,600,000 ms.
			if(newPostTime > one_second){
				newPostTime = postInterval - sinceLastPost;
			}else{
				newPostTime = one_second;
			}
			Log.i("setting", "wall::has posed::delay " + newPostTime);
			SendInfoToSerivce(getApplicationContext(), newPostTime);
		}

	}
	
	@Override
	public void onDestroy() {
		// Removes the pending check so it does not run after the service is destroyed; the shared
		// thread keeps running.
		handler.removeCallbacks(checkRunnable);
		Log.i("setting", "---->onDestroy");
		super.onDestroy();
	}

}
