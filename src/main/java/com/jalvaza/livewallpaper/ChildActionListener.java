/*
 * Connects AndEngine's animation callbacks to an AnimateAction. Only the finished event does
 * anything: it runs the action's child action, which gives a chain of actions played one after
 * another.
 */
package com.jalvaza.livewallpaper;

import org.andengine.entity.sprite.AnimatedSprite;

class ChildActionListener implements AnimatedSprite.IAnimationListener{

    final AnimateAction action;

    ChildActionListener(AnimateAction action){
        this.action = action;
    }

    @Override
    public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

    }

    @Override
    public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

    }

    @Override
    public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

    }

    @Override
    public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
        // childAction is read when the animation ends, not when the listener is built.
        // AnimateAction.doAction attaches this listener only while childAction is non-null.
        action.childAction.doAction();
    }
}
