package com.jalvaza.livewallpapersetting;

/**
 * Drawable resource IDs; a subset of the template package's names, each with the same value, so
 * gaps in the sequence are expected.
 */
public final class R$drawable {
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
