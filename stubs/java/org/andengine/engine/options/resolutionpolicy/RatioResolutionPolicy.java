// Stand-in for AndEngine, which no registry serves: keeps the width to height ratio of the view.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

    private final float mRatio;

    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
        mRatio = pWidthRatio / pHeightRatio;
    }

    public float getRatio() {
        return mRatio;
    }
}
