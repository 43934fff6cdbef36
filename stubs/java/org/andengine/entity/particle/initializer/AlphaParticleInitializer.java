// Stand-in for AndEngine, which no registry serves: the initializer keeps its values; no particle is made.
package org.andengine.entity.particle.initializer;

public class AlphaParticleInitializer extends BaseParticleInitializer {

    public AlphaParticleInitializer(float pMinAlpha, float pMaxAlpha) {
        super(pMinAlpha, pMaxAlpha);
    }
}
