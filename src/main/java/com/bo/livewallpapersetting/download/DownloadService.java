/*
 * A started service that takes download requests from DownloadManager's extras and installs a file
 * that is already on disk. Otherwise it starts one Download thread per URL not already in
 * mDownloadingInfoList. The static lists are shared by every caller in the process. While the
 * service runs, its receiver listens for package add and remove broadcasts.
 */
package com.bo.livewallpapersetting.download;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Process;
import android.widget.Toast;

import com.bo.livewallpapersetting.https.LauncherHttpService;
import com.bo.livewallpapersetting.util.Utilities;

import java.io.File;
import java.util.ArrayList;

public class DownloadService extends Service {

    /**
     * Compared by URL before starting a download, so a request whose URL is listed only shows a
     * toast.
     */
    public static ArrayList<DownloadInfo> mDownloadingInfoList = new ArrayList<DownloadInfo>();
	public static ArrayList<DownloadInfo> mDownloadInfoList = new ArrayList<DownloadInfo>();
	private int startId = -1;
	
	private PackageAddedReceiver receiver;
	
	private int  getResourceId(String name,String type){
	    return getResources().getIdentifier(name, type, getPackageName());
	}
	
	/**
	 * receiver is set to null so that onDestroy does not unregister it a second time, which would
	 * throw. The process is then killed.
	 */
	final void finish() {
		unregisterReceiver(receiver);
		receiver = null;
		stopSelf();
		Process.killProcess(Process.myPid());
	}
	
	public void onDestroy() {
		// a stop that did not come through finish() lets the receiver go here
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	public IBinder onBind(Intent intent) {
	    return null;
	}
	
	public void onCreate() {
		IntentFilter patIntentFilter = new IntentFilter();
		patIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		patIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		patIntentFilter.addDataScheme("package");
		receiver = new PackageAddedReceiver(this);
		registerReceiver(receiver, patIntentFilter);
		super.onCreate();
	}
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int resourceId = intent.getIntExtra("resourceId", 0);
			String downloadUrl = intent.getStringExtra("downloadUrl");
			String downPath = intent.getStringExtra("downPath"); 
			String fileName = intent.getStringExtra("resourceName");
			String title = intent.getStringExtra("resourceName");
			// A name without an "apk" ending gets ".apk" added for the existence check. title
			// keeps the raw name for Download, whose finished file adds the ".apk" itself.
			if(!fileName.endsWith("apk")){
			    fileName += ".apk";
			}
			String packageName = intent.getStringExtra("packageName");
			String version = intent.getStringExtra("version");
			int type = intent.getIntExtra("retype", 0);
			DownloadInfo info = new DownloadInfo(resourceId,fileName,downloadUrl,packageName,version,downPath,type);
			File targetFile = new File(downPath + fileName);
			// A file already at the target path is installed at once, with no network use.
			if(targetFile.exists()){
                mDownloadInfoList.add(info);
			    Utilities.startInstall( this, targetFile);
			}else{
			    if (LauncherHttpService.isNetworkAvailable(this)) {
			        boolean hasExist = false;
			        for(int i=0;i<mDownloadingInfoList.size();i++){
			            if(mDownloadingInfoList.get(i).mDownloadUrl.equals(info.mDownloadUrl)){
			                hasExist = true;
                            break;
			            }
			        }
			        if(hasExist){
			            Toast.makeText(this, "当前应用已在下载中，请耐心等待...", Toast.LENGTH_SHORT).show();
                    }else{
                        mDownloadInfoList.add(info);
                        Download loader = new Download(this, new NotifyDownloadListener(this,info,null,null,null,null), 
                                info.mDownloadUrl, info.filePath, title);
                        Thread t = new Thread(loader);
                        t.start();
                    } 
    			} else { 
    			    Toast.makeText(this, getResources().getString(getResourceId("network_tryAgain", "string")), Toast.LENGTH_SHORT).show();
    			}
			}
		} 
		return super.onStartCommand(intent, flags, startId);
    }
}
