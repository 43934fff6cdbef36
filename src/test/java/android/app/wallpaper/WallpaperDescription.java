package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which SDK 35 lacks, so
 * the test host gets an empty one; no SDK 35 path uses it.
 */
public final class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<Rect>();
    }
}
