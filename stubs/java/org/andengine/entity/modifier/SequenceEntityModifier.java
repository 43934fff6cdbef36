// Stand-in for AndEngine, which no registry serves: keeps the modifiers in the order given.
package org.andengine.entity.modifier;

public class SequenceEntityModifier extends EntityModifier {

    public SequenceEntityModifier(IEntityModifier... pEntityModifiers) {
        super(pEntityModifiers);
    }
}
