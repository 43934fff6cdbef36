// Stand-in for AndEngine, which no registry serves: the part of the scene that is shown.
package org.andengine.engine.camera;

public class Camera {

    private float mXMin;
    private float mYMin;
    private final float mWidth;
    private final float mHeight;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mXMin = pX;
        mYMin = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getCenterX() {
        return mXMin + mWidth / 2;
    }

    public float getCenterY() {
        return mYMin + mHeight / 2;
    }

    public void setCenter(float pCenterX, float pCenterY) {
        mXMin = pCenterX - mWidth / 2;
        mYMin = pCenterY - mHeight / 2;
    }
}
