package server;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.bo.livewallpapersetting.Config;
import com.bo.livewallpapersetting.data.DataHelper;
import com.jalvaza.livewallpaper.template.launchlws.ngaflceceiNwwKXdgkS.LWService;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests need of the host: the server stand-in, installed apps, and time for the worker
 * threads.
 */
public final class Hosts {

    /**
     * Starts the server stand-in and points Config.BASEURL at it, on a Wi-Fi network (Robolectric's
     * own has no type name) with the SD card mounted. Each test is a new process, so the cache helper
     * of the last one is dropped.
     */
    public static AppListServer startServer() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        AppListServer server = new AppListServer(new File("stubs/server"));
        Config.BASEURL = server.getBaseUrl();
        DataHelper.mDataHelper = null;
        return server;
    }

    /**
     * A server that sends one file as other servers do: "/whole" ignores a Range and sends all of
     * it, "/chunked" too but with no length, "/ranged" answers a Range with 206 and its
     * Content-Range but no length, and "/moved" redirects to "/whole".
     */
    public static HttpServer startFileServer(byte[] file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (path.equals("/moved")) {
                exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + server.getAddress().getPort() + "/whole");
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            int from = 0;
            if (path.equals("/ranged") && range != null) {
                from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
            }
            exchange.sendResponseHeaders(path.equals("/ranged") && range != null ? 206 : 200, path.equals("/whole") ? file.length : 0);
            exchange.getResponseBody().write(file, from, file.length - from);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the server has had a request that starts with the given path. */
    public static String awaitRequest(AppListServer server, String prefix) {
        String[] found = new String[1];
        await(() -> {
            for (String request : server.getRequests().toArray(new String[0])) {
                if (request.startsWith(prefix)) {
                    found[0] = request;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Takes every network away. */
    public static void disconnect(Context context) {
        ShadowConnectivityManager connectivity = shadowOf(context.getSystemService(ConnectivityManager.class));
        connectivity.setActiveNetworkInfo(null);
        for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Makes this app's wallpaper the active one, as the system's chooser does. */
    public static void setWallpaper(Context context) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(context).setWallpaperComponent(new ComponentName(context, LWService.class));
    }

    /** Installs a package with a launcher activity. */
    public static void install(Context context, String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }
}
