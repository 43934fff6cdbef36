// Stand-in for AndEngine, which no registry serves: a touch at a point of the scene.
package org.andengine.input.touch;

public class TouchEvent {

    private final float mX;
    private final float mY;
    private final int mAction;

    public TouchEvent(float pX, float pY, int pAction) {
        mX = pX;
        mY = pY;
        mAction = pAction;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getAction() {
        return mAction;
    }
}
