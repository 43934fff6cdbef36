// Stand-in for AndEngine, which no registry serves: the initializer keeps its values; no particle is made.
package org.andengine.entity.particle.initializer;

public class RotationParticleInitializer extends BaseParticleInitializer {

    public RotationParticleInitializer(float pMinRotation, float pMaxRotation) {
        super(pMinRotation, pMaxRotation);
    }
}
