/*
 * Android service that takes download requests by intent. It forces an ".apk" name and rejects any
 * target that resolves outside the download folder on external storage. It then deletes an old
 * copy, checks connectivity and skips URLs already in downloadingUrls before starting a
 * DownloadTask thread with the caller's ResultReceiver. Other members open HTTP connections
 * (optionally through the system proxy), read the total length from a Content-Range value, report
 * free space, and run the service's own notification through startDownload and showError.
 */
package com.jalvaza.livewallpaper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.os.StatFs;
import android.widget.Toast;

import com.mywall.livewallpaper.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.ArrayList;

public class DownloadService extends Service{
	
	/**
	 * Indexed by showError's message argument: 0 no SD card, 1 network error, 2 both, 3 download
	 * error, 4 not enough space.
	 */
	String[] errorMessages = new String[]{
														"未检测到SD卡，请重试"
														,"网络连接错误，请重试"
														,"未检测到SD卡，网络连接错误，请重试"
														,"下载错误，请重试"
														,"SD卡空间不足，请腾出足够空间后重试"
														 };

    private String mDownloadUrl,mTitle,mPackageName;
    private Notification notification;
    private PendingIntent contentIntent;
    private NotificationManager notificationManager;
    /**
     * Set to 1 once startDownload shows the progress notification and to 3 after showError.
     */
    private int downloadState;
    private int notificationId = -1;

    public static final int RESULT_START_SUCCESS = 0;
    public static final int RESULT_NETWORK_ERROR = 1;

    public static final String DEFAULT_DOWNLOAD_FOLDER = "/example_download/livewallpaper_download/";

    public static final Object sLockObject = new Object();

    ArrayList<String> downloadingUrls = new ArrayList<String>();

    /**
     * Created when the service is constructed, so it is bound to the main thread's looper. That
     * lets toasts requested from other threads show safely.
     */
    Handler handler = new DownloadHandler(this);

    
    /**
     * Returns null when there is no connected network, so callers must check for null. Redirects
     * are not followed automatically; a 3xx response comes back to the caller as it is.
     */
    HttpURLConnection openConnection(URL url, boolean proxy) throws IOException {
        HttpURLConnection con;
        if (isNetworkAvailable()) {
            if(proxy){
                con = (HttpURLConnection) url.openConnection(getProxy());
            }else{
                con = (HttpURLConnection) url.openConnection();
            }

            con.setRequestMethod("GET");
            con.setRequestProperty("User-Agent","Example Launcher");
            con.setDoInput(true);
            con.setDoOutput(false);
            con.setUseCaches(false);
            con.setInstanceFollowRedirects(false);
        } else {
            con = null;
        }
        return con;
    }
    
    /**
     * Depends on startDownload having already built notification and contentIntent. message must
     * be a valid errorMessages index.
     */
    private void showError(int message,String appName){
    	notification.setLatestEventInfo(this, appName, errorMessages[message], contentIntent);
        notification.when = System.currentTimeMillis();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
        downloadState = 3;
    }
    
