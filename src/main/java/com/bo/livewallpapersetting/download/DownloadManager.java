/*
 * Packs the download request into extras whose keys DownloadService.onStartCommand reads. filePath
 * is joined to the file name by plain concatenation, so it must end with a separator.
 */
package com.bo.livewallpapersetting.download;

import android.content.Context;
import android.content.Intent;

public class DownloadManager {

    public static void startDownload(Context context,int resourceId,String resourceName,String packageName,String version,String url,String filePath,int type) {
        Intent intent = new Intent(context,DownloadService.class);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("resourceName", resourceName);
        intent.putExtra("packageName", packageName);
        intent.putExtra("downloadUrl", url);
        intent.putExtra("downPath", filePath);
        intent.putExtra("version", version);
        intent.putExtra("retype", type);
        context.startService(intent);
    }
}
