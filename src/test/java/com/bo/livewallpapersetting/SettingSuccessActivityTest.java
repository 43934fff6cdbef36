/*
 * Robolectric tests that open SettingSuccessActivity with ads placed in its static adData field
 * and check what the screen shows and which requests and intents follow. A local stub server is
 * started for each test, and the paths it records are matched with awaitRequest. Config.initConfig
 * runs before any test builds ads or expected URLs from Config fields such as BASEURL and mUn.
 * Each test fills adData, or clears it, before building the activity, so the list is in place when
 * setup() runs.
 */
package com.bo.livewallpapersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Hosts.await;
import static server.Hosts.awaitRequest;
import static server.Hosts.install;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bo.livewallpapersetting.model.AppResource;
import com.mywall.livewallpaper.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AppListServer;
import server.Hosts;

/**
 * The success screen as the setting screen opens it, with the ads of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingSuccessActivityTest {

    private Application app;
    private AppListServer server;
    private SettingSuccessActivity activity;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Hosts.startServer();
        Config.initConfig(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds an ad whose name and package are the same string. retype is fixed at 2, which the
     * first test expects to find in the download URL as "&retype=2". adpic points under
     * Config.BASEURL, so the picture is fetched from the stub server.
     */
    private static AppResource ad(int id, String packageName, int type) {
        AppResource ad = new AppResource();
        ad.id = id;
        ad.name = packageName;
        ad.package_name = packageName;
        ad.version = "1.0";
        ad.type = type;
        ad.retype = 2;
        ad.adpic = Config.BASEURL + "pic/ad.png";
        return ad;
    }

    /**
     * Copies the ads into a new list and assigns it to the static adData before building the
     * activity, so the list is there during setup(). Each call replaces whatever list an earlier
     * test left.
     */
    private void open(AppResource... ads) {
        List<AppResource> list = new ArrayList<AppResource>();
        for (AppResource ad : ads) {
            list.add(ad);
        }
        SettingSuccessActivity.adData = list;
        activity = Robolectric.buildActivity(SettingSuccessActivity.class).setup().get();
    }

    @Test
    public void firstAdNotInstalledShowsTickedAndOkDownloadsIt() {
        // com.ad.one is installed, so the ad acted on is com.ad.two, as the download URL checked
        // after OK shows.
        install(app, "com.ad.one");
        open(ad(1, "com.ad.one", 1), ad(2, "com.ad.two", 1));
        ImageView picture = activity.findViewById(R.id.ad);
        CheckBox check = activity.findViewById(R.id.checkBox1);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertTrue(check.isChecked());
        assertEquals(1, picture.getTag());
        // The picture loads asynchronously from adpic, so the test polls until a drawable is set.
        // The finishpage report carries channel 1001, the device id and this app's package.
        await(() -> picture.getDrawable() != null);
        awaitRequest(server, "/finishpage?channelId=1001&imei=" + Config.mUn + "&p=" + app.getPackageName());

        // The box is still ticked, so OK starts the download service with a URL naming com.ad.two,
        // id 2 and retype 2. It then sends finishset and finishes the activity.
        activity.findViewById(R.id.ok).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertTrue(download.getStringExtra("downloadUrl").contains("&p=com.ad.two&id=2&retype=2"));
        awaitRequest(server, "/finishset?");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okWithoutTickOnlyReportsAndCloses() {
        open(ad(1, "com.ad.one", 1));
        ((CheckBox) activity.findViewById(R.id.checkBox1)).setChecked(false);
        // With the box unticked, OK starts no service; it only sends finishset and closes.
        activity.findViewById(R.id.ok).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        awaitRequest(server, "/finishset?");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheAdAsksThenOpensTheMarket() {
        open(ad(7, "com.ad.market", 2));
        // Tapping the picture first shows a dialog, so no activity has started yet. The positive
        // button leads to the market page for the package. The main looper is idled so the posted
        // work runs before the intent is read.
        activity.findViewById(R.id.ad).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.ad.market", shadowOf(activity).getNextStartedActivity().getDataString());
        awaitRequest(server, "/marketopen?channelId=1001&imei=" + Config.mUn + "&p=com.ad.market");
    }

    @Test
    public void withoutAdsTheScreenShowsNoneAndReportsNothing() {
        // With a null list the picture is hidden. A request count of 1 after finishset shows that
        // no finishpage report was sent.
        SettingSuccessActivity.adData = null;
        activity = Robolectric.buildActivity(SettingSuccessActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ad).getVisibility());
        activity.findViewById(R.id.ok).performClick();
        awaitRequest(server, "/finishset?");
        assertEquals(1, server.getRequests().size());
    }
}
