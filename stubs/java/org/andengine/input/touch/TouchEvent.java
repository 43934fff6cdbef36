// Stand-in for AndEngine, which no registry serves: a touch at a point of the scene.
package org.andengine.input.touch;

public class TouchEvent {

    private final float mX;
    private final float mY;

    public TouchEvent(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
