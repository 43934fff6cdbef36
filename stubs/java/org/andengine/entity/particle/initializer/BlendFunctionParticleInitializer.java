// Stand-in for AndEngine, which no registry serves: keeps the two OpenGL blend factors.
package org.andengine.entity.particle.initializer;

public class BlendFunctionParticleInitializer extends BaseParticleInitializer {

    public BlendFunctionParticleInitializer(int pSourceBlendFunction, int pDestinationBlendFunction) {
        super(pSourceBlendFunction, pDestinationBlendFunction);
    }
}
