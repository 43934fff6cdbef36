package com.bo.livewallpapersetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.br.zenbeno.AppInterface;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class MySettingActivity extends SettingActivity {
	String jarFileName="mylib.jar";
	/**
	 * Copies asset jarName to fName in the files directory only when that file is absent, so an
	 * existing copy is never refreshed; errors are logged and swallowed, and a part copy is deleted
	 * so that the next call copies again.
	 */
	public static void CopyAssertJarToFile(Context context,String jarName,String fName){
		File jarFile=null;
		try{
			String filesDir=context.getApplicationContext().getFilesDir().getAbsolutePath();
			jarFile=new File(filesDir+File.separator+fName);
			if(!jarFile.exists()){
				InputStream is=context.getAssets().open(jarName);
				jarFile.createNewFile();
				FileOutputStream fos=new FileOutputStream(jarFile);
				byte[] b=new byte[1024];
				int i=0;
				while((i=is.read(b))>0){
					fos.write(b, 0, i);
				}
				fos.close();
				is.close();
			}
		}catch(Exception e){
			e.printStackTrace();
			if(jarFile!=null){
				jarFile.delete();
			}
		}
		
	}
	/**
	 * @return the AppInterface loaded from the jar in the files directory, or null on failure
	 */
	@SuppressLint("NewApi")
	public AppInterface getInterface(){
		AppInterface appInterface=null;
		String filesDir=getApplicationContext().getFilesDir().getAbsolutePath();
		String libDir=getApplicationContext().getDir("lib", MODE_PRIVATE).getAbsolutePath();
		// Must match the fName passed to CopyAssertJarToFile; the jar has to be in place before
		// this runs.
		final String pathToJar=filesDir+File.separator+jarFileName;
		Log.e("---------path", "-------------path:"+pathToJar);
		// The lib directory holds the optimized dex. The activity's class loader is the parent, so
		// AppInterface is the same class on both sides, which the cast below relies on.
		DexClassLoader dexClassLoader=new DexClassLoader(pathToJar,
				libDir, null, getClassLoader());
		try{
		final String classPath="com.br.zenbeno.MyAppConnect";
		final Class<?> classToInvoke=dexClassLoader.loadClass(classPath);	
		// Needs a public no-arg constructor; a missing class or failed cast leaves the result
		// null.
		Object o=classToInvoke.newInstance();
		appInterface=(AppInterface)o;
	}catch(Exception e){
		Log.e("----------", "----------------"+e.toString());
		e.printStackTrace();
	}
		return appInterface;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String filesDir=getApplicationContext().getFilesDir().getAbsolutePath();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
