package com.jalvaza.livewallpapersetting;

public final class R {
}
