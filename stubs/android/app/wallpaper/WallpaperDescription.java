// Stand-in, test class path only: Robolectric 4.18.1's WallpaperManager shadow names this API 36
// class, which android-all 15 lacks; with it the shadow loads and stores what setBitmap is given.
package android.app.wallpaper;

import android.util.SparseArray;

public final class WallpaperDescription {
    private final SparseArray<Object> cropHints = new SparseArray<>();

    public SparseArray<Object> getCropHints() {
        return cropHints;
    }
}
