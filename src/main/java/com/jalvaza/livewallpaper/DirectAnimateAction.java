/*
 * An AnimateAction whose sprite is passed in at construction and returned unchanged by getSprite,
 * with no lookup by name; the stored xmlManager is not read here.
 */
package com.jalvaza.livewallpaper;

import org.andengine.entity.sprite.AnimatedSprite;
import org.jdom2.Element;

class DirectAnimateAction extends AnimateAction {

	final WallpaperXmlManager xmlManager;
	private final AnimatedSprite sprite;

	DirectAnimateAction(WallpaperXmlManager wallpaperXmlManager,
			Element element, String src, AnimatedSprite sprite) {
		this.xmlManager = wallpaperXmlManager;
		this.sprite = sprite;
		super(element, src);
	}

	@Override
	public AnimatedSprite getSprite() {
		return sprite;
	}

}
