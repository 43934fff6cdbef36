// Stand-in for AndEngine, which no registry serves: a region cut into equal tiles.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {

    int getTileCount();
}
