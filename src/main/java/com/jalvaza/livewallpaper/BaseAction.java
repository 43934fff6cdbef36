package com.jalvaza.livewallpaper;

/**
 * An action that a touch on a sprite, or the end of an animation, runs.
 */
public interface BaseAction {

    void doAction();
}
