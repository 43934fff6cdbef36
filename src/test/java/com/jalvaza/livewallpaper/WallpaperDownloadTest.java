/*
 * Tests the apk download path end to end: DownloadService takes an intent carrying a URL, title,
 * package name and receiver, a DownloadTask fetches the file over HTTP from a local AppListServer
 * into the external download folder, and DownloadReceiver turns result codes into notifications
 * and, at the end, an install intent. The codes seen here are 1999 when a download starts, 2000
 * for progress, 2001 as the last code of a finished download and 2002 for a failure. Each test
 * gets its own server from startServer and stops it afterwards, so request counts start at zero.
 * Some tests run a DownloadTask directly on the test thread, so its results arrive synchronously
 * through Results.
 */
package com.jalvaza.livewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppListServer;
import server.Hosts;

/**
 * The wallpaper's apk download service, started with an intent and a DownloadReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDownloadTest {

    /**
     * Sent both as the p query parameter and as the packageName extra, and it also names the
     * expected apk file.
     */
    private static final String PACKAGE = "com.jalvaza.wallpaper.snow";

    private Application app;
    private AppListServer server;
    private String url;
    private byte[] apkBytes;
    private File folder;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Hosts.startServer also mounts external storage and makes Wi-Fi the active network, so
        // the service's network check passes until a test calls Hosts.disconnect.
        server = Hosts.startServer();
        // Used both as the download address and as the notification key, because notification(url)
        // looks a download up by this string.
        url = server.getBaseUrl() + "startdown?p=" + PACKAGE;
        // The bytes that every completed download must match exactly.
        apkBytes = Files.readAllBytes(new File("stubs/server/apk/" + PACKAGE + ".apk").toPath());
        // The constant is appended as plain text, so any separator between the storage path and
        // the folder comes from the constant itself.
        folder = new File(Environment.getExternalStorageDirectory() + DownloadService.DEFAULT_DOWNLOAD_FOLDER);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the intent the way a caller would, then runs create and startCommand with flags 0 and
     * startId 1; receiver may be null. The running service is returned so tests can read
     * downloadingUrls or call onStartCommand again.
     */
    private DownloadService start(ResultReceiver receiver) {
        Intent intent = new Intent(app, DownloadService.class).putExtra("downloadUrl", url).putExtra("title", "雪景")
                .putExtra("packageName", PACKAGE).putExtra("download_receiver", receiver);
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
    }

    private Notification notification(String key) {
        // Notifications are posted with id key.hashCode(), so passing the URL finds that
        // download's notification; a missing one gives null, which the first test relies on.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(key.hashCode());
    }

    private static String text(Notification notification) {
        // Throws a NullPointerException if the notification carries no text.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Keeps what a download task sends, in order. */
    private static class Results extends ResultReceiver {
        /**
         * Codes in arrival order; data holds the matching bundles at the same indexes.
         */
        final List<Integer> codes = new ArrayList<Integer>();
        final List<Bundle> data = new ArrayList<Bundle>();

        Results() {
            // With a null handler, send calls onReceiveResult at once on the sending thread, so a
            // task run on the test thread has recorded everything by the time run returns.
            super(null);
        }

        @Override
        protected void onReceiveResult(int code, Bundle bundle) {
            codes.add(code);
            // Copies the bundle so that a later change to the same Bundle by the sender does not
            // alter what was recorded.
            data.add(new Bundle(bundle));
        }
    }

    @Test
    public void apkIsDownloadedIntoTheFolderAndChecked() throws Exception {
        Handler main = new Handler(Looper.getMainLooper());
        // Robolectric's ResultReceiver answers on the sender's thread; the platform posts to the
        // receiver's handler, as this one does
        DownloadService service = start(new DownloadReceiver(app, main) {
            @Override
            public void send(int code, Bundle data) {
                // Each result is re-posted to the main looper, so the receiver's work waits until
                // the test idles that looper.
                main.post(() -> super.send(code, data));
            }
        });
        // The file is named from the title extra plus ".apk".
        File apk = new File(folder, "雪景.apk");
        // the task lets go of its address once it has sent its last result
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for at most 10 s; on timeout the loop simply ends and the assertions
        // below fail.
        while (service.downloadingUrls.contains(url) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertArrayEquals(apkBytes, Files.readAllBytes(apk.toPath()));
        // Exactly one request, so the service made no second or duplicate fetch.
        assertEquals(1, server.getRequests().size());
        // the receiver sees it done, checks the archive and opens the installer
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.exists());
        // The progress notification is gone once the download completes.
        assertNull(notification(url));
    }

    @Test
    public void brokenArchiveIsRefusedAndDeleted() throws Exception {
        // No download has run in this test, so the folder may not exist yet.
        folder.mkdirs();
        File broken = new File(folder, "broken.apk");
        // A truncated archive made from the first 5000 bytes of the real apk.
        Files.write(broken.toPath(), Arrays.copyOf(apkBytes, 5000));
        // Called statically with no service. A broken archive must produce the toast, be deleted
        // and start no activity.
        DownloadReceiver.installApkFile(app, broken);
        assertEquals("文件被破坏或不存在，建议重新下载", ShadowToast.getTextOfLatestToast());
        assertFalse(broken.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void receiverShowsStartProgressAndFailure() {
        DownloadReceiver receiver = new DownloadReceiver(app, null);
        Bundle data = new Bundle();
        data.putString("download_key", url);
        data.putString("download_file_name", "雪景.apk");
        // A start code with no lengths in the bundle shows 0%.
        receiver.send(1999, data);
        assertEquals("正在下载-0%", text(notification(url)));
        data.putLong("cur_download_length", 50);
        data.putLong("download_file_length", 200);
        // 50 of 200 bytes gives 50 * 100 / 200 = 25%.
        receiver.send(2000, data);
        assertEquals("正在下载-25%", text(notification(url)));
        // a server that sends no Content-Range gives no total
        data.putLong("download_file_length", -1);
        receiver.send(2000, data);
        // A negative total shows 0% instead of 50 * 100 / -1 = -5000%.
        assertEquals("正在下载-0%", text(notification(url)));
        data.putString("download_exception_desc", "网络连接错误，请重试");
        receiver.send(2002, data);
        assertEquals("下载失败 : 网络连接错误，请重试", text(notification(url)));
        // A failure uses auto-cancel, so the user can dismiss it, unlike the ongoing start
        // notification checked in the last test.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification(url).flags);
    }

    @Test
    public void resumedDownloadEndsWithTheSameBytes() throws Exception {
        // No start command is sent, so no task runs from an intent; each DownloadTask below is run
        // by hand.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        folder.mkdirs();
        // The partial file is the target name plus ".tmp"; its 5000 bytes should make the task
        // resume rather than start over.
        FileOutputStream part = new FileOutputStream(new File(folder, "part.apk.tmp"));
        part.write(Arrays.copyOf(apkBytes, 5000));
        part.close();
        Results results = new Results();
        new DownloadTask(service, results, new DownloadInfo("part.apk", url, PACKAGE)).run();
        assertEquals(1999, (int) results.codes.get(0));
        assertEquals(2001, (int) results.codes.get(results.codes.size() - 1));
        // The first report gives the resume point, 5000, and the full total, so the task asked
        // only for the rest and still learned the whole length.
        assertEquals(5000, results.data.get(0).getLong("cur_download_length"));
        assertEquals(apkBytes.length, results.data.get(0).getLong("download_file_length"));
        // The finished file appears under the final name, byte for byte.
        assertArrayEquals(apkBytes, Files.readAllBytes(new File(folder, "part.apk").toPath()));
        // The task removes its URL once it has sent its last result.
        assertFalse(service.downloadingUrls.contains(url));

        // a server that ignores the Range sends the whole file, which replaces the part
        HttpServer whole = Hosts.startFileServer(apkBytes);
        part = new FileOutputStream(new File(folder, "whole.apk.tmp"));
        part.write(Arrays.copyOf(apkBytes, 5000));
        part.close();
        // "/whole" answers 200 with the full length even when asked for a Range, so the task must
        // drop the 5000 bytes it had; appending would leave a file 5000 bytes too long.
        new DownloadTask(service, new Results(), new DownloadInfo("whole.apk",
                "http://127.0.0.1:" + whole.getAddress().getPort() + "/whole", PACKAGE)).run();
        // Stops at once, with no delay for open exchanges.
        whole.stop(0);
        assertArrayEquals(apkBytes, Files.readAllBytes(new File(folder, "whole.apk").toPath()));
    }

    @Test
    public void namesAndFoldersOutsideTheDownloadFolderAreRefused() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Results results = new Results();
        // A file name that climbs out with ../ must be refused before any work starts.
        new DownloadTask(service, results, new DownloadInfo("../../escape.apk", url, PACKAGE)).run();
        DownloadInfo outside = new DownloadInfo("x.apk", url, PACKAGE);
        // The folder field itself points outside the download folder.
        outside.filePath = "/../../outside/";
        new DownloadTask(service, results, outside).run();
        // Neither task sent any result, not even the start code 1999.
        assertTrue(results.codes.isEmpty());
        // The server was never contacted.
        assertEquals(0, server.getRequests().size());
        // Where the first name would have landed, two levels above the external storage directory.
        assertFalse(new File(Environment.getExternalStorageDirectory().getParentFile().getParentFile(), "escape.apk").exists());
    }

    @Test
    public void sameUrlTwiceOrNoNetworkGivesAToast() {
        DownloadService service = start(null);
        // Pretends this URL is already downloading.
        service.downloadingUrls.add(url);
        // The same URL again (startId 2, no receiver) is turned away with the already-downloading
        // toast.
        service.onStartCommand(new Intent().putExtra("downloadUrl", url).putExtra("title", "雪景"), 0, 2);
        assertEquals("当前应用已在下载中，请耐心等待...", ShadowToast.getTextOfLatestToast());

        Hosts.disconnect(app);
        // An extra query parameter makes a different URL, which gets past the duplicate check so
        // that the network check is reached; startId 3.
        service.onStartCommand(new Intent().putExtra("downloadUrl", url + "&x=1").putExtra("title", "雪景"), 0, 3);
        assertEquals("网络连接错误，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startDownloadPostsTheStartOrTheNetworkError() {
        DownloadService service = start(null);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // With a network, the start notification shows 0% and is marked ongoing.
        service.startDownload("雪景");
        Notification started = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("正在下载-0%", text(started));
        assertEquals(Notification.FLAG_ONGOING_EVENT, started.flags);

        // Clears the start notification so that get(0) below finds only the failure one.
        notifications.cancelAll();
        Hosts.disconnect(app);
        service.startDownload("雪景");
        Notification failed = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("网络连接错误，请重试", text(failed));
        assertEquals(Notification.FLAG_AUTO_CANCEL, failed.flags);
    }
}
