package com.jalvaza.livewallpaper.template;

/**
 * Layout resource IDs; same names and values as the livewallpapersetting copy.
 */
public final class R$layout {
    public static final int notification_download_progress=0x7f030000;
    public static final int scroll_item=0x7f030001;
    public static final int setting_layout=0x7f030002;
    public static final int setting_success_layout=0x7f030003;
}
