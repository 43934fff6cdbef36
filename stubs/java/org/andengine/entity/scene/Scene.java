// Stand-in for AndEngine, which no registry serves: the root entity, with the touch areas
// registered on it.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {

    private final List<Sprite> mTouchAreas = new ArrayList<Sprite>();

    public void registerTouchArea(Sprite pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public List<Sprite> getTouchAreas() {
        return mTouchAreas;
    }

    /**
     * Hands the touch to the touch areas under its point, the last registered first, until one
     * of them takes it.
     */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
            Sprite area = mTouchAreas.get(i);
            float[] local = area.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
            if (local[0] >= 0 && local[0] < area.getWidth() && local[1] >= 0 && local[1] < area.getHeight()
                    && area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
                return true;
            }
        }
        return false;
    }
}
