// Stand-in for AndEngine, which no registry serves: keeps the looped modifier and the loop count
// (-1 loops without end).
package org.andengine.entity.modifier;

public class LoopEntityModifier extends EntityModifier {

    public LoopEntityModifier(IEntityModifier pEntityModifier, int pLoopCount) {
        super(new IEntityModifier[] { pEntityModifier }, pLoopCount);
    }
}
