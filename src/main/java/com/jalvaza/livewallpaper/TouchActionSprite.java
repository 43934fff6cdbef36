package com.jalvaza.livewallpaper;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class TouchActionSprite extends Sprite {

	final WallpaperXmlManager xmlManager;
	private final String spriteName;

	TouchActionSprite(WallpaperXmlManager wallpaperXmlManager, float pX,
			float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			String spriteName) {
		// Fields are set before super() so they already hold values while the superclass
		// constructor runs.
		this.xmlManager = wallpaperXmlManager;
		this.spriteName = spriteName;
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Runs every action registered under this sprite's name, in list order, once per touch
		// when the finger goes down. Returning true consumes the touch.
		if (pSceneTouchEvent.isActionDown()) {
			for (BaseAction action : xmlManager.mSpriteActions.get(spriteName)) {
				action.doAction();
			}
		}
		return true;
	}
}
