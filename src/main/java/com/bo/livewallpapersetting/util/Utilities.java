/*
 * Static helpers for the app: an uppercase MD5 hex digest, two device identifiers made by hashing
 * hardware, settings and build strings, a download confirmation dialog, and wrappers that fire
 * intents to open a market page, set a live wallpaper, share a message, and launch or install a
 * package. getUniqueID calls getDeviceId, which calls getMD5Str, so both identifiers come out as
 * 32 uppercase hex characters. Methods that call startActivityForResult cast the context to
 * Activity, so callers must pass an Activity there. No state is kept between calls.
 */
package com.bo.livewallpapersetting.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.bo.livewallpapersetting.model.AppResource;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utilities {

    /**
     * Feeds the string's bytes, up to str.length() of them, into MD5. It then writes each of the
     * 16 digest bytes as two hex digits, giving 32 characters.
     */
    public static String getMD5Str(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        messageDigest.update(str.getBytes(), 0, str.length());
        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            // 0xFF & maps the signed byte to 0..255, and toHexString drops leading zeros. So
            // values below 16 get a "0" prepended: byte 0x0A gives "a", appended as "0a", while
            // byte -1 gives 255, appended as "ff".
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }

        // Uppercasing turns "0aff..." into "0AFF...", so callers always compare uppercase hex.
        return md5StrBuff.toString().toUpperCase();
    }

    /**
     * Concatenates the IMEI or a fixed fallback, ANDROID_ID, the Wi-Fi MAC, the Bluetooth address
     * when an adapter exists, and thirteen Build fields. It returns the MD5 of that text, so the
     * result depends on every one of these inputs.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager TelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        // A null or empty IMEI, for example on a device without telephony, is replaced by a fixed
        // string so the hashed text still starts with a value.
        if (szImei == null || "".equals(szImei)) {
            szImei = "0000000000000000";
        }

        StringBuffer deviceIdStr = new StringBuffer();
        deviceIdStr.append(szImei);

        String ANDROID_ID = null;
        ANDROID_ID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // StringBuffer.append of a null String adds the text "null", so a missing ANDROID_ID or
        // MAC still contributes characters instead of throwing.
        deviceIdStr.append(ANDROID_ID);

        String wifiMac = null;
        WifiManager wifimanage = null;
        wifimanage = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifimanage.getConnectionInfo();
        wifiMac = wifiinfo.getMacAddress();
        deviceIdStr.append(wifiMac);

        String blueMac = null;
        BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        // On a device without Bluetooth the default adapter is null, and the address is then
        // simply left out of the hashed text.
        if (blueAdapter != null) {
            blueMac = blueAdapter.getAddress();
            deviceIdStr.append(blueMac);
        }

        deviceIdStr.append(Build.BOARD).append(Build.BRAND).append(Build.CPU_ABI).append(Build.DEVICE);
        deviceIdStr.append(Build.DISPLAY).append(Build.HOST).append(Build.ID).append(Build.MANUFACTURER);
        deviceIdStr.append(Build.MODEL).append(Build.PRODUCT).append(Build.TAGS).append(Build.TYPE).append(Build.USER);
        // The raw concatenation is replaced by its digest, so only the 32-character hex string
        // leaves the method.
        deviceIdStr = new StringBuffer(getMD5Str(deviceIdStr.toString()));
        return deviceIdStr.toString();
    }

    /**
     * Builds a second identifier as the MD5 of four parts: getDeviceId's hash, a 16-character
     * digit string, ANDROID_ID and the Wi-Fi MAC. ANDROID_ID and the MAC therefore enter twice,
     * once inside deviceId and once directly.
     */
    public static String getUniqueID(Context context) {

        String deviceId = getDeviceId(context);
        String androidId = null;
        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String wifiMac = null;
        WifiManager wifimanage = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifimanage.getConnectionInfo();
        wifiMac = wifiinfo.getMacAddress();

        BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        if (blueAdapter != null) {
            blueAdapter.getAddress();
        }

        StringBuilder builder = new StringBuilder();
        builder.append("1").append("9").append("9");
        // Each Build field contributes only the last decimal digit of its length, in field order.
        // For example, a MODEL of 12 characters adds "2" and one of 7 adds "7".
        builder.append(Build.BOARD.length() % 10).append(
                Build.BRAND.length() % 10).append(
                Build.CPU_ABI.length() % 10).append(
                Build.DEVICE.length() % 10).append(
                Build.DISPLAY.length() % 10).append(Build.HOST.length() % 10)
                .append(Build.ID.length() % 10).append(
                        Build.MANUFACTURER.length() % 10).append(
                        Build.MODEL.length() % 10).append
                (Build.PRODUCT.length() % 10).append(
                        Build.TAGS.length() % 10).append(
                        Build.TYPE.length() % 10).append(
                        Build.USER.length() % 10); // 13 位

        String serialIdStr = builder.toString();

        // String concatenation turns a null androidId or wifiMac into "null" before hashing.
        StringBuffer uniqueId = new StringBuffer(getMD5Str(deviceId
                + serialIdStr + androidId + wifiMac));

        return uniqueId.toString();
    }

    /**
     * Opens the store details page for the resource's package through a market: URI. If no app
     * handles that URI, ActivityNotFoundException is swallowed and nothing visible happens.
     */
    public static void goToMarket(Context context, AppResource resource) {

        try {
            Uri uri = Uri.parse("market://details?id="
                    + resource.package_name);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) context).startActivityForResult(intent, 110);

        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Asks PackageManager for the package's info. Any exception, such as the name not being
     * installed, turns the result into false.
     */
    public static boolean isPackageExists(Context context, String packageName) {

        boolean exist = true;
        try {
            context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            exist = false;
        }
        return exist;
    }

    /**
     * Opens the system live wallpaper screen. On API 16 and later it preselects the component
     * packageName/name; earlier versions get the chooser list, and the toast asks the user to pick
     * title. If that fails, it falls back to a chooser for ACTION_SET_WALLPAPER, and a failure
     * there is ignored.
     */
    public static void setLiveWallpaper(Context context, String packageName,
                                        String name, String title) {
        Intent intent = new Intent();
        String tips = "请点击\"设置壁纸\"";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(packageName, name));
        } else {
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            tips = "请从列表中选择\"" + title + "\"";
        }
        try {
            context.startActivity(intent);
            // The toast appears only after startActivity returns without throwing, so no hint
            // shows when no screen opened.
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

            Intent intent1 = new Intent(Intent.ACTION_SET_WALLPAPER);
            Intent chooser = Intent.createChooser(intent1, "SET_WALLPAPER");
            try {

                context.startActivity(chooser);
                Toast.makeText(context, "请选择动态壁纸" + title, Toast.LENGTH_LONG).show();
            } catch (Exception e1) {

            }

        }
    }

    /**
     * Shows a confirm/cancel dialog naming the resource. Only the positive button runs
     * dialogListener; cancel just dismisses.
     */
    public static void showDownloadDialog(Context context, AppResource resource, DialogInterface.OnClickListener dialogListener) {

        AlertDialog.Builder builder;
        try {
            // Where the themed two-argument constructor does not exist, calling it raises
            // NoSuchMethodError, and the catch falls back to the default-themed builder.
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        } catch (NoSuchMethodError e) {
            // for Android 2.x
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("提示：")
                .setMessage("确定要下载" + resource.name)
                .setPositiveButton("确定",
                        dialogListener).setNegativeButton("取消",
                null).show();
    }

    public static boolean shareMsg(Context context, String activityTitle,
                                   String msgTitle, String msgText, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/*");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            } else {
                return false;
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Activity) context).startActivityForResult(
                Intent.createChooser(intent, activityTitle), 110);

        return true;
    }

    /**
     * Launches another installed app through its launcher activity. It returns false for a null or
     * empty name, when the package has no launch intent, or when starting fails with
     * ActivityNotFoundException.
     */
    public static final boolean startActivity(Context context,
                                              String packageName) {

        if (packageName == null || packageName.equals("")) {
            return false;
        }
        boolean ret = false;

        PackageManager pms = context.getPackageManager();

        Intent intent = pms.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // A fresh intent is built from the launch intent's component with MAIN and LAUNCHER.
            // setFlags first replaces any flags with NEW_TASK, then addFlags adds
            // LAUNCHED_FROM_HISTORY on top.
            Intent it = new Intent();
            it.setComponent(new ComponentName(intent.getComponent()
                    .getPackageName(), intent.getComponent().getClassName()));
            it.setAction(Intent.ACTION_MAIN);
            it.addCategory("android.intent.category.LAUNCHER");
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            try {
                if (intent != null) {
                    context.startActivity(it);
                    ret = true;
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public static void startInstall(Context context, File packageFile) {
        try {
            // Makes the file world-readable so the package installer, running as another app, can
            // read it, once chmod has ended. If chmod fails, the error is only logged and the
            // install is still attempted.
            Process chmod = Runtime.getRuntime().exec(new String[]{"chmod", "644", packageFile.getAbsolutePath()});
            chmod.waitFor();
            // also closes its streams
            chmod.destroy();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        // Hands the APK to the system installer as an ACTION_VIEW intent with the package-archive
        // MIME type.
        Intent intentSS = new Intent();
        intentSS.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentSS.setAction(Intent.ACTION_VIEW);
        intentSS.setDataAndType(Uri.fromFile(packageFile),
                "application/vnd.android.package-archive");
        // Unlike the other launch helpers, this call is outside any try, so an
        // ActivityNotFoundException reaches the caller.
        context.startActivity(intentSS);
    }
}
