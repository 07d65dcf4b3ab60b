// Stand-in for Unity LevelPlay (com.unity3d.mediation): banner sizes in dp.
package com.unity3d.mediation;

import android.content.Context;

public final class LevelPlayAdSize {
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize(320, 50, "BANNER");
    public static final LevelPlayAdSize LARGE = new LevelPlayAdSize(320, 90, "LARGE");
    public static final LevelPlayAdSize MEDIUM_RECTANGLE = new LevelPlayAdSize(300, 250, "MEDIUM_RECTANGLE");

    private final int width;
    private final int height;
    private final String description;

    private LevelPlayAdSize(int width, int height, String description) {
        this.width = width;
        this.height = height;
        this.description = description;
    }

    /** The full screen width in dp, 50 dp high (90 dp on screens 720 dp wide or more). */
    public static LevelPlayAdSize createAdaptiveAdSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthDp = Math.round(metrics.widthPixels / metrics.density);
        return new LevelPlayAdSize(widthDp, widthDp >= 720 ? 90 : 50, "ADAPTIVE");
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getDescription() {
        return description;
    }
}
