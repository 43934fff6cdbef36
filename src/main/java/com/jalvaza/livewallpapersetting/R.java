package com.jalvaza.livewallpapersetting;

public final class R {
    /**
     * Color resource IDs; each matches the same-named constant in the template package's R.color.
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
     * Dimension resource IDs; same values as the template package's copy.
     */
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    /**
     * Drawable resource IDs; a subset of the template package's names, each with the same value, so
     * gaps in the sequence are expected.
     */
    public static final class drawable {
        public static final int btn_1_normal=0x7f020000;
        public static final int btn_1_press=0x7f020001;
        public static final int btn_2_normal=0x7f020002;
        public static final int btn_2_press=0x7f020003;
        public static final int button1=0x7f020004;
        public static final int button2=0x7f020005;
        public static final int button3=0x7f020006;
        public static final int ic_launcher=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int icon_loading=0x7f02000d;
        public static final int notification_icon=0x7f02000f;
        public static final int showwallpaper_normal=0x7f020011;
        public static final int showwallpaper_press=0x7f020012;
        public static final int top_bg=0x7f020013;
    }
    /**
     * View ID constants; names and values are identical to the template package's R.id, so either
     * class yields the same IDs.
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
     * Layout resource IDs; same names and values as the template copy.
     */
    public static final class layout {
        public static final int notification_download_progress=0x7f030000;
        public static final int scroll_item=0x7f030001;
        public static final int setting_layout=0x7f030002;
        public static final int setting_success_layout=0x7f030003;
    }
    /**
     * String resource IDs. channel_id and version are also fetched by name in Config.initConfig, so
     * those resource names must stay as they are.
     */
    public static final class string {
        public static final int action_settings=0x7f070006;
        public static final int app_name=0x7f070000;
        public static final int channel_id=0x7f070001;
        public static final int checkbox=0x7f07000e;
        public static final int download_start=0x7f07000b;
        public static final int error_url=0x7f070007;
        public static final int file_being_used=0x7f07000f;
        public static final int finish_load=0x7f07000d;
        public static final int hello_world=0x7f070005;
        public static final int install=0x7f07000c;
        public static final int network_tryAgain=0x7f070009;
        public static final int no_sdcard=0x7f07000a;
        public static final int open_check=0x7f070004;
        public static final int open_direct_downloads=0x7f070003;
        public static final int showwallpaper_info=0x7f070010;
        public static final int storage_space_no_enough=0x7f070008;
        public static final int version=0x7f070002;
    }
    /**
     * Style resource IDs; MyCheckBox matches the template package's value.
     */
    public static final class style {
        public static final int MyCheckBox=0x7f080000;
    }
}
