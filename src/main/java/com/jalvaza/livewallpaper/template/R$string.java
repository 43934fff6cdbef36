package com.jalvaza.livewallpaper.template;

/**
 * String resource IDs. Config.initConfig reads channel_id and version by name through
 * getIdentifier, not through these constants, so renaming those resources breaks that lookup while
 * this class still compiles. Shared names keep the same values as the livewallpapersetting copy,
 * which holds only a subset.
 */
public final class R$string {
    public static final int action_settings=0x7f070006;
    public static final int app_name=0x7f070000;
    public static final int cancel=0x7f07001e;
    public static final int channel_id=0x7f070001;
    public static final int checkbox=0x7f07000e;
    public static final int confirm=0x7f07001d;
    public static final int download_ax_url=0x7f070027;
    public static final int download_brjl_url=0x7f070025;
    public static final int download_dialog_message1=0x7f07001f;
    public static final int download_dialog_message2=0x7f070020;
    public static final int download_dialog_title=0x7f07001c;
    public static final int download_launcher_url=0x7f070021;
    public static final int download_lewan_url=0x7f070023;
    public static final int download_sprite_url=0x7f070022;
    public static final int download_start=0x7f07000b;
    public static final int download_suqi_url=0x7f070024;
    public static final int download_tqt_url=0x7f070026;
    public static final int error_url=0x7f070007;
    public static final int file_being_used=0x7f07000f;
    public static final int finish_load=0x7f07000d;
    public static final int hello_world=0x7f070005;
    public static final int install=0x7f07000c;
    public static final int network_tryAgain=0x7f070009;
    public static final int no_sdcard=0x7f07000a;
    public static final int open_check=0x7f070004;
    public static final int open_direct_downloads=0x7f070003;
    public static final int set_wallpaper=0x7f070012;
    public static final int set_wallpaper_summary=0x7f070013;
    public static final int share=0x7f07001a;
    public static final int share_info=0x7f07001b;
    public static final int showwallpaper_info=0x7f070010;
    public static final int start_lewan=0x7f070016;
    public static final int start_lewan_summary=0x7f070017;
    public static final int start_sprite=0x7f070018;
    public static final int start_theme=0x7f070014;
    public static final int start_theme_summary=0x7f070015;
    public static final int storage_space_no_enough=0x7f070008;
    public static final int title_activity_launch=0x7f070028;
    public static final int version=0x7f070002;
    public static final int wallpaper_class_name=0x7f070019;
    public static final int wallpaper_description=0x7f070011;
}
