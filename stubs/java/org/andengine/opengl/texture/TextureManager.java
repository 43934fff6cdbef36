// Stand-in for AndEngine, which no registry serves: the engine's texture manager, which an atlas
// is given; no texture goes to a GPU, so it holds nothing.
package org.andengine.opengl.texture;

public class TextureManager {
}
