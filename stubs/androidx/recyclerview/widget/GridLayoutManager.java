// Stand-in for androidx.recyclerview (GridLayoutManager): lays the items of a RecyclerView out in rows of spanCount cells.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Keeps the inherited wrap-content default params and stores stack-from-end. The library's grid
 * matches the parent across its cross axis and throws on stack-from-end.
 */
public class GridLayoutManager extends LinearLayoutManager {

    public static final int DEFAULT_SPAN_COUNT = -1;

    private int mSpanCount = DEFAULT_SPAN_COUNT;
    private SpanSizeLookup mSpanSizeLookup = new DefaultSpanSizeLookup();

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    /** The XML form: app:spanCount and android:orientation of the RecyclerView. */
    public GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        int spanCount = 1;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("spanCount".equals(attrs.getAttributeName(i))) {
                    spanCount = attrs.getAttributeIntValue(i, 1);
                }
            }
        }
        setSpanCount(spanCount);
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
        requestLayout();
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        // Null gives the default lookup here, whereas the library stores it as given.
        mSpanSizeLookup = spanSizeLookup == null ? new DefaultSpanSizeLookup() : spanSizeLookup;
        requestLayout();
    }

    @Override
    int layoutSpanCount() {
        return mSpanCount;
    }

    @Override
    boolean hasCustomSpans() {
        return !(mSpanSizeLookup instanceof DefaultSpanSizeLookup);
    }

    @Override
    int layoutSpanSize(int position) {
        return mSpanSizeLookup.getSpanSize(position);
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }
}
