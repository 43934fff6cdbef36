package com.jalvaza.livewallpaper.template;

public final class R {
    /**
     * Color resource IDs; each value equals the same-named constant in
     * com.jalvaza.livewallpapersetting.R.color.
     */
    public static final class color {
        public static final int ab_backgroundSplit_color=0x7f050008;
        public static final int blue_store=0x7f050000;
        public static final int gray_color=0x7f050005;
        public static final int half_transparences=0x7f050004;
        public static final int slid_menu_item_normal=0x7f050007;
        public static final int slid_menu_item_press=0x7f050006;
        public static final int switchbg_background=0x7f050002;
        public static final int transparence=0x7f050003;
        public static final int white=0x7f050001;
    }
    /**
     * Dimension resource IDs; same names and values as the livewallpapersetting copy.
     */
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    /**
     * Drawable resource IDs. The livewallpapersetting copy holds only a subset of these names, but
     * every shared name carries the same value, e.g. top_bg is 0x7f020013 in both.
     */
    public static final class drawable {
        public static final int btn_1_normal=0x7f020000;
        public static final int btn_1_press=0x7f020001;
        public static final int btn_2_normal=0x7f020002;
        public static final int btn_2_press=0x7f020003;
        public static final int button1=0x7f020004;
        public static final int button2=0x7f020005;
        public static final int button3=0x7f020006;
        public static final int button_bg1=0x7f020007;
        public static final int button_bg2=0x7f020008;
        public static final int cs_install_app_icon=0x7f020009;
        public static final int cs_p_ad_icon=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int icon_loading=0x7f02000d;
        public static final int list_preview=0x7f02000e;
        public static final int notification_icon=0x7f02000f;
        public static final int preview_1=0x7f020010;
        public static final int showwallpaper_normal=0x7f020011;
        public static final int showwallpaper_press=0x7f020012;
        public static final int top_bg=0x7f020013;
        public static final int zjbb_button_select=0x7f020014;
        public static final int zjbb_first=0x7f020015;
        public static final int zjbb_second=0x7f020016;
    }
    /**
     * View ID constants for findViewById. Names and values are identical to
     * com.jalvaza.livewallpapersetting.R.id, so code using either class gets the same IDs.
     */
    public static final class id {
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
    /**
     * Layout resource IDs; same names and values as the livewallpapersetting copy.
     */
    public static final class layout {
        public static final int notification_download_progress=0x7f030000;
        public static final int scroll_item=0x7f030001;
        public static final int setting_layout=0x7f030002;
        public static final int setting_success_layout=0x7f030003;
    }
    /**
     * String resource IDs. Config.initConfig reads channel_id and version by name through
     * getIdentifier, not through these constants, so renaming those resources breaks that lookup while
     * this class still compiles. Shared names keep the same values as the livewallpapersetting copy,
     * which holds only a subset.
     */
    public static final class string {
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
    /**
     * Style resource IDs; MyCheckBox has the same value in both packages.
     */
    public static final class style {
        public static final int AppBaseTheme=0x7f080001;
        public static final int AppTheme=0x7f080002;
        public static final int MyCheckBox=0x7f080000;
    }
    /**
     * XML resource IDs, read through the Resources API like the other classes here.
     */
    public static final class xml {
        public static final int wallpaper=0x7f040000;
        public static final int wallpaper_settings=0x7f040001;
    }
}
