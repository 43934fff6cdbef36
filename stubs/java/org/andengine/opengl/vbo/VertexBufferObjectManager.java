// Stand-in for AndEngine, which no registry serves: the engine's vertex buffer manager, which a
// sprite is given; nothing is drawn, so it holds nothing.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
