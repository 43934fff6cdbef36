/*
 * Shows a short toast in the service's context for message what == 1, which
 * DownloadService.showDownloadingToast sends. All other messages go to Handler's default handling.
 */
package com.jalvaza.livewallpaper;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadHandler extends Handler {
    final DownloadService service;

    DownloadHandler(DownloadService service){
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what==1){
            Toast.makeText(service,"当前应用已在下载中，请耐心等待...",Toast.LENGTH_SHORT).show();
        }
        super.handleMessage(msg);
    }

}
