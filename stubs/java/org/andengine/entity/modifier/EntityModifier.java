// Stand-in for AndEngine, which no registry serves: a modifier keeps its values (the duration first)
// and the modifiers it holds; nothing is animated.
package org.andengine.entity.modifier;

public abstract class EntityModifier implements IEntityModifier {

    private final IEntityModifier[] mModifiers;
    private final float[] mValues;

    protected EntityModifier(float... pValues) {
        this(new IEntityModifier[0], pValues);
    }

    protected EntityModifier(IEntityModifier[] pModifiers, float... pValues) {
        mModifiers = pModifiers;
        mValues = pValues;
    }

    public float[] getValues() {
        return mValues;
    }

    public IEntityModifier[] getModifiers() {
        return mModifiers;
    }
}
