// Stand-in for AndEngine, which no registry serves: an acceleration of the earth's gravity downwards.
package org.andengine.entity.particle.initializer;

import android.hardware.SensorManager;

public class GravityParticleInitializer extends AccelerationParticleInitializer {

    public GravityParticleInitializer() {
        super(0, 0, SensorManager.GRAVITY_EARTH, SensorManager.GRAVITY_EARTH);
    }
}
