/*
 * AndEngine live wallpaper whose resources and scene come from WallpaperXmlManager, which is told
 * about a fixed 800×1280 base camera. The manager then reports the full camera width, and the
 * resolution policy uses that width. Home-screen scrolling pans the camera across the extra width
 * unless the XML fixes the background. initialOffset makes the first offset after creation or
 * resume leave the camera where it is. WaLLManager is started in onCreate and destroyed in
 * onDestroy.
 */
package com.jalvaza.livewallpaper;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bo.livewallpapersetting.WaLLManager;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.ui.IGameInterface.OnCreateResourcesCallback;
import org.andengine.ui.IGameInterface.OnCreateSceneCallback;
import org.andengine.ui.IGameInterface.OnPopulateSceneCallback;

public class MyLiveWallpaperService extends BaseLiveWallpaperService{

	private Camera mCamera;
    private Scene mScene;
    private static int baseWidth,cameraHeight,cameraWidth;

	@Override
	public void onCreate() {		
		super.onCreate();
		WaLLManager.start(this);
	}

    boolean initialOffset = true;

    float scale = 1.0f;

    boolean fixBackground = false;

	@Override
	public EngineOptions onCreateEngineOptions() {

        DisplayMetrics dm = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        windowManager.getDefaultDisplay().getMetrics(dm);

        windowManager.getDefaultDisplay().getRotation();

        baseWidth = 800;

        cameraHeight = 1280;


        // The base size is set before init runs, and cameraWidth is read only after init.
        WallpaperXmlManager.getInstance().setCameraSize(baseWidth,cameraHeight);
        WallpaperXmlManager.getInstance().init(this);

        initialOffset = true;

        cameraWidth = (int) WallpaperXmlManager.getInstance().getCameraWidth();

       Log.e("hello",cameraWidth+":"+baseWidth+":"+scale);

        mCamera = new Camera(0,0,baseWidth,cameraHeight);

        // Starts the camera centred on the full width. With cameraWidth 1600 the centre x is 800.
        mCamera.setCenter(cameraWidth/2,mCamera.getCenterY());

        fixBackground = WallpaperXmlManager.getInstance().isFixBackGround();


        // The ratio policy keeps the cameraWidth:cameraHeight aspect ratio, and portrait
        // orientation is fixed.
        return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,new RatioResolutionPolicy(cameraWidth,cameraHeight),mCamera);

	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {

        WallpaperXmlManager.getInstance().loadResources(this);



		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		mScene = new Scene();
        WallpaperXmlManager.getInstance().createScence(this, mScene);
		pOnCreateSceneCallback.onCreateSceneFinished(mScene);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WaLLManager.destory(this);
	}
	
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
				xPixelOffset, yPixelOffset);

            // the first offset after start or resume does not move the camera
            if(initialOffset){

            }else{
                // Center x = 400 + (cameraWidth - 800) * xOffset. With cameraWidth 1600, xOffset 0
                // gives 400 (the left edge), 0.5 gives 800 and 1 gives 1200 (the right edge at
                // 1600).
                if(!fixBackground)
                if(mEngine.getCamera()!=null) mEngine.getCamera().setCenter(baseWidth/2+(cameraWidth-baseWidth)*xOffset,mCamera.getCenterY());
            }

		initialOffset = false;
	}
	@Override
	public void onPopulateScene(Scene pScene,OnPopulateSceneCallback pOnPopulateSceneCallback) {
		
		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}

    @Override
    protected synchronized void onResume() {
        super.onResume();
        // Re-arms the skip so that the first offset report after resuming does not jump the
        // camera.
        initialOffset = true;
    }
}
