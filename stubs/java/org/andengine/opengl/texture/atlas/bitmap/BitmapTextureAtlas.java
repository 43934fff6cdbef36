// Stand-in for AndEngine, which no registry serves: an atlas of the given size; load() marks it
// loaded.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {

    private final int mWidth;
    private final int mHeight;
    private final TextureOptions mTextureOptions;
    private boolean mLoaded;

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight,
            TextureOptions pTextureOptions) {
        mWidth = pWidth;
        mHeight = pHeight;
        mTextureOptions = pTextureOptions;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public TextureOptions getTextureOptions() {
        return mTextureOptions;
    }

    public void load() {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }
}
