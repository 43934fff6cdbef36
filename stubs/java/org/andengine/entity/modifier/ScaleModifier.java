// Stand-in for AndEngine, which no registry serves: the modifier keeps its duration and values; nothing is animated.
package org.andengine.entity.modifier;

public class ScaleModifier extends EntityModifier {

    public ScaleModifier(float pDuration, float pFromScaleX, float pToScaleX, float pFromScaleY, float pToScaleY) {
        super(pDuration, pFromScaleX, pToScaleX, pFromScaleY, pToScaleY);
    }
}
