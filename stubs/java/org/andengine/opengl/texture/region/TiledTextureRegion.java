// Stand-in for AndEngine, which no registry serves: a region of equal tiles, each of the given
// width and height.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {

    private final int mTileCount;

    public TiledTextureRegion(BitmapTextureAtlas pTexture, float pTextureX, float pTextureY, float pTileWidth,
            float pTileHeight, int pTileCount) {
        super(pTexture, pTextureX, pTextureY, pTileWidth, pTileHeight);
        mTileCount = pTileCount;
    }

    public int getTileCount() {
        return mTileCount;
    }
}
