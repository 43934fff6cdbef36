package com.jalvaza.livewallpapersetting;

/**
 * Style resource IDs; MyCheckBox matches the template package's value.
 */
public final class R$style {
    public static final int MyCheckBox=0x7f080000;
}
