package com.jalvaza.livewallpaper.template;

/**
 * Dimension resource IDs; same names and values as the livewallpapersetting copy.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin=0x7f060000;
    public static final int activity_vertical_margin=0x7f060001;
}
