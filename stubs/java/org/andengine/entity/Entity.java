// Stand-in for AndEngine, which no registry serves: an entity keeps what the code sets on it
// (children, zindex, position, size, scale, modifiers) so that a run can read the scene back;
// nothing is drawn.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.entity.modifier.IEntityModifier;

public class Entity {

    private float mX;
    private float mY;
    private final float mWidth;
    private final float mHeight;
    private float mScaleX = 1;
    private float mScaleY = 1;
    private float mScaleCenterX;
    private float mScaleCenterY;
    private int mZIndex;
    private Entity mParent;
    private final List<Entity> mChildren = new ArrayList<Entity>();
    private final List<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

    public Entity() {
        this(0, 0, 0, 0);
    }

    /**
     * The scale centre starts at the middle of the entity.
     */
    public Entity(float pX, float pY, float pWidth, float pHeight) {
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
        mScaleCenterX = pWidth / 2;
        mScaleCenterY = pHeight / 2;
    }

    public float getX() {
        return mX;
    }

    public void setX(float pX) {
        mX = pX;
    }

    public float getY() {
        return mY;
    }

    public void setY(float pY) {
        mY = pY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getWidthScaled() {
        return mWidth * mScaleX;
    }

    public float getHeightScaled() {
        return mHeight * mScaleY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void setScale(float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
        mScaleCenterX = pScaleCenterX;
        mScaleCenterY = pScaleCenterY;
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int pZIndex) {
        mZIndex = pZIndex;
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public Entity getChildByIndex(int pIndex) {
        return mChildren.get(pIndex);
    }

    public void attachChild(Entity pEntity) {
        pEntity.mParent = this;
        mChildren.add(pEntity);
    }

    /**
     * Orders the children by zindex; children with the same zindex keep their order.
     */
    public void sortChildren() {
        Collections.sort(mChildren, new Comparator<Entity>() {
            public int compare(Entity pA, Entity pB) {
                return Integer.compare(pA.mZIndex, pB.mZIndex);
            }
        });
    }

    public void registerEntityModifier(IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) {
        return mEntityModifiers.remove(pEntityModifier);
    }

    public List<IEntityModifier> getEntityModifiers() {
        return mEntityModifiers;
    }

    /**
     * Advances the children by the time passed.
     */
    public void onUpdate(long pMillisecondsElapsed) {
        for (Entity child : new ArrayList<Entity>(mChildren)) {
            child.onUpdate(pMillisecondsElapsed);
        }
    }

    /**
     * Turns a point of the scene into this entity's own coordinates, through the position and
     * scale of the entity and of each parent.
     */
    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        if (mParent != null) {
            float[] parentPoint = mParent.convertSceneToLocalCoordinates(pX, pY);
            pX = parentPoint[0];
            pY = parentPoint[1];
        }
        return new float[] { (pX - mX - mScaleCenterX) / mScaleX + mScaleCenterX,
                (pY - mY - mScaleCenterY) / mScaleY + mScaleCenterY };
    }
}
