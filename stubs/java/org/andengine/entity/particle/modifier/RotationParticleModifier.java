// Stand-in for AndEngine, which no registry serves: the particle modifier keeps its values; no particle is changed.
package org.andengine.entity.particle.modifier;

public class RotationParticleModifier extends BaseParticleModifier {

    public RotationParticleModifier(float pFromTime, float pToTime, float pFromRotation, float pToRotation) {
        super(pFromTime, pToTime, pFromRotation, pToRotation);
    }
}
