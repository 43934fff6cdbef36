package com.bo.livewallpapersetting.download;

import com.bo.livewallpapersetting.Config;
import com.bo.livewallpapersetting.PhoneClient;
import com.bo.livewallpapersetting.util.BZ;

class InstallReportTask implements Runnable {

    final DownloadService service;
    private final DownloadInfo info;

    InstallReportTask(final DownloadService service, final DownloadInfo info) {
        this.service = service;
        this.info = info;
    }

    /**
     * Reports the install, then finishes the service once no download is left, which ends the
     * process; so the report goes first.
     */
    public void run() {
        PhoneClient.doPostInstall(service, info.resourceId, Config.mChannelId, Config.mUn, info.mVersion,
                info.packageName, info.retype, null, BZ.getXbzChannel(service));
        if (DownloadService.mDownloadInfoList.isEmpty()) {
            service.finish();
        }
    }
}
