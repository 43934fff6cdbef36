// Stand-in for AndEngine, which no registry serves: a particle modifier keeps its values.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.initializer.BaseParticleInitializer;

public abstract class BaseParticleModifier extends BaseParticleInitializer {

    protected BaseParticleModifier(float... pValues) {
        super(pValues);
    }
}
