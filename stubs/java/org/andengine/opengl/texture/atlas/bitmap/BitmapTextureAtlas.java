// Stand-in for AndEngine, which no registry serves: an atlas of the given size; no texture goes to
// a GPU.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {

    private final int mWidth;
    private final int mHeight;

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight,
            TextureOptions pTextureOptions) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * The engine would upload the texture here; nothing is drawn, so there is nothing to upload.
     */
    public void load() {
    }
}
