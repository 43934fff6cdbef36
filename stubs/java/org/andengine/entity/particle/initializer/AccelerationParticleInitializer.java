// Stand-in for AndEngine, which no registry serves: the initializer keeps its values; no particle is made.
package org.andengine.entity.particle.initializer;

public class AccelerationParticleInitializer extends BaseParticleInitializer {

    public AccelerationParticleInitializer(float pMinAccelerationX, float pMaxAccelerationX, float pMinAccelerationY, float pMaxAccelerationY) {
        super(pMinAccelerationX, pMaxAccelerationX, pMinAccelerationY, pMaxAccelerationY);
    }
}
