// Stand-in for AndEngine, which no registry serves: makes regions the size of their atlas (a tiled
// region: the atlas divided by columns and rows) from an asset under the base path; a missing
// asset fails.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.IOException;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {

    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    private static void openAsset(Context pContext, String pAssetPath) {
        try {
            pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed loading asset " + sAssetBasePath + pAssetPath, e);
        }
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext,
            String pAssetPath, int pTextureX, int pTextureY) {
        openAsset(pContext, pAssetPath);
        return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY,
                pBitmapTextureAtlas.getWidth() - pTextureX, pBitmapTextureAtlas.getHeight() - pTextureY);
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas,
            Context pContext, String pAssetPath, int pTextureX, int pTextureY, int pTileColumns, int pTileRows) {
        openAsset(pContext, pAssetPath);
        return new TiledTextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY,
                (pBitmapTextureAtlas.getWidth() - pTextureX) / pTileColumns,
                (pBitmapTextureAtlas.getHeight() - pTextureY) / pTileRows, pTileColumns * pTileRows);
    }
}
