// Stand-in for AndEngine, which no registry serves: the particle modifier keeps its values; no particle is changed.
package org.andengine.entity.particle.modifier;

public class AlphaParticleModifier extends BaseParticleModifier {

    public AlphaParticleModifier(float pFromTime, float pToTime, float pFromAlpha, float pToAlpha) {
        super(pFromTime, pToTime, pFromAlpha, pToAlpha);
    }
}
