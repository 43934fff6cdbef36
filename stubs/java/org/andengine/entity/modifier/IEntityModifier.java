// Stand-in for AndEngine, which no registry serves: the type of every entity modifier.
package org.andengine.entity.modifier;

public interface IEntityModifier {

    float[] getValues();

    IEntityModifier[] getModifiers();
}
