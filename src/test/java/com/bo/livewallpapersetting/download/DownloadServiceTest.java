/*
 * Robolectric tests of the download flow. DownloadManager.startDownload queues a service intent,
 * the test builds DownloadService from it, and the stub server serves the apk whose bytes are read
 * from the stubs folder for comparison. The static lists mDownloadInfoList and
 * mDownloadingInfoList outlive each test, so setup clears both. The server records finishdown and
 * install reports, and awaitRequest matches them. Download and NotifyDownloadListener are also
 * driven directly, to check resumed transfers, different server behaviours and each error message.
 */
package com.bo.livewallpapersetting.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Hosts.await;
import static server.Hosts.awaitRequest;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.bo.livewallpapersetting.Config;
import com.bo.livewallpapersetting.PhoneClient;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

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
 * The setting screens' download service, started as DownloadManager.startDownload starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * The same package name is the apk file's name under stubs/server/apk and the package in every
     * expected report.
     */
    private static final String PACKAGE = "com.jalvaza.wallpaper.stars";

    private Application app;
    private AppListServer server;
    private byte[] apkBytes;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Hosts.startServer();
        Config.initConfig(app);
        DownloadService.mDownloadInfoList.clear();
        DownloadService.mDownloadingInfoList.clear();
        apkBytes = Files.readAllBytes(new File("stubs/server/apk/" + PACKAGE + ".apk").toPath());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the download address for id 101 in the configured channel, with the device id and
     * version 1.0. The existing-file test expects zero server requests after calling this.
     */
    private String startdown() {
        return PhoneClient.doPostStartDownload(app, 101, Config.mChannelId, Config.mUn, "1.0", PACKAGE, 0, null, null);
    }

    private DownloadService start() {
        // Starts a download titled 星空 for id 101 and takes the intent that startDownload queued.
        // It runs one start command on a new DownloadService and returns the service, so a test
        // can later check that it stopped itself.
        DownloadManager.startDownload(app, 101, "星空", PACKAGE, "1.0", startdown(), Config.saveApkPath, 0);
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * Reads the notification posted under the download's id.
     */
    private Notification notification(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    @Test
    public void downloadReportsAndOpensTheInstaller() throws Exception {
        start();
        File apk = new File(Config.saveApkPath, "星空.apk");
        // The finishdown report carries version, package, id and retype. The installer starts
        // after the transfer, so the test polls for it. The saved file must match the served apk
        // byte for byte.
        awaitRequest(server, "/finishdown?channelId=1001&imei=" + Config.mUn + "&version=1.0&p=" + PACKAGE + "&id=101&retype=0");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apkBytes, Files.readAllBytes(apk.toPath()));
        assertEquals("下载完成，点击安装", notification(101).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // On completion the info leaves the in-progress list but stays in mDownloadInfoList.
        assertTrue(DownloadService.mDownloadingInfoList.isEmpty());
        assertEquals(1, DownloadService.mDownloadInfoList.size());
    }

    @Test
    public void existingFileGoesStraightToTheInstaller() throws Exception {
        File apk = new File(Config.saveApkPath, "星空.apk");
        apk.getParentFile().mkdirs();
        // An empty 星空.apk already exists, so the service opens the installer straight away and the
        // server sees no request.
        apk.createNewFile();
        start();
        assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
        assertEquals(0, server.getRequests().size());
    }

    @Test
    public void sameAddressTwiceOrNoNetworkGivesAToast() {
        // Putting an info with the same address in the in-progress list first makes the next start
        // count as a repeat, which gives the waiting toast.
        DownloadService.mDownloadingInfoList.add(new DownloadInfo(101, "星空.apk", startdown(), PACKAGE, "1.0", Config.saveApkPath, 0));
        start();
        assertEquals("当前应用已在下载中，请耐心等待...", ShadowToast.getTextOfLatestToast());

        // With the network off, the service shows the connection-error toast and records no
        // download.
        Hosts.disconnect(app);
        DownloadService.mDownloadingInfoList.clear();
        start();
        assertEquals("网络连接错误，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(DownloadService.mDownloadInfoList.isEmpty());
    }

    /** Writes the first bytes of the apk where a download left them. */
    private void part(String name) throws Exception {
        new File(Config.saveApkPath).mkdirs();
        FileOutputStream part = new FileOutputStream(new File(Config.saveApkPath, name));
        // Keeps only the first 10000 bytes, so a download must fetch or replace the rest.
        part.write(Arrays.copyOf(apkBytes, 10000));
        part.close();
    }

    /** Runs a download on this thread; gives the file it completed, or null. */
    private File download(String url, String name, int[] progress) {
        // A one-element array carries the completed file out of the anonymous listener. run()
        // executes on the calling thread, so the array is set by the time it returns.
        File[] done = new File[1];
        new Download(app, new DownloadListener() {
            public void onDownStart(int p) {
            }

            public void onProgress(int p, File file) {
                progress[0] = p;
            }

            public void onError(int errorType, int p) {
            }

            public void onCancel() {
            }

            public void onComplete(File file) {
                done[0] = file;
            }
        }, url, Config.saveApkPath, name).run();
        return done[0];
    }

    @Test
    public void resumedDownloadEndsWithTheSameBytes() throws Exception {
        part("part");
        int[] progress = { -1 };
        File done = download(startdown(), "part", progress);
        // The completed file is the given name with ".apk" added, and progress ends at 100.
        assertEquals(new File(Config.saveApkPath, "part.apk"), done);
        assertEquals(100, progress[0]);
        assertArrayEquals(apkBytes, Files.readAllBytes(done.toPath()));
    }

    @Test
    public void eachWayAServerSendsTheFileEndsWithTheSameBytes() throws Exception {
        HttpServer files = Hosts.startFileServer(apkBytes);
        // the part is sent again by a server that ignores the Range, and followed by one that
        // gives its Content-Range but no length; one more sends no length at all, one redirects
        part("whole");
        part("ranged");
        for (String path : new String[] { "whole", "ranged", "chunked", "moved" }) {
            // Each path also serves as the file name. whole and ranged start from a 10000-byte
            // part, chunked and moved from nothing, and every result must equal the apk.
            File done = download("http://127.0.0.1:" + files.getAddress().getPort() + "/" + path, path, new int[1]);
            assertArrayEquals(path, apkBytes, Files.readAllBytes(done.toPath()));
        }
        files.stop(0);
    }

    @Test
    public void fullStorageEndsTheDownloadWithItsMessage() throws Exception {
        // writing to /dev/full fails as on a full card
        DownloadManager.startDownload(app, 9, "full", PACKAGE, "1.0", startdown(), "/dev/", 0);
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Polls notification 9 until it shows the storage message. The short sleep then gives a
        // repeated request time to appear before the count is checked.
        await(() -> notification(9) != null && "存储空间不足，请腾出足够空间后重试"
                .equals(String.valueOf(notification(9).extras.getCharSequence(Notification.EXTRA_TEXT))));
        Thread.sleep(300);
        // not asked for again, and the same address may be started again
        assertEquals(1, server.getRequests().size());
        assertTrue(DownloadService.mDownloadingInfoList.isEmpty());
    }

    @Test
    public void eachErrorTypeShowsItsMessage() {
        // Drives the listener without a service. onDownStart adds the info to the in-progress
        // list, each error code puts its own text on notification 7, and onCancel takes the info
        // back out.
        DownloadInfo info = new DownloadInfo(7, "星空.apk", startdown(), PACKAGE, "1.0", Config.saveApkPath, 0);
        NotifyDownloadListener listener = new NotifyDownloadListener(app, info, null, null, null, null);
        listener.onDownStart(0);
        assertTrue(DownloadService.mDownloadingInfoList.contains(info));
        String[][] messages = { { "0", "下载地址错误" }, { "2", "存储空间不足，请腾出足够空间后重试" },
                { "3", "网络连接错误，请重试" }, { "4", "未检测到SD卡，请重试" }, { "5", "文件正在使用中，请稍后重试" } };
        for (String[] message : messages) {
            listener.onError(Integer.parseInt(message[0]), 0);
            assertEquals(message[1], notification(7).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        listener.onCancel();
        assertFalse(DownloadService.mDownloadingInfoList.contains(info));
    }

    @Test
    public void installedPackageIsReportedAndItsApkDeletedThenTheServiceEnds() throws Exception {
        File apk = new File(Config.saveApkPath, "星空.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        DownloadService service = start();
        // A package-added broadcast for the downloaded package makes the service send the install
        // report, delete the apk and empty the download list. Stopping itself happens later, so
        // the test polls for it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PACKAGE)));
        awaitRequest(server, "/install?channelId=1001&imei=" + Config.mUn + "&version=1.0&p=" + PACKAGE + "&id=101&retype=0");
        assertFalse(apk.exists());
        assertTrue(DownloadService.mDownloadInfoList.isEmpty());
        await(() -> shadowOf(service).isStoppedBySelf());
    }
}
