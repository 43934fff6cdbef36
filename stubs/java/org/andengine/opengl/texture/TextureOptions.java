// Stand-in for AndEngine, which no registry serves: the filtering a texture is made with.
package org.andengine.opengl.texture;

public enum TextureOptions {
    NEAREST, BILINEAR, BILINEAR_PREMULTIPLYALPHA
}
