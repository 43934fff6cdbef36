// Stand-in for AndEngine, which no registry serves: a touch at a point of the scene, with the
// action of its MotionEvent.
package org.andengine.input.touch;

import android.view.MotionEvent;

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

    public boolean isActionDown() {
        return mAction == MotionEvent.ACTION_DOWN;
    }
}
