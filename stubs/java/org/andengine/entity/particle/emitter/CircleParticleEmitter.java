// Stand-in for AndEngine, which no registry serves: the emitter keeps its centre and size; no particle is emitted.
package org.andengine.entity.particle.emitter;

public class CircleParticleEmitter extends BaseParticleEmitter {

    public CircleParticleEmitter(float pCenterX, float pCenterY, float pRadius) {
        super(pCenterX, pCenterY, pRadius);
    }
}
