package com.bo.livewallpapersetting;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.bo.livewallpapersetting.util.Utilities;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Config {
	public static String saveApkPath;
	public static String saveIconCachePath;
	
	public static String mImei;
	public static String mChannelId;
	public static String mUn;
	public static String mVersion;
	public static String BASEURL="https://apitest.example/wallpaper/appon/";
	public static String SHOWWALLPAPER_PACKAGENAME="com.jalvaza.picturestore";
	public static String packageName="com.jalvaza.livewallpapersetting";
	/**
	 * Picks the first storage volume with free blocks, falling back to external
	 * storage or the private app directory, and derives the cache and apk paths.
     * @param context
     */
    private static void setupStoragePaths(Context context){
	    	String path = null;
	    	try{
		            StorageManager storagemanager = (StorageManager) context .getSystemService( Context.STORAGE_SERVICE);
		            // getVolumePaths is a hidden StorageManager method, so it is reached by
		            // reflection; any caught failure leaves path null for the fallback below.
		            Method getVolumePathsMethod = storagemanager .getClass().getMethod( "getVolumePaths");
		            String[] volumepaths =(String[]) getVolumePathsMethod .invoke(storagemanager);
		            for (int i = 0; i < volumepaths.length; i++) {
		            	StatFs fs = new StatFs(volumepaths[i]);
		            	// Volumes reporting zero free blocks are skipped; the first volume with
		            	// space wins.
		            	if (fs.getAvailableBlocks() != 0) {
		            		path = volumepaths[i];
		            		break;
		            	}
		            }
		    } catch (IllegalArgumentException e) {
		    	e.printStackTrace();
		    } catch (IllegalAccessException e) {
		    	e.printStackTrace();
		    } catch (InvocationTargetException e) {
		    	e.printStackTrace();
		    } catch (NoSuchMethodException e) {
		    	e.printStackTrace();
		    }finally{
		    	 // Runs even after a reflection failure: uses external storage when mounted,
		    	 // otherwise the private directory from getDir, which the platform names app_app.
		    	 if(path == null &&Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED))
		             path =  Environment.getExternalStorageDirectory().getAbsolutePath();
		           else if( path == null)
		             path = context.getDir("app", Context.MODE_PRIVATE).getAbsolutePath();
		    }
		    
		    
		    // With path /storage/sdcard0 this gives
		    // /storage/sdcard0/jalvaza_download/zhuomian/livewallpaperInfoCache/.
		    saveIconCachePath=path + "/jalvaza_download/zhuomian/livewallpaperInfoCache/";
		    // Without mounted external storage the apk goes straight into the chosen root rather
		    // than a subdirectory.
		    if( !Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED) ){
		    	saveApkPath = path+"/";
		    	
		    }
		    else{
		    	saveApkPath = path+"/jalvaza_download/shangcheng/livewallpaperApk/";
		    	
		    }         
   } 
	/**
	 * Must run before anything reads these statics; setupStoragePaths comes last and fills in the
	 * path fields.
	 */
	public static void initConfig(Context context){
        mImei= Utilities.getDeviceId(context);
        // Resolved by name against the running package, so each build can supply its own
        // channel_id and version; getIdentifier returns 0 for a missing name and getString then
        // throws.
        int id = context.getResources().getIdentifier("channel_id", "string",
				context.getPackageName());
		mChannelId =context.getResources().getString(id);
		
		int vid = context.getResources().getIdentifier("version", "string",
				context.getPackageName());
		mVersion =context.getResources().getString(vid);
		
		mUn=Utilities.getUniqueID(context);
		mImei=Utilities.getDeviceId(context);
		// Replaces the default value with the running package's name.
		packageName=context.getPackageName();
	        setupStoragePaths(context);
	}
}
