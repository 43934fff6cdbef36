/*
 * Robolectric tests of WallUsedService as WaLLManager.start launches it and WaLLManager.destory
 * stops it. Checks run on the looper of the service's static handlerThread. The tests advance that
 * looper with idleFor and read the delay of its next scheduled task. A report is an applist
 * request ending in datastatus=0, and the service's post time decides when the next report may be
 * sent. Teardown requires that destory stops this same service before the controller and the
 * server are shut down.
 */
package com.bo.livewallpapersetting.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.bo.livewallpapersetting.WaLLManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import server.AppListServer;
import server.Hosts;

/**
 * The use report, as WaLLManager starts and stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallUsedServiceTest {

    private Application app;
    private AppListServer server;
    private ServiceController<WallUsedService> controller;
    private ShadowLooper checks;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Hosts.startServer();
        // start must queue an intent for WallUsedService. Only create() is run on it, with no
        // start command.
        WaLLManager.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WallUsedService.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildService(WallUsedService.class, started).create();
        checks = shadowOf(WallUsedService.handlerThread.getLooper());
    }

    @After
    public void stop() {
        WaLLManager.destory(app);
        assertEquals(WallUsedService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        server.stop();
    }

    /** How long until the next check. */
    private long nextCheckIn() {
        // Gives the next check's delay in uptime milliseconds relative to now; 5000 means a check
        // in 5 s.
        return checks.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    /**
     * Counts only applist requests ending in datastatus=0, which are the use reports.
     */
    private int reports() {
        int count = 0;
        for (String request : server.getRequests()) {
            if (request.startsWith("/applist?") && request.endsWith("&datastatus=0")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void checksEvery5sThen30minAndReportsOnceActiveThenWaits12h() {
        // The first check runs within a second, and later checks come 5 s apart. After 1 + 95 s
        // the count is 20. After the twenty-first check the gap becomes 30 minutes, and there is
        // still no report because no wallpaper has been set.
        checks.idleFor(Duration.ofSeconds(1));
        assertEquals(1, controller.get().count);
        assertEquals(5000, nextCheckIn());
        checks.idleFor(Duration.ofSeconds(5 * 19));
        assertEquals(20, controller.get().count);
        checks.idleFor(Duration.ofSeconds(5));
        assertEquals(30 * 60 * 1000, nextCheckIn());
        assertEquals(0, reports());

        // Once the wallpaper is set, the next 30-minute check reports once and schedules the
        // following check in 12 h. It stores the current time, within 1 s, as the post time. The
        // query begins with wp set to this app's package.
        Hosts.setWallpaper(app);
        checks.idleFor(Duration.ofMinutes(30));
        assertEquals(1, reports());
        assertEquals(12 * 60 * 60 * 1000, nextCheckIn());
        assertEquals(System.currentTimeMillis(),
                controller.get().getPostTime(), 1000);
        assertTrue(server.getRequests().get(0).startsWith("/applist?wp=" + app.getPackageName() + "&imei="));
    }

    @Test
    public void failedReportRetriesIn30min() {
        Hosts.setWallpaper(app);
        // With the server down the report fails, so the next check stays 30 minutes away and the
        // post time stays 0.
        server.stop();
        checks.idleFor(Duration.ofSeconds(1));
        assertEquals(30 * 60 * 1000, nextCheckIn());
        assertEquals(0, controller.get().getPostTime());
    }

    @Test
    public void restartWaitsOutTheRestOf12h() {
        // A post time from 11 h ago is seen by a new instance built without an intent. Its first
        // check is scheduled for the remaining hour, within 1 s.
        controller.get().setPostTime(System.currentTimeMillis() - 11 * 60 * 60 * 1000);
        controller.destroy();
        controller = Robolectric.buildService(WallUsedService.class).create();
        assertEquals(60 * 60 * 1000, nextCheckIn(), 1000);
    }
}
