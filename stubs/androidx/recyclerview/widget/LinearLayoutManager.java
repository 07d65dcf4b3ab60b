// Stand-in for androidx.recyclerview (LinearLayoutManager): lays the items of a RecyclerView out in one vertical or horizontal line.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int INVALID_OFFSET = Integer.MIN_VALUE;

    int mOrientation = VERTICAL;
    private boolean mReverseLayout;
    private boolean mStackFromEnd;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        mReverseLayout = reverseLayout;
    }

    /** The XML form: android:orientation, app:reverseLayout and app:stackFromEnd of the RecyclerView. */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("orientation".equals(name)) {
                    setOrientation(attrs.getAttributeIntValue(i, VERTICAL));
                } else if ("reverseLayout".equals(name)) {
                    mReverseLayout = attrs.getAttributeBooleanValue(i, false);
                } else if ("stackFromEnd".equals(name)) {
                    mStackFromEnd = attrs.getAttributeBooleanValue(i, false);
                }
            }
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        requestLayout();
    }

    /** Kept for callers; items are always laid out from the start. */
    public boolean getReverseLayout() {
        return mReverseLayout;
    }

    public void setReverseLayout(boolean reverseLayout) {
        mReverseLayout = reverseLayout;
    }

    public boolean getStackFromEnd() {
        return mStackFromEnd;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        // Only stored: layout never reads it, so items are not stacked from the end and no layout
        // is requested, unlike the library.
        mStackFromEnd = stackFromEnd;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    int layoutOrientation() {
        return mOrientation;
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) {
            // Without an attached RecyclerView the call is dropped, whereas the library keeps the
            // pending position for its next layout.
            mRecyclerView.scrollToPositionWithOffset(position, offset);
        }
    }

    public int findFirstVisibleItemPosition() {
        return positionAt(visibleChildren(false), true);
    }

    public int findLastVisibleItemPosition() {
        return positionAt(visibleChildren(false), false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return positionAt(visibleChildren(true), true);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return positionAt(visibleChildren(true), false);
    }

    private int positionAt(List<View> views, boolean first) {
        if (views.isEmpty()) {
            return RecyclerView.NO_POSITION;
        }
        return getPosition(views.get(first ? 0 : views.size() - 1));
    }
}
