/*
 * Turns download callbacks into one notification keyed by info.resourceId. onDownStart makes it an
 * ongoing progress notification with the custom view, and onProgress redraws the bar. onError and
 * onComplete swap it for an auto-cancelling text notification, and onCancel removes it. Each
 * callback keeps DownloadService.mDownloadingInfoList in step: the info is added on start and
 * removed when the download ends. Layouts, ids, strings and the icon are all looked up by name at
 * run time, so they must exist under exactly those names. onDownStart sets the icon, content view
 * and intent that the later notify calls reuse.
 */
package com.bo.livewallpapersetting.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.bo.livewallpapersetting.Config;
import com.bo.livewallpapersetting.PhoneClient;
import com.bo.livewallpapersetting.util.BZ;
import com.bo.livewallpapersetting.util.Utilities;

import java.io.File;

/**
 * Shows one download in a notification of layout notification_download_progress and keeps
 * DownloadService.mDownloadingInfoList. A notification, manager, view or intent that is not given
 * is made here.
 */
public class NotifyDownloadListener implements DownloadListener {

    private final Context context;
    private final DownloadInfo info;
    private Notification notification;
    private NotificationManager manager;
    private RemoteViews views;
    private PendingIntent contentIntent;

    public NotifyDownloadListener(Context context, DownloadInfo info, Notification notification,
            NotificationManager manager, RemoteViews views, PendingIntent contentIntent) {
        this.context = context;
        this.info = info;
        this.notification = notification != null ? notification : new Notification();
        this.manager = manager != null ? manager
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.views = views != null ? views : new RemoteViews(context.getPackageName(),
                getResourceId("notification_download_progress", "layout"));
        this.contentIntent = contentIntent != null ? contentIntent
                : PendingIntent.getActivity(context, 0, new Intent(), 0);
    }

    /**
     * Resolves a resource by name through getIdentifier, which gives 0 for an unknown name instead
     * of failing here. A misspelt name therefore only fails where the id is used.
     */
    private int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * An unknown string name yields id 0 from getResourceId, and context.getString then throws
     * Resources.NotFoundException.
     */
    private String getString(String name) {
        return context.getString(getResourceId(name, "string"));
    }

    /**
     * The text reads name, space, percent, for example "theme 40%". The bar maximum is fixed at
     * 100, so progress is expected in 0..100. Notifying under the same id replaces the earlier
     * notification rather than adding one.
     */
    private void showProgress(int progress) {
        views.setTextViewText(getResourceId("notification_download_text", "id"), info.resourceName + " " + progress + "%");
        views.setProgressBar(getResourceId("notification_download_progressbar", "id"), 100, progress, false);
        manager.notify(info.resourceId, notification);
    }

    private void showText(String text, PendingIntent intent) {
        // Overwrites the ongoing flag set in onDownStart, so the finished or failed notification
        // can be dismissed and clears itself when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // setLatestEventInfo builds the standard title-and-text view, which takes the place of the
        // progress layout.
        notification.setLatestEventInfo(context, info.resourceName, text, intent);
        manager.notify(info.resourceId, notification);
    }

    public void onDownStart(int progress) {
        // The info stays in the list until onCancel, onComplete or a non-network onError takes it
        // out.
        DownloadService.mDownloadingInfoList.add(info);
        int icon = getResourceId("ic_launcher", "drawable");
        views.setImageViewResource(getResourceId("notification_download_icon", "id"), icon);
        notification.icon = icon;
        notification.tickerText = getString("download_start") + info.resourceName;
        // Ongoing while the download runs, so it cannot be swiped away; showText replaces this
        // flag at the end.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.contentView = views;
        notification.contentIntent = contentIntent;
        showProgress(progress);
    }

    public void onProgress(int progress, File file) {
        showProgress(progress);
    }

    /**
     * Maps the error type to a string resource name, for example ERROR_TYPE_NO_MEDIA_MOUNTED to
     * no_sdcard. Any type not listed falls through to file_being_used.
     */
    public void onError(int errorType, int progress) {
        String message;
        switch (errorType) {
        case ERROR_TYPE_ERROR_URL:
            message = "error_url";
            break;
        case ERROR_TYPE_NO_NETMORK:
            message = "network_tryAgain";
            break;
        case ERROR_TYPE_STORAGE_SPACE_NO_ENOUGH:
            message = "storage_space_no_enough";
            break;
        case ERROR_TYPE_NO_MEDIA_MOUNTED:
            message = "no_sdcard";
            break;
        default:
            message = "file_being_used";
        }
        showText(getString(message), contentIntent);
        // the download waits and tries again only after a network error; otherwise it has ended
        if (errorType != ERROR_TYPE_NO_NETMORK) {
            DownloadService.mDownloadingInfoList.remove(info);
        }
    }

    public void onCancel() {
        manager.cancel(info.resourceId);
        DownloadService.mDownloadingInfoList.remove(info);
    }

    /**
     * Called on the download's own thread, which also sends the report.
     */
    public void onComplete(File file) {
        // Removed before the report and the install prompt, so the list no longer holds this
        // download while those run.
        DownloadService.mDownloadingInfoList.remove(info);
        PhoneClient.doPostFinishDownload(context, Config.mChannelId, Config.mUn, info.mVersion, info.packageName,
                info.resourceId, info.retype, null, BZ.getXbzChannel(context));
        Intent install = new Intent(Intent.ACTION_VIEW);
        // The tap intent opens the downloaded file with the apk MIME type; Utilities.startInstall
        // is called right after showing it.
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        showText(getString("finish_load") + "，" + getString("install"), PendingIntent.getActivity(context, 0, install, 0));
        Utilities.startInstall(context, file);
    }
}
