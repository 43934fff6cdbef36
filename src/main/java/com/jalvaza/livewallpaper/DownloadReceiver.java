/*
 * Turns download result codes into status-bar notifications, one for each download, keyed by the
 * hash of its "download_key" string. Code 1999 creates an ongoing notification, 2000 updates its
 * percentage, 2001 installs the finished APK or makes the notification install it on tap, and 2002
 * shows the failure text. Static helpers run a command and collect its output, read an APK's
 * ApplicationInfo, and launch the package installer after checking that the archive parses.
 */
package com.jalvaza.livewallpaper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.mywall.livewallpaper.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class DownloadReceiver extends ResultReceiver {
	private Context mContext;
	private NotificationManager nm;
	/**
	 * Maps key.hashCode() to that download's notification so that later result codes update the
	 * same entry. The same int is also used as the NotificationManager id.
	 */
	private HashMap<Integer, Notification> notifications = new HashMap<Integer, Notification>();
	private HashMap<Integer, String> notificationTitles = new HashMap<Integer, String>();
	long downloadedLength;
	long totalLength = 1l;

	public DownloadReceiver(Context context, Handler handler) {
		super(handler);
		mContext = context;
		nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Runs the command directly, with no shell. The output holds all of stderr, then a newline,
	 * then all of stdout. result is assigned only after both streams are fully read, so any
	 * exception returns "". The process is destroyed in finally in every case.
	 */
	public static String exec(String[] cmd) {
		String result = "";
		ProcessBuilder builder = new ProcessBuilder(cmd);
		Process process = null;
		
		InputStream in = null;
		InputStream err = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			process = builder.start();
			err = process.getErrorStream();
			int c;
			while ((c = err.read()) != -1)
				out.write(c);
			out.write('\n');
			in = process.getInputStream();
			while ((c = in.read()) != -1)
				out.write(c);
			result = new String(out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
			if (err != null)
				err.close();
			if (in != null)
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null)
				process.destroy();
		}
		return result;
	}
	
	/**
	 * Reflectively builds the hidden PackageParser with the archive path and calls its
	 * four-argument parsePackage with default display metrics and flags 0. The parsed package's
	 * applicationInfo field is returned. A null field falls through to return null. Any reflection
	 * or parse exception goes to the public PackageManager check instead.
	 */
	public static ApplicationInfo getApplicationInfo(String archiveFilePath,Context mContext) { 
        Class<?> pkgParserCls;  
        
        try {  
            pkgParserCls = Class.forName("android.content.pm.PackageParser");  
            Object pkgParser;   
            pkgParser = pkgParserCls.getConstructor(String.class).newInstance(archiveFilePath);  
            DisplayMetrics metrics = new DisplayMetrics();   
            metrics.setToDefaults();  
            
            Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", File.class, String.class,DisplayMetrics.class, int.class);  
             
            Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, new File(archiveFilePath), archiveFilePath,metrics, 0);  
            
            Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
            ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);  
            
            
            Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");  
            Object assetManager = assetMagCls.newInstance();  
            Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", String.class);
            assetMag_addAssetPathMtd.invoke(assetManager, archiveFilePath);   
            
            Resources res = mContext.getResources();  
            Constructor<Resources> resCstr = Resources.class.getConstructor(assetManager.getClass(),res.getDisplayMetrics().getClass(), res.getConfiguration().getClass());  
            res = resCstr.newInstance(assetManager, res.getDisplayMetrics(), res.getConfiguration());  
            
            if (info != null) { 
            	return info;
            }
        } catch (Exception e) {  
            // the platform's hidden parser is missing or differs: its public check reads the
            // archive, and one that it cannot parse is treated as broken
            PackageInfo pkg = mContext.getPackageManager().getPackageArchiveInfo(archiveFilePath, 0);
            return pkg == null ? null : pkg.applicationInfo;
        }  
        
        
        return null; 
    } 
	
	
	/**
	 * A null context returns silently. A null file only shows a toast. An archive that neither
	 * parser can read is deleted so that a fresh download is needed.
	 */
	public static void installApkFile(Context mContext,File downloadFile){
		if(mContext==null){
			return;
		}
		
		if(downloadFile==null){
			Toast.makeText(mContext, "文件被破坏或不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		ApplicationInfo info = getApplicationInfo(downloadFile.getAbsolutePath(), mContext);
		if(info==null){
			Toast.makeText(mContext, "文件被破坏或不存在，建议重新下载", Toast.LENGTH_SHORT).show();
			if(downloadFile!=null&&downloadFile.exists()) downloadFile.delete();
			return;
		}
		// Mode 705 gives the owner full access and everyone else read and execute, so the
		// installer, running as a different app, can open a file in this app's storage.
		exec(new String[]{"chmod","705",downloadFile.getAbsolutePath()});
   	 	Intent intent = new Intent(Intent.ACTION_VIEW);
   	 	// FLAG_ACTIVITY_NEW_TASK is needed because the context here may be a service or receiver
   	 	// rather than an Activity.
   	 	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   	 	intent.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
   	 	mContext.startActivity(intent);
	}
	
	
    @Override
    protected void onReceiveResult(int code, Bundle data) {
        super.onReceiveResult(code, data);
        
        // key must be present: every case calls key.hashCode(), so a bundle without "download_key"
        // throws NullPointerException.
        String key = data.getString("download_key");
        String downloadpackagename = data.getString("download_packagename");
        String downloadfilename = data.getString("download_file_name");
        String downloadfilepath = data.getString("download_file_path");
        String exceptiondesc = data.getString("download_exception_desc");
        
        Notification n = null;
        switch (code) {
        case 1999:
        	// Only the first start result for a key creates a notification. Repeated starts for
        	// the same key change nothing.
        	if (!notifications.containsKey(key.hashCode())) {
        		n = new Notification();
        		n.icon = R.drawable.ic_launcher;
        		n.tickerText = "开始下载";
        		Intent ni = new Intent(Intent.ACTION_RUN);
                PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                		ni, PendingIntent.FLAG_UPDATE_CURRENT);
        		n.setLatestEventInfo(mContext, downloadfilename, "正在下载-0%", contentIntent);
        		n.flags = Notification.FLAG_ONGOING_EVENT;
        		nm.notify(key.hashCode(), n);
        		notifications.put(key.hashCode(), n);
            }
            break;
        case 2000:
        	 downloadedLength = data.getLong("cur_download_length");
     		 totalLength = data.getLong("download_file_length");
     		 // a reply without Content-Range gives no total (-1): the progress is then unknown
     		 int percent = totalLength > 0 ? (int) ((downloadedLength * 100) / totalLength) : 0;
     		 // Example: 512000 of 2048000 bytes gives (512000 * 100) / 2048000 = 25, shown as 25%.
     		 // Progress for a key without a start notification is dropped.
     		 n = notifications.get(key.hashCode());
     		 Intent ni = new Intent(Intent.ACTION_RUN);
             PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, ni, PendingIntent.FLAG_UPDATE_CURRENT);

             if (n != null) {
     			n.setLatestEventInfo(mContext, downloadfilename, "正在下载-" + percent + "%", contentIntent);
     		    nm.notify(key.hashCode(), n);
             }
             break;
        case 2001:
       	  n = notifications.get(key.hashCode());
          // The file path is built the same way DownloadService builds it: external storage root +
          // DEFAULT_DOWNLOAD_FOLDER + file name.
          File downloadFile = new File(Environment.getExternalStorageDirectory()+DownloadService.DEFAULT_DOWNLOAD_FOLDER+downloadfilename);
          // If the file is there, installation starts at once and the notification is removed. The
          // tap-to-install notification below is used only when the file is not found.
          if(downloadFile.exists()){
   	    	  installApkFile(mContext, downloadFile);
   	      	  nm.cancel(key.hashCode());
   	      	  break;
          }
          
          if (n != null) {
             Intent intent = new Intent(Intent.ACTION_VIEW);
			 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+DownloadService.DEFAULT_DOWNLOAD_FOLDER+downloadfilename)), "application/vnd.android.package-archive");
             PendingIntent contentIntent1 = PendingIntent.getActivity(mContext, 0, intent, 0);
             n.setLatestEventInfo(mContext, downloadfilename, "下载完成", contentIntent1);
             nm.notify(key.hashCode(), n);
          }
          
          break;
        case 2002:
       	  n = notifications.get(key.hashCode());
          if (n != null) {
         	 // Replacing the ongoing flag with auto-cancel lets the user dismiss the failure
         	 // notice. A null content intent means tapping it opens nothing.
         	 n.flags = Notification.FLAG_AUTO_CANCEL;
     		 n.setLatestEventInfo(mContext, downloadfilename, "下载失败 : " + exceptiondesc, null);
             nm.notify(key.hashCode(), n);
          }
          break;
        }
    }

}
