// Stand-in for AndEngine, which no registry serves: the modifier keeps its duration and values; nothing is animated.
package org.andengine.entity.modifier;

public class MoveByModifier extends EntityModifier {

    public MoveByModifier(float pDuration, float pX, float pY) {
        super(pDuration, pX, pY);
    }
}
