// Stand-in for AndEngine, which no registry serves: the emitter keeps its centre and size; no particle is emitted.
package org.andengine.entity.particle.emitter;

public class PointParticleEmitter extends BaseParticleEmitter {

    public PointParticleEmitter(float pCenterX, float pCenterY) {
        super(pCenterX, pCenterY);
    }
}
