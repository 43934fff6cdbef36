// Stand-in for AndEngine, which no registry serves: a rectangle of an atlas.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion implements ITextureRegion {

    private final BitmapTextureAtlas mTexture;
    private final float mTextureX;
    private final float mTextureY;
    private final float mWidth;
    private final float mHeight;

    public TextureRegion(BitmapTextureAtlas pTexture, float pTextureX, float pTextureY, float pWidth, float pHeight) {
        mTexture = pTexture;
        mTextureX = pTextureX;
        mTextureY = pTextureY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public BitmapTextureAtlas getTexture() {
        return mTexture;
    }

    public float getTextureX() {
        return mTextureX;
    }

    public float getTextureY() {
        return mTextureY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
