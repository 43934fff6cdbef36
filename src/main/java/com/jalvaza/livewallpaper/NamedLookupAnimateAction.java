/*
 * An AnimateAction that looks up its sprite on each getSprite call, by finding mSrc in the
 * manager's mSprites and casting the result to AnimatedSprite.
 */
package com.jalvaza.livewallpaper;

import org.andengine.entity.sprite.AnimatedSprite;
import org.jdom2.Element;

class NamedLookupAnimateAction extends AnimateAction {

	final WallpaperXmlManager xmlManager;

	NamedLookupAnimateAction(WallpaperXmlManager wallpaperXmlManager,
			Element element, String src) {
		this.xmlManager = wallpaperXmlManager;
		super(element, src);
	}

	@Override
	public AnimatedSprite getSprite() {
		return (AnimatedSprite) xmlManager.mSprites.get(mSrc);
	}

}
