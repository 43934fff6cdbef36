// Stand-in for AndEngine, which no registry serves: the width to height ratio of the view, which
// matters only to a renderer, so it is not kept.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
    }
}
