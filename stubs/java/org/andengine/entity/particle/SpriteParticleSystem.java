// Stand-in for AndEngine, which no registry serves: a particle system whose particles would be
// sprites of one texture region; no particle is drawn.
package org.andengine.entity.particle;

import org.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteParticleSystem extends ParticleSystem {

    public SpriteParticleSystem(float pX, float pY, BaseParticleEmitter pParticleEmitter, float pRateMinimum,
            float pRateMaximum, int pParticlesMaximum, ITextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pParticleEmitter, pRateMinimum, pRateMaximum, pParticlesMaximum);
    }
}
