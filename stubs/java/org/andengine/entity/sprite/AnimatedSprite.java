// Stand-in for AndEngine, which no registry serves: an animated sprite keeps its frames,
// durations and looping, and plays them by the time the engine passes on; a play-once animation
// that has played all its frames tells its listener.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {

    /**
     * This stub calls only onAnimationFinished. AndEngine's AnimatedSprite also calls
     * onAnimationStarted when an animation starts, onAnimationFrameChanged on each change of frame
     * and onAnimationLoopFinished after each loop, and none of these happen here.
     */
    public interface IAnimationListener {
        void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

        void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

        void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

        void onAnimationFinished(AnimatedSprite pAnimatedSprite);
    }

    private final int mTileCount;
    private long[] mFrameDurations;
    private int mFirstTileIndex;
    private int mLastTileIndex;
    private boolean mLoop;
    private IAnimationListener mAnimationListener;
    private boolean mAnimationRunning;
    private long mAnimationElapsed;
    private int mCurrentTileIndex;

    public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        mTileCount = pTiledTextureRegion.getTileCount();
    }

    public void animate(long[] pFrameDurations, boolean pLoop) {
        animate(pFrameDurations, 0, mTileCount - 1, pLoop, null);
    }

    public void animate(long[] pFrameDurations, boolean pLoop, IAnimationListener pAnimationListener) {
        animate(pFrameDurations, 0, mTileCount - 1, pLoop, pAnimationListener);
    }

    public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
        animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
    }

    /**
     * Frame i shows for the i-th duration; a shorter list of durations is repeated.
     */
    public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop,
            IAnimationListener pAnimationListener) {
        // AndEngine throws an IllegalArgumentException when the number of durations differs from
        // the number of frames, but this stub takes a list of any length and wraps it by frame
        // number.
        mFrameDurations = pFrameDurations;
        mFirstTileIndex = pFirstTileIndex;
        mLastTileIndex = pLastTileIndex;
        mLoop = pLoop;
        mAnimationListener = pAnimationListener;
        mAnimationElapsed = 0;
        mCurrentTileIndex = pFirstTileIndex;
        mAnimationRunning = true;
    }

    private long getFrameDuration(int pFrame) {
        return mFrameDurations[pFrame % mFrameDurations.length];
    }

    @Override
    public void onUpdate(long pMillisecondsElapsed) {
        if (mAnimationRunning) {
            mAnimationElapsed += pMillisecondsElapsed;
            int frameCount = mLastTileIndex - mFirstTileIndex + 1;
            long total = 0;
            for (int i = 0; i < frameCount; i++) {
                total += getFrameDuration(i);
            }
            if (!mLoop && mAnimationElapsed >= total) {
                mCurrentTileIndex = mLastTileIndex;
                mAnimationRunning = false;
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationFinished(this);
                }
            } else {
                long time = mAnimationElapsed % total;
                int frame = 0;
                while (time >= getFrameDuration(frame)) {
                    time -= getFrameDuration(frame);
                    frame++;
                }
                mCurrentTileIndex = mFirstTileIndex + frame;
            }
        }
        super.onUpdate(pMillisecondsElapsed);
    }

    public boolean isAnimationRunning() {
        return mAnimationRunning;
    }

    public boolean isAnimationLooping() {
        return mLoop;
    }

    public long[] getFrameDurations() {
        return mFrameDurations;
    }

    public int getFirstTileIndex() {
        return mFirstTileIndex;
    }

    public int getLastTileIndex() {
        return mLastTileIndex;
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }
}
