/*
 * A ModifyAction that holds an entity modifier and finds its target sprite on each getSprite call,
 * by looking up mSrc in the manager's mSprites and casting the result to AnimatedSprite.
 */
package com.jalvaza.livewallpaper;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;

class SpriteLookupModifyAction extends ModifyAction {

	final WallpaperXmlManager xmlManager;

	SpriteLookupModifyAction(WallpaperXmlManager wallpaperXmlManager,
			IEntityModifier modifier, String src) {
		this.xmlManager = wallpaperXmlManager;
		super(modifier, src);
	}

	@Override
	public AnimatedSprite getSprite() {
		return (AnimatedSprite) xmlManager.mSprites.get(mSrc);
	}

}