    final boolean isNetworkAvailable() {
        // First, check network availability.
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    final boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * From API 14 the proxy comes from the JVM properties http.proxyHost/http.proxyPort. Older
     * releases use android.net.Proxy. The result is null when no host is configured.
     */
    final Proxy getProxy(){
        Proxy p = null;
        Context context = this.getApplicationContext();

        String host = null;
        String port = null;

        if(Build.VERSION.SDK_INT >= 14){
            host  = System.getProperties().getProperty("http.proxyHost");
            port  = System.getProperties().getProperty("http.proxyPort");
        }else{
            host = android.net.Proxy.getHost(context);
            port = String.valueOf(android.net.Proxy.getPort(context));
        }

        if (host!=null) {
            SocketAddress sa = InetSocketAddress.createUnresolved(host, Integer.valueOf(port));
            p = new Proxy(Proxy.Type.HTTP,sa);
        }
        System.out.println("proxy");
        return p;
    }

    // 返回SD卡可用空间，单位MB
    public long getAvailaleSize() {
		File root = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSize();
		System.out.println("blocksize--->"+blockSize);
		long availCount = sf.getAvailableBlocks();
		System.out.println("availableBlocks--->"+availCount);
		// Example: 262144 free blocks of 4096 bytes is 1073741824 bytes, which is 1024 MB. Integer
		// division drops any fraction.
		return availCount * blockSize/1024/1024;
	}


    /**
     * 取字段中 "/" 之后的部分作为文件总长度
     *
     * @param contentRange
     *            含有 "/长度" 的字段信息
     * @return 如果解析到文件长度则返回其长度，否则返回-1
     */
    final long parseContentLength(String contentRange) {
        if (contentRange == null || contentRange.length()==0) {
            return -1;
        }
        long length = -1;
        contentRange = contentRange.substring(contentRange.indexOf("/") + 1, contentRange.length());
        try {
            length = Long.valueOf(contentRange);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }

    void showDownloadingToast(){
        handler.sendEmptyMessage(1);
    }

    private boolean isInsideDownloadFolder(File file) {
        try {
            // Canonical paths resolve "..", so a title like "../x.apk" ends up outside the folder
            // and is rejected. The added separator stops a sibling folder whose name merely starts
            // with the same text from matching.
            String base = new File(Environment.getExternalStorageDirectory()+DEFAULT_DOWNLOAD_FOLDER).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            mDownloadUrl = intent.getStringExtra("downloadUrl");
            mTitle = intent.getStringExtra("title");
            // "game" becomes "game.apk". "myapk" already ends with "apk" and is left unchanged,
            // with no dot added.
            mTitle = mTitle.endsWith("apk")?mTitle:mTitle+".apk";
            mPackageName = intent.getStringExtra("packageName");
            ResultReceiver receiver = intent.getParcelableExtra("download_receiver");
            DownloadInfo info = new DownloadInfo(mTitle,mDownloadUrl,mPackageName);
           
            File file = new File(Environment.getExternalStorageDirectory()+DEFAULT_DOWNLOAD_FOLDER+mTitle);

            if(!isInsideDownloadFolder(file)){
                Toast.makeText(this,errorMessages[3],Toast.LENGTH_SHORT).show();
                return super.onStartCommand(intent, flags, startId);
            }
	         
            // Any earlier file with this name is removed, so the new download never starts from
            // leftover data.
            if(file.exists()){
           	  	file.delete();
            }

            boolean networkAvailable = isNetworkAvailable();
            if(networkAvailable){
            	if(downloadingUrls.contains(info.mDownloadUrl)){
                    Toast.makeText(this,"当前应用已在下载中，请耐心等待...",Toast.LENGTH_SHORT).show();
                }else{
                    // Each accepted request gets its own thread. The receiver from the intent is
                    // handed over, so progress reaches the caller's DownloadReceiver.
                    new Thread(new DownloadTask(this, receiver, info)).start();
                }
            }else{
            	Toast.makeText(this,errorMessages[1],Toast.LENGTH_SHORT).show();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
    
    
    public void startDownload(String appName) {
		notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = "开始下载";
        contentIntent = PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_RUN),
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(this, appName, "正在下载-0%", contentIntent);
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // The id is the low 32 bits of the current time in milliseconds, so each call normally
        // gets a new notification.
        notificationId = (int)System.currentTimeMillis();
        
        boolean sdcard = isSdCardMounted();
        boolean networkAvailable = isNetworkAvailable();
    
            if (sdcard && networkAvailable) {
	             notification.setLatestEventInfo(this, appName, "正在下载-0%", contentIntent);
	             notification.flags = Notification.FLAG_ONGOING_EVENT;
	             notificationManager.notify(notificationId, notification);
	             downloadState = 1;
            } else {
                // Maps the failure to an errorMessages index: no network only gives 1, no SD card
                // only gives 0, and both give 2. The -1 branch cannot be reached here because the
                // success case was handled above.
                int m = sdcard?(networkAvailable?-1:1):(networkAvailable?0:2);
                showError(m,mTitle);
            }
	}
}
