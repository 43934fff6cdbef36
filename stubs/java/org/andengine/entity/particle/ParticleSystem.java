// Stand-in for AndEngine, which no registry serves: a particle system keeps its emitter, rates,
// maximum, initializers and modifiers; no particle is emitted.
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.andengine.entity.particle.initializer.BaseParticleInitializer;
import org.andengine.entity.particle.modifier.BaseParticleModifier;

public class ParticleSystem extends Entity {

    private final BaseParticleEmitter mParticleEmitter;
    private final float mRateMinimum;
    private final float mRateMaximum;
    private final int mParticlesMaximum;
    private final List<BaseParticleInitializer> mParticleInitializers = new ArrayList<BaseParticleInitializer>();
    private final List<BaseParticleModifier> mParticleModifiers = new ArrayList<BaseParticleModifier>();

    public ParticleSystem(float pX, float pY, BaseParticleEmitter pParticleEmitter, float pRateMinimum,
            float pRateMaximum, int pParticlesMaximum) {
        super(pX, pY, 0, 0);
        mParticleEmitter = pParticleEmitter;
        mRateMinimum = pRateMinimum;
        mRateMaximum = pRateMaximum;
        mParticlesMaximum = pParticlesMaximum;
    }

    public void addParticleInitializer(BaseParticleInitializer pParticleInitializer) {
        mParticleInitializers.add(pParticleInitializer);
    }

    public void addParticleModifier(BaseParticleModifier pParticleModifier) {
        mParticleModifiers.add(pParticleModifier);
    }

    public BaseParticleEmitter getParticleEmitter() {
        return mParticleEmitter;
    }

    public float getRateMinimum() {
        return mRateMinimum;
    }

    public float getRateMaximum() {
        return mRateMaximum;
    }

    public int getParticlesMaximum() {
        return mParticlesMaximum;
    }

    public List<BaseParticleInitializer> getParticleInitializers() {
        return mParticleInitializers;
    }

    public List<BaseParticleModifier> getParticleModifiers() {
        return mParticleModifiers;
    }
}
