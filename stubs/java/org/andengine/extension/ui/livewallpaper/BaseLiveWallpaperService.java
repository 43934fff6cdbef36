// Stand-in for AndEngine's live wallpaper service, which no registry serves. When the system creates
// its wallpaper engine, it runs the game life cycle (engine options, resources, scene, populate);
// the wallpaper engine hands offsets to onOffsetsChanged, touches to the scene's touch areas under
// the point, calls onResume when the wallpaper becomes visible, and while it is visible passes the
// time to the scene on main-thread ticks. Nothing is drawn.
package org.andengine.extension.ui.livewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {

    static final long TICK_MILLISECONDS = 16;

    protected org.andengine.engine.Engine mEngine;
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final TextureManager mTextureManager = new TextureManager();
    private boolean mGameCreated;

    public org.andengine.engine.Engine getEngine() {
        return mEngine;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public boolean isGameCreated() {
        return mGameCreated;
    }

    public void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep,
            int pXPixelOffset, int pYPixelOffset) {
    }

    protected synchronized void onResume() {
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        mGameCreated = false;
        mEngine = new org.andengine.engine.Engine(onCreateEngineOptions());
        onCreateResources(new GameLifeCycle());
        return new LiveWallpaperEngine();
    }

    private class GameLifeCycle implements OnCreateResourcesCallback, OnCreateSceneCallback, OnPopulateSceneCallback {

        public void onCreateResourcesFinished() {
            onCreateScene(this);
        }

        public void onCreateSceneFinished(Scene pScene) {
            mEngine.setScene(pScene);
            onPopulateScene(pScene, this);
        }

        public void onPopulateSceneFinished() {
            mGameCreated = true;
        }
    }

    private class LiveWallpaperEngine extends WallpaperService.Engine implements Runnable {

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private long mLastTick;

        @Override
        public void onVisibilityChanged(boolean pVisible) {
            mHandler.removeCallbacks(this);
            if (pVisible) {
                onResume();
                mLastTick = SystemClock.uptimeMillis();
                mHandler.postDelayed(this, TICK_MILLISECONDS);
            }
        }

        /**
         * AndEngine advances its engine on its own update thread, but here the handler runs this
         * on the main looper every TICK_MILLISECONDS, and each tick passes the uptime since the
         * last tick to the engine.
         */
        public void run() {
            long now = SystemClock.uptimeMillis();
            mEngine.onUpdate(now - mLastTick);
            mLastTick = now;
            mHandler.postDelayed(this, TICK_MILLISECONDS);
        }

        /**
         * The surface shows the camera, so a point of the surface is mapped into the camera.
         */
        @Override
        public void onTouchEvent(MotionEvent pEvent) {
            Scene scene = mEngine.getScene();
            if (mGameCreated && scene != null) {
                Camera camera = mEngine.getCamera();
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float x = camera.getXMin() + pEvent.getX() * camera.getWidth() / metrics.widthPixels;
                float y = camera.getYMin() + pEvent.getY() * camera.getHeight() / metrics.heightPixels;
                scene.onSceneTouchEvent(new TouchEvent(x, y, pEvent.getActionMasked()));
            }
        }

        @Override
        public void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep,
                int pXPixelOffset, int pYPixelOffset) {
            BaseLiveWallpaperService.this.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep,
                    pXPixelOffset, pYPixelOffset);
        }

        @Override
        public void onDestroy() {
            mHandler.removeCallbacks(this);
            super.onDestroy();
        }
    }
}
