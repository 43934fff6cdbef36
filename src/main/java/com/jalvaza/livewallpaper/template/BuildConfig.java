package com.jalvaza.livewallpaper.template;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
