// Stand-in for AdPopcorn SSP (com.igaworks.ssp): banner sizes.
package com.igaworks.ssp;

public enum AdSize {
    BANNER_320x50(320, 50), BANNER_320x100(320, 100), BANNER_300x250(300, 250);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
