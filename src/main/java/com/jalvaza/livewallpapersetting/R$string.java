package com.jalvaza.livewallpapersetting;

/**
 * String resource IDs. channel_id and version are also fetched by name in Config.initConfig, so
 * those resource names must stay as they are.
 */
public final class R$string {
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
