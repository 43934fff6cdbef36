// Stand-in for AndEngine, which no registry serves: the initializer keeps its values; no particle is made.
package org.andengine.entity.particle.initializer;

public class VelocityParticleInitializer extends BaseParticleInitializer {

    public VelocityParticleInitializer(float pMinVelocityX, float pMaxVelocityX, float pMinVelocityY, float pMaxVelocityY) {
        super(pMinVelocityX, pMaxVelocityX, pMinVelocityY, pMaxVelocityY);
    }
}
