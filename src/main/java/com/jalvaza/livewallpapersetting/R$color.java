package com.jalvaza.livewallpapersetting;

/**
 * Color resource IDs; each matches the same-named constant in the template package's R$color.
 */
public final class R$color {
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
