package com.jalvaza.livewallpaper.template.launchlws.ngaflceceiNwwKXdgkS;

import com.jalvaza.livewallpaper.MyLiveWallpaperService;

/**
 * Adds nothing to MyLiveWallpaperService; it only gives that service a class name in this package.
 */
public class LWService extends MyLiveWallpaperService {
}
