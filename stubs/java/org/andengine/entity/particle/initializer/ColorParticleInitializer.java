// Stand-in for AndEngine, which no registry serves: the initializer keeps its values; no particle is made.
package org.andengine.entity.particle.initializer;

public class ColorParticleInitializer extends BaseParticleInitializer {

    public ColorParticleInitializer(float pMinRed, float pMaxRed, float pMinGreen, float pMaxGreen, float pMinBlue, float pMaxBlue) {
        super(pMinRed, pMaxRed, pMinGreen, pMaxGreen, pMinBlue, pMaxBlue);
    }
}
