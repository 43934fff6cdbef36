// Stand-in for AndEngine, which no registry serves: an emitter keeps its centre and size.
package org.andengine.entity.particle.emitter;

public abstract class BaseParticleEmitter {

    private final float[] mValues;

    protected BaseParticleEmitter(float... pValues) {
        mValues = pValues;
    }

    public float getCenterX() {
        return mValues[0];
    }

    public float getCenterY() {
        return mValues[1];
    }

    public float[] getValues() {
        return mValues;
    }
}
