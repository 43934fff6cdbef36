package com.jalvaza.livewallpaper.template;

/**
 * Style resource IDs; MyCheckBox has the same value in both packages.
 */
public final class R$style {
    public static final int AppBaseTheme=0x7f080001;
    public static final int AppTheme=0x7f080002;
    public static final int MyCheckBox=0x7f080000;
}
