// Stand-in for AndEngine, which no registry serves: the particle modifier keeps its values; no particle is changed.
package org.andengine.entity.particle.modifier;

public class ColorParticleModifier extends BaseParticleModifier {

    public ColorParticleModifier(float pFromTime, float pToTime, float pFromRed, float pToRed, float pFromGreen, float pToGreen, float pFromBlue, float pToBlue) {
        super(pFromTime, pToTime, pFromRed, pToRed, pFromGreen, pToGreen, pFromBlue, pToBlue);
    }
}
