/*
 * Drives MySettingActivity against a local app-list server that is started fresh for each test and
 * stopped after it. Most tests launch the screen, wait until the fetched list is stored in
 * DataHelper, then check pages, taps, dialogs and started intents or services through Robolectric
 * shadows. Package installs are simulated with Hosts.install plus ACTION_PACKAGE_ADDED broadcasts.
 * Requests the app sends in the background are checked with awaitRequest. Started activities and
 * services are only recorded, so the tests assert on the intents rather than on the screens those
 * would open.
 */
package com.bo.livewallpapersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Hosts.await;
import static server.Hosts.awaitRequest;
import static server.Hosts.install;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bo.livewallpapersetting.data.DataHelper;
import com.bo.livewallpapersetting.download.DownloadService;
import com.bo.livewallpapersetting.model.AppResource;
import com.bo.livewallpapersetting.util.Utilities;
import com.bo.livewallpapersetting.view.ThemeScrollLayout;
import com.br.zenbeno.AppInterface;
import com.br.zenbeno.MyUpdatePointsNotifier;
import com.jalvaza.livewallpaper.template.launchlws.ngaflceceiNwwKXdgkS.LWService;
import com.mywall.livewallpaper.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.AppListServer;
import server.Hosts;

/**
 * The setting screen as the launcher starts it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Application app;
    private AppListServer server;
    private ActivityController<MySettingActivity> controller;
    private MySettingActivity activity;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Hosts.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void launch() {
        // setup() takes the activity through create, start, resume and visible before returning.
        controller = Robolectric.buildActivity(MySettingActivity.class).setup();
        activity = controller.get();
    }

    private void launchAndLoad() {
        launch();
        // The stored row count reaching 9 marks the whole fetched list as saved, after which pages
        // and recommendations can be read.
        await(() -> DataHelper.getInstance(app).query(null, null, null, null).size() == 9);
    }

    private ThemeScrollLayout pages() {
        return activity.findViewById(R.id.app_scroll);
    }

    private ListAdapter page(int index) {
        return ((GridView) pages().getChildAt(index)).getAdapter();
    }

    private String name(int page, int position) {
        return ((AppResource) page(page).getItem(position)).name;
    }

    private void tapWallpaper(int page, int position) {
        GridView grid = (GridView) pages().getChildAt(page);
        // Builds the item view from the adapter, so the click does not depend on the grid having
        // laid-out children; the position doubles as the item id.
        View item = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(item, position, position);
    }

    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    private static void confirmDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clicks the positive button of the newest dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the caller's next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenShowsTheFetchedListAndSavesIt() {
        launchAndLoad();
        assertEquals("星空动态壁纸", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.setting).getVisibility());
        // The fetched wallpapers fill two pages, with four on the first.
        assertEquals(2, pages().getChildCount());
        assertEquals(4, page(0).getCount());
        assertEquals("星空", name(0, 0));
        assertEquals("极光", name(1, 0));
        TextView recommended = activity.findViewById(R.id.app_info);
        assertEquals("桌面助手", recommended.getText().toString());
        ImageView icon = activity.findViewById(R.id.app_icon);
        await(() -> icon.getDrawable() != null);
        // the first ad's picture is cached for the success screen
        await(() -> new File(Config.saveIconCachePath,
                Utilities.getMD5Str(server.getBaseUrl() + "pic/ad.png")).exists());
    }

    @Test
    public void listComesOnAWapNetworkWithNoProxySet() {
        // A connected mobile network whose extra info is cmwap, with no proxy configured; the test
        // passes as long as the list still loads.
        NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wap, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(wap, "mExtraInfo", "cmwap");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wap);
        launchAndLoad();
    }

    @Test
    public void cachedListShowsAtOnceSplitByRetype() {
        // With the server stopped, everything shown comes from the rows added to DataHelper here.
        server.stop();
        // One cached item per retype 0..3. The checks show retype 0 filling the wallpaper page, 1
        // the recommended app and 2 the ads; retype 3 has no assertion.
        for (int retype = 0; retype < 4; retype++) {
            AppResource item = new AppResource();
            item.id = retype + 1;
            item.name = "cached" + retype;
            item.package_name = "com.cached." + retype;
            item.retype = retype;
            DataHelper.getInstance(app).add(item);
        }
        launch();
        assertEquals(1, activity.liveWallpaperData.size());
        assertEquals("cached0", name(0, 0));
        assertEquals("cached1", activity.recommendData.get(0).name);
        assertEquals("cached2", activity.adData.get(0).name);
    }

    @Test
    public void installedWallpapersGoLastAndMoveThereWhenInstalled() {
        // Installed before launch, stars sorts after the uninstalled wallpapers, so ocean leads
        // page 1 and stars heads page 2.
        install(app, "com.jalvaza.wallpaper.stars");
        launchAndLoad();
        assertEquals("海洋", name(0, 0));
        assertEquals("星空", name(1, 0));

        install(app, "com.jalvaza.wallpaper.ocean");
        install(app, "com.jalvaza.launcher");
        // The activity reacts to these broadcasts once the main looper is idled. Ocean then joins
        // stars at the end, sakura leads, and the recommended slot moves on to 天气 because the
        // launcher is now installed.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.jalvaza.wallpaper.ocean")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.jalvaza.launcher")));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("樱花", name(0, 0));
        assertEquals("海洋", name(1, 0));
        assertEquals("天气", ((TextView) activity.findViewById(R.id.app_info)).getText().toString());
    }

    @Test
    public void tappingAWallpaperDownloadsOpensMarketOrLaunches() {
        launchAndLoad();
        // Stars is not installed, so the tap starts DownloadService. Its startdown URL carries
        // channel, IMEI, version, package, id and retype in that order, and downPath is the apk
        // folder.
        tapWallpaper(0, 0);
        Intent download = nextService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "startdown?channelId=1001&imei=" + Config.mUn
                + "&version=1.0&p=com.jalvaza.wallpaper.stars&id=101&retype=0", download.getStringExtra("downloadUrl"));
        assertEquals(Config.saveApkPath, download.getStringExtra("downPath"));

        // Tapping ocean opens its market page instead, and the marketopen report is sent in the
        // background.
        tapWallpaper(0, 1);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.jalvaza.wallpaper.ocean"), market.getData());
        awaitRequest(server, "/marketopen?channelId=1001&imei=" + Config.mUn + "&p=com.jalvaza.wallpaper.ocean");

        // Once sakura is installed, tapping it launches the app and finishes the setting screen.
        install(app, "com.jalvaza.wallpaper.sakura");
        tapWallpaper(0, 2);
        assertEquals("com.jalvaza.wallpaper.sakura",
                shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recommendedAppAsksBeforeDownloading() {
        launchAndLoad();
        // Tapping the recommended app only shows a dialog, so no service starts until the dialog
        // is confirmed.
        activity.findViewById(R.id.app_info_layout).performClick();
        assertNull(nextService());
        confirmDialog();
        assertTrue(nextService().getStringExtra("downloadUrl").contains("&p=com.jalvaza.launcher&id=201&retype=1"));
    }

    @Test
    public void useOpensThePreviewAndTheSuccessScreenOnReturn() {
        launchAndLoad();
        activity.findViewById(R.id.ues_wallpaper).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(app, LWService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals("请点击\"设置壁纸\"", ShadowToast.getTextOfLatestToast());
        awaitRequest(server, "/walluse?");

        // back without this wallpaper active: the screen stays
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Once this wallpaper is active, the next resume hands over to the success screen and
        // finishes. The two fetched ads are left in the static SettingSuccessActivity.adData for
        // it.
        Hosts.setWallpaper(app);
        controller.pause().resume();
        assertEquals(SettingSuccessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(2, SettingSuccessActivity.adData.size());
    }

    @Test
    public void shareOffersAChooserWithTheShareText() {
        // No waiting for the list: sharing only needs the app's own strings.
        launch();
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("星空动态壁纸", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.share_info), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void showWallpaperAppIsDownloadedThenLaunched() {
        launch();
        // Before the show-wallpaper app is installed, the click asks first, and the download URL
        // ends with actype=bz.
        activity.findViewById(R.id.showwallpaper).performClick();
        confirmDialog();
        assertTrue(nextService().getStringExtra("downloadUrl")
                .endsWith("&p=com.jalvaza.picturestore&id=11111&retype=0&actype=bz"));

        install(app, Config.SHOWWALLPAPER_PACKAGENAME);
        // Once installed, the click launches it with switch=1 and reports openlist. The screen
        // finishes asynchronously, hence the await.
        activity.findViewById(R.id.showwallpaper).performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, launch.getIntExtra("switch", 0));
        awaitRequest(server, "/openlist?channelId=1001&imei=" + Config.mUn + "&p=com.jalvaza.picturestore");
        await(activity::isFinishing);
    }

    @Test
    public void managerOffersOrLaunchesTheShowWallpaperApp() {
        launch();
        // The static manager follows the same rule: before install it asks and names the download
        // 秀壁纸. After install, a plain Application context is enough to launch the app.
        WaLLManager.downloadXiuBiZhi(activity);
        confirmDialog();
        assertEquals("秀壁纸", nextService().getStringExtra("resourceName"));

        install(app, Config.SHOWWALLPAPER_PACKAGENAME);
        WaLLManager.downloadXiuBiZhi(app);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(Config.SHOWWALLPAPER_PACKAGENAME, launch.getComponent().getPackageName());
        assertEquals(1, launch.getIntExtra("switch", 0));
    }

    @Test
    public void pointsPluginIsCopiedLoadedAndReportsNoPoints() {
        launch();
        // Copies the jar from the assets to the files directory; getInterface then loads the
        // points interface from it.
        MySettingActivity.CopyAssertJarToFile(activity, "mylib.jar", "mylib.jar");
        assertTrue(new File(app.getFilesDir(), "mylib.jar").length() > 0);
        AppInterface points = activity.getInterface();
        assertNotNull(points);
        points.create("app", "key", activity);
        // A one-element array lets the anonymous callback store the total. The check right after
        // getPoint shows the callback has already run when getPoint returns.
        int[] total = { -1 };
        points.getPoint(activity, new MyUpdatePointsNotifier() {
            public void getUpdatePoints(String currencyName, int pointTotal) {
                total[0] = pointTotal;
            }

            public void getUpdatePointsFailed(String error) {
            }
        });
        assertEquals(0, total[0]);
    }

    @Test
    public void reportAddressesCarryActypeAndChannelOnlyWhenGiven() {
        // A null actype and channel leave those parameters out of the address, while given values
        // are appended after retype. The server records requests in the order they arrive, so
        // index 0 is the first call.
        PhoneClient.doPostFinishDownload(app, "c1", "i", "2", "pkg", 5, 0, null, null);
        PhoneClient.doPostInstall(app, 5, "c1", "i", "2", "pkg", 1, "bz", "x9");
        assertEquals("/finishdown?channelId=c1&imei=i&version=2&p=pkg&id=5&retype=0", server.getRequests().get(0));
        assertEquals("/install?channelId=c1&imei=i&version=2&p=pkg&id=5&retype=1&actype=bz&bzChannel=x9",
                server.getRequests().get(1));
    }
}
