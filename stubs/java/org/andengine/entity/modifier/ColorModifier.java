// Stand-in for AndEngine, which no registry serves: the modifier keeps its duration and values; nothing is animated.
package org.andengine.entity.modifier;

public class ColorModifier extends EntityModifier {

    public ColorModifier(float pDuration, float pFromRed, float pToRed, float pFromGreen, float pToGreen, float pFromBlue, float pToBlue) {
        super(pDuration, pFromRed, pToRed, pFromGreen, pToGreen, pFromBlue, pToBlue);
    }
}
