// Stand-in for AndEngine, which no registry serves: the initializer keeps its values; no particle is made.
package org.andengine.entity.particle.initializer;

public class ScaleParticleInitializer extends BaseParticleInitializer {

    public ScaleParticleInitializer(float pMinScale, float pMaxScale) {
        super(pMinScale, pMaxScale);
    }
}
