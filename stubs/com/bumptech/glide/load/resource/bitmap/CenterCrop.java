// Stand-in for Glide (com.github.bumptech.glide:glide): scales the image to fill the target and crops the overflow, centred.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class CenterCrop extends BitmapTransformation {
    @Override
    protected Bitmap transform(Bitmap in, int outWidth, int outHeight) {
        if (in.getWidth() == outWidth && in.getHeight() == outHeight) return in;
        float scale = Math.max(outWidth / (float) in.getWidth(), outHeight / (float) in.getHeight());
        float dx = (outWidth - in.getWidth() * scale) / 2f;
        float dy = (outHeight - in.getHeight() * scale) / 2f;
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(dx, dy);
        // Always a new ARGB_8888 bitmap; Glide takes one from its bitmap pool, matching the
        // input's config.
        Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(in, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }
}
