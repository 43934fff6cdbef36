package com.jalvaza.livewallpaper;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;

public abstract class ModifyAction implements BaseAction {

    IEntityModifier modifier;
    String mSrc;

    public ModifyAction(IEntityModifier modifier, String src) {
        this.modifier = modifier;
        this.mSrc = src;
    }

    public abstract AnimatedSprite getSprite();

    /**
     * The modifier is taken off the sprite before it is registered again, so each touch applies it
     * once more.
     */
    @Override
    public void doAction() {
        AnimatedSprite sprite = getSprite();
        sprite.unregisterEntityModifier(modifier);
        sprite.registerEntityModifier(modifier);
    }
}
