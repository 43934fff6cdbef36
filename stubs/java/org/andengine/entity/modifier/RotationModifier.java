// Stand-in for AndEngine, which no registry serves: the modifier keeps its duration and values; nothing is animated.
package org.andengine.entity.modifier;

public class RotationModifier extends EntityModifier {

    public RotationModifier(float pDuration, float pFromRotation, float pToRotation) {
        super(pDuration, pFromRotation, pToRotation);
    }
}
