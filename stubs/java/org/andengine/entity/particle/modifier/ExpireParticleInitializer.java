// Stand-in for AndEngine, which no registry serves: the initializer keeps its values; no particle is made.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.initializer.BaseParticleInitializer;

public class ExpireParticleInitializer extends BaseParticleInitializer {

    public ExpireParticleInitializer(float pMinLifeTime, float pMaxLifeTime) {
        super(pMinLifeTime, pMaxLifeTime);
    }
}
