package com.jalvaza.livewallpaper;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class TouchActionAnimatedSprite extends AnimatedSprite {

	final WallpaperXmlManager xmlManager;
	private final String spriteName;

	TouchActionAnimatedSprite(WallpaperXmlManager wallpaperXmlManager,
			float pX, float pY, ITiledTextureRegion pTileTextrueRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			String spriteName) {
		// Fields are set before super() so they already hold values while the superclass
		// constructor runs.
		this.xmlManager = wallpaperXmlManager;
		this.spriteName = spriteName;
		super(pX, pY, pTileTextrueRegion, pVertexBufferObjectManager);

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// Runs every action listed for spriteName once per touch, when the finger goes down. A
		// name with no entry gives null and this loop throws.
		if (pSceneTouchEvent.isActionDown()) {
			for (BaseAction action : xmlManager.mSpriteActions.get(spriteName)) {
				action.doAction();
			}
		}
		return true;
	}

}
