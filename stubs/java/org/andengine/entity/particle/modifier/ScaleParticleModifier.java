// Stand-in for AndEngine, which no registry serves: the particle modifier keeps its values; no particle is changed.
package org.andengine.entity.particle.modifier;

public class ScaleParticleModifier extends BaseParticleModifier {

    public ScaleParticleModifier(float pFromTime, float pToTime, float pFromScale, float pToScale) {
        super(pFromTime, pToTime, pFromScale, pToScale);
    }
}
