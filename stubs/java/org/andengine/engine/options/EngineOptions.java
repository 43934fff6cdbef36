// Stand-in for AndEngine, which no registry serves: keeps the camera of the options the game asks for; nothing
// else of them matters when nothing is drawn.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {

    private final Camera mCamera;

    public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation,
            RatioResolutionPolicy pResolutionPolicy, Camera pCamera) {
        mCamera = pCamera;
    }

    public Camera getCamera() {
        return mCamera;
    }
}
