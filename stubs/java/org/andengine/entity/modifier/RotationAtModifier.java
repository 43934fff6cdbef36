// Stand-in for AndEngine, which no registry serves: the modifier keeps its duration and values; nothing is animated.
package org.andengine.entity.modifier;

public class RotationAtModifier extends EntityModifier {

    public RotationAtModifier(float pDuration, float pFromRotation, float pToRotation, float pRotationCenterX, float pRotationCenterY) {
        super(pDuration, pFromRotation, pToRotation, pRotationCenterX, pRotationCenterY);
    }
}
