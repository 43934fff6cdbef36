// Stand-in for AndEngine, which no registry serves: the emitter keeps its centre and size; no particle is emitted.
package org.andengine.entity.particle.emitter;

public class RectangleParticleEmitter extends BaseParticleEmitter {

    public RectangleParticleEmitter(float pCenterX, float pCenterY, float pWidth, float pHeight) {
        super(pCenterX, pCenterY, pWidth, pHeight);
    }
}
