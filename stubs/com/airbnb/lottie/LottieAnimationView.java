// Stand-in for Lottie (com.airbnb.android:lottie): an ImageView with a plain placeholder that plays the composition's timeline.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Nothing is drawn but a plain oval placeholder. The composition file (a raw resource or an asset) is
 * read only for its timeline (frame rate, in and out frames), so playing takes as long as the real
 * animation and the animator listeners get their start / repeat / end / cancel calls. From a layout it
 * reads app:lottie_rawRes, app:lottie_fileName, app:lottie_autoPlay, app:lottie_loop and app:lottie_speed.
 */
public class LottieAnimationView extends ImageView {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private static final long DEFAULT_DURATION_MS = 1000;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private long compositionDurationMs = DEFAULT_DURATION_MS;
    private float speed = 1f;
    private float progress;
    private boolean autoPlay;
    private boolean autoPlayed;
    private boolean wasAnimatingWhenDetached;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.addUpdateListener(a -> {
            progress = (Float) a.getAnimatedValue();
            invalidate();
        });
        showPlaceholder(48, 48);
        if (attrs != null) {
            int raw = attrs.getAttributeResourceValue(APP_NS, "lottie_rawRes", 0);
            String file = attrs.getAttributeValue(APP_NS, "lottie_fileName");
            if (raw != 0) setAnimation(raw);
            else if (file != null) setAnimation(file);
            if (attrs.getAttributeBooleanValue(APP_NS, "lottie_loop", false)) setRepeatCount(ValueAnimator.INFINITE);
            setSpeed(attrs.getAttributeFloatValue(APP_NS, "lottie_speed", 1f));
            autoPlay = attrs.getAttributeBooleanValue(APP_NS, "lottie_autoPlay", false);
        }
    }

    public void setAnimation(int rawRes) {
        try (InputStream in = getContext().getResources().openRawResource(rawRes)) {
            readComposition(in);
        } catch (Exception e) {
            compositionDurationMs = DEFAULT_DURATION_MS;
        }
    }

    public void setAnimation(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            // A file that cannot be opened or parsed quietly leaves a one-second timeline here,
            // whereas Lottie's default failure listener throws when a composition fails to parse.
            readComposition(in);
        } catch (Exception e) {
            compositionDurationMs = DEFAULT_DURATION_MS;
        }
    }

    private void readComposition(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        JSONObject json = new JSONObject(out.toString("UTF-8"));
        double fps = json.optDouble("fr", 30);
        double frames = json.optDouble("op", 30) - json.optDouble("ip", 0);
        compositionDurationMs = fps > 0 && frames > 0 ? Math.round(frames / fps * 1000) : DEFAULT_DURATION_MS;
        showPlaceholder(json.optInt("w", 48), json.optInt("h", 48));
    }

    private void showPlaceholder(int widthPx, int heightPx) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(0x66FF9800);
        oval.setSize(widthPx, heightPx);
        setImageDrawable(oval);
    }

    /** Plays from the start (from the end when the speed is negative). */
    public void playAnimation() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::playAnimation);
            return;
        }
        if (animator.isRunning()) {
            animator.setCurrentFraction(speed < 0 ? 1f : 0f);
            return;
        }
        applyTiming();
        if (speed < 0) animator.reverse();
        else animator.start();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    private void applyTiming() {
        // A speed of 0 counts as 0.01, so a 1000 ms composition still plays once over 100000 ms,
        // while in Lottie a zero speed keeps the frame where it is.
        animator.setDuration(Math.max(1, Math.round(compositionDurationMs / Math.max(0.01, Math.abs(speed)))));
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAllAnimatorListeners() {
        animator.removeAllListeners();
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        // The new speed is read only by the next playAnimation call, so a running animation keeps
        // its pace, unlike Lottie, which applies a speed change on the next frame.
        this.speed = speed;
    }

    public int getRepeatCount() {
        return animator.getRepeatCount();
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        if (animator.isRunning()) animator.setCurrentFraction(this.progress);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay && !autoPlayed) {
            autoPlayed = true;
            playAnimation();
        } else if (wasAnimatingWhenDetached) {
            wasAnimatingWhenDetached = false;
            animator.resume();
        }
    }

    /** A running animation pauses while the view is off the window and resumes when it comes back. */
    @Override
    protected void onDetachedFromWindow() {
        if (animator.isRunning() && !animator.isPaused()) {
            wasAnimatingWhenDetached = true;
            animator.pause();
        }
        super.onDetachedFromWindow();
    }
}
