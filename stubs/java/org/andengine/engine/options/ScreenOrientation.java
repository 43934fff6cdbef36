// Stand-in for AndEngine, which no registry serves: the orientations a game may ask for.
package org.andengine.engine.options;

public enum ScreenOrientation {
    LANDSCAPE_FIXED, PORTRAIT_FIXED
}
