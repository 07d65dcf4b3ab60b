// Stand-in for Mintegral (com.mbridge.msdk.out.BannerSize): a banner size type with its size in dp.
package com.mbridge.msdk.out;

/**
 * Medium fixes 300x250, standard 320x50, ignoring given sizes; other types keep them.
 */
public class BannerSize {
    public static final int STANDARD_TYPE = 1;
    public static final int MEDIUM_TYPE = 2;
    public static final int DEV_SET_TYPE = 5;

    private final int sizeType;
    private final int width;
    private final int height;

    public BannerSize(int sizeType, int width, int height) {
        this.sizeType = sizeType;
        this.width = sizeType == MEDIUM_TYPE ? 300 : sizeType == STANDARD_TYPE ? 320 : width;
        this.height = sizeType == MEDIUM_TYPE ? 250 : sizeType == STANDARD_TYPE ? 50 : height;
    }

    public int getSizeType() {
        return sizeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
