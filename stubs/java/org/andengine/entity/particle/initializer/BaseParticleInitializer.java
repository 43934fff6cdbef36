// Stand-in for AndEngine, which no registry serves: an initializer keeps its values.
package org.andengine.entity.particle.initializer;

public abstract class BaseParticleInitializer {

    private final float[] mValues;

    protected BaseParticleInitializer(float... pValues) {
        mValues = pValues;
    }

    public float[] getValues() {
        return mValues;
    }
}
