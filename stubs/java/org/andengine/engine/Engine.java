// Stand-in for AndEngine, which no registry serves: holds the camera of the engine options and
// the scene, and passes time on to the scene.
package org.andengine.engine;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

public class Engine {

    private final EngineOptions mEngineOptions;
    private Scene mScene;

    public Engine(EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
    }

    public Camera getCamera() {
        return mEngineOptions.getCamera();
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    public void onUpdate(long pMillisecondsElapsed) {
        if (mScene != null) {
            mScene.onUpdate(pMillisecondsElapsed);
        }
    }
}
