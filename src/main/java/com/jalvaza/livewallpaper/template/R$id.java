package com.jalvaza.livewallpaper.template;

/**
 * View ID constants for findViewById. Names and values are identical to
 * com.jalvaza.livewallpapersetting.R$id, so code using either class gets the same IDs.
 */
public final class R$id {
    public static final int ad=0x7f090013;
    public static final int app_icon=0x7f090012;
    public static final int app_info=0x7f090011;
    public static final int app_info_layout=0x7f090010;
    public static final int app_layout=0x7f09000f;
    public static final int app_scroll=0x7f09000e;
    public static final int checkBox1=0x7f090014;
    public static final int icon=0x7f090006;
    public static final int icon_title=0x7f090004;
    public static final int icon_title_layout=0x7f090005;
    public static final int notification_download_icon=0x7f090000;
    public static final int notification_download_progressbar=0x7f090002;
    public static final int notification_download_text=0x7f090001;
    public static final int ok=0x7f090015;
    public static final int scroll_app_layout=0x7f09000c;
    public static final int setting=0x7f09000a;
    public static final int setting_layout=0x7f090008;
    public static final int share=0x7f09000b;
    public static final int showwallpaper=0x7f09000d;
    public static final int theme_detail_item=0x7f090003;
    public static final int title=0x7f090007;
    public static final int ues_wallpaper=0x7f090009;
}
