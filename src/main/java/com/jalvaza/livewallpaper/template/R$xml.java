package com.jalvaza.livewallpaper.template;

/**
 * XML resource IDs, read through the Resources API like the other classes here.
 */
public final class R$xml {
    public static final int wallpaper=0x7f040000;
    public static final int wallpaper_settings=0x7f040001;
}
