/*
 * Reads a channel string from the resources of a fixed, separately installed package. It builds a
 * context for that package and looks the string up by its resource name at run time.
 */
package com.bo.livewallpapersetting.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 用于获取壁纸渠道号
 *
 */
public class BZ {

    /**
     * 获取渠道号
     *
     * @param context 上下文
     * @return 渠道号
     */
    public static String getXbzChannel(Context context) {
        try {
            Context appContext = context.createPackageContext("com.jalvaza.picturestore",
                    Context.CONTEXT_IGNORE_SECURITY);
            Resources resources = appContext.getResources();
            String packageName = "com.jalvaza.picturestore";
            int resId = resources.getIdentifier("show_wallpaper_channel_id", "string", packageName);
            // getIdentifier gives 0 when no such string exists. That case, and any exception such
            // as the package not being installed, ends in a null result.
            if (resId != 0) return resources.getString(resId);
        } catch (Exception e) {
            // ignore it
        }
        return null;
    }
}
