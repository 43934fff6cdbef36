// Stand-in for AndEngine, which no registry serves: the modifier keeps its duration and values; nothing is animated.
package org.andengine.entity.modifier;

public class AlphaModifier extends EntityModifier {

    public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
        super(pDuration, pFromAlpha, pToAlpha);
    }
}
