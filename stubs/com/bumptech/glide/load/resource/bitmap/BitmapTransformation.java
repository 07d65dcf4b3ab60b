// Stand-in for Glide (com.github.bumptech.glide:glide): a transformation of bitmaps.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
    /** Answers the transformed bitmap for a target of outWidth x outHeight pixels. */
    protected abstract Bitmap transform(Bitmap toTransform, int outWidth, int outHeight);

    public static Bitmap apply(BitmapTransformation t, Bitmap toTransform, int outWidth, int outHeight) {
        return t.transform(toTransform, outWidth, outHeight);
    }
}
