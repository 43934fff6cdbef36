// Stand-in for AndEngine, which no registry serves: keeps the modifiers in the order given.
package org.andengine.entity.modifier;

public class ParallelEntityModifier extends EntityModifier {

    public ParallelEntityModifier(IEntityModifier... pEntityModifiers) {
        super(pEntityModifiers);
    }
}
