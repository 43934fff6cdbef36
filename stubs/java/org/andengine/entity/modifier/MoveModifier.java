// Stand-in for AndEngine, which no registry serves: the modifier keeps its duration and values; nothing is animated.
package org.andengine.entity.modifier;

public class MoveModifier extends EntityModifier {

    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
        super(pDuration, pFromX, pToX, pFromY, pToY);
    }
}
