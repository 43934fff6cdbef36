/*
 * Matches the package named in an install broadcast against the pending downloads by package name,
 * and cleans up only the first match. The report is sent from a new thread, so its network call
 * does not run inside onReceive.
 */
package com.bo.livewallpapersetting.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Once a downloaded package is installed, its apk is deleted and its info taken off
 * DownloadService.mDownloadInfoList; InstallReportTask reports the install.
 */
class PackageAddedReceiver extends BroadcastReceiver {

    final DownloadService service;

    PackageAddedReceiver(final DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            final String packageName = intent.getData().getSchemeSpecificPart();
            for (int i = 0; i < DownloadService.mDownloadInfoList.size(); ++i) {
                final DownloadInfo info = DownloadService.mDownloadInfoList.get(i);
                if (info.packageName.equals(packageName)) {
                    // The apk path is filePath joined directly to resourceName, so filePath has to
                    // end with a separator.
                    new File(info.filePath + info.resourceName).delete();
                    // After the removal the break stops the index loop, which would otherwise
                    // continue over the shifted list.
                    DownloadService.mDownloadInfoList.remove(i);
                    new Thread(new InstallReportTask(service, info)).start();
                    break;
                }
            }
        }
    }
}
