// Stand-in for androidx.viewpager2 (ViewPager2): shows one adapter item per page in an inner RecyclerView, moves between pages and reports them to its callbacks.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages must fill the pager (match_parent), as in the library. A drag moves the pages; when it
 * ends the pager settles on the page that shows the most.
 */
public final class ViewPager2 extends ViewGroup {

    public static final int ORIENTATION_HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = RecyclerView.VERTICAL;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final List<OnPageChangeCallback> mCallbacks = new ArrayList<>();
    private PageTransformer mPageTransformer;
    private int mCurrentItem;
    private int mOffscreenPageLimit = OFFSCREEN_PAGE_LIMIT_DEFAULT;
    private boolean mUserInputEnabled = true;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mPendingFirstSelection = true;
    @SuppressWarnings("rawtypes")
    private RecyclerView.Adapter mObservedAdapter;

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            clampCurrentItem();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            clampCurrentItem();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            clampCurrentItem();
        }
    };

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context) {
            @Override
            public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
                return mUserInputEnabled && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(android.view.MotionEvent ev) {
                return mUserInputEnabled && super.onTouchEvent(ev);
            }
        };
        mRecyclerView.setId(View.generateViewId());
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrollState == SCROLL_STATE_DRAGGING) {
                    settleAfterDrag();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformPages();
                View first = recyclerView.getChildCount() > 0 ? firstPageView() : null;
                int size = pageSize();
                if (first != null && size > 0) {
                    int position = recyclerView.getChildAdapterPosition(first);
                    int offset = isHorizontal() ? -first.getLeft() : -first.getTop();
                    dispatchScrolled(position, offset / (float) size, offset);
                }
            }
        });
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("orientation".equals(attrs.getAttributeName(i))) {
                    setOrientation(attrs.getAttributeIntValue(i, ORIENTATION_HORIZONTAL));
                }
            }
        }
        attachViewToParent(mRecyclerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // ---------------------------------------------------------------- adapter and pages

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mObservedAdapter = adapter;
        mCurrentItem = 0;
        mPendingFirstSelection = true;
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        requestLayout();
    }

    private int itemCount() {
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Clamps item to the pages there are; reports the page and the scroll as the library does. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = itemCount();
        if (count <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, count - 1));
        if (item == mCurrentItem && mScrollState == SCROLL_STATE_IDLE && !mPendingFirstSelection) {
            return;
        }
        boolean changed = item != mCurrentItem || mPendingFirstSelection;
        mCurrentItem = item;
        mPendingFirstSelection = false;
        if (smoothScroll) {
            setScrollState(SCROLL_STATE_SETTLING);
        }
        if (changed) {
            dispatchSelected(item);
        }
        // The stub jumps straight to the page whether or not smoothScroll is set, so callbacks get
        // one onPageScrolled at offset 0. The library animates a smooth scroll and reports many
        // onPageScrolled calls while it moves.
        mLayoutManager.scrollToPositionWithOffset(item, 0);
        transformPages();
        dispatchScrolled(item, 0f, 0);
        setScrollState(SCROLL_STATE_IDLE);
    }

    private void clampCurrentItem() {
        int count = itemCount();
        if (count > 0 && mCurrentItem >= count) {
            mCurrentItem = count - 1;
            dispatchSelected(mCurrentItem);
        }
        if (count > 0) {
            mLayoutManager.scrollToPositionWithOffset(mCurrentItem, 0);
        }
    }

    /**
     * A drag here ends on the page that shows more than half, whatever the fling speed, and the
     * stub jumps there at once. The library snaps through a PagerSnapHelper, so a fast fling can
     * move on a page, and it settles with an animated scroll.
     */
    private void settleAfterDrag() {
        View first = firstPageView();
        int size = pageSize();
        int target = mCurrentItem;
        if (first != null && size > 0) {
            int position = mRecyclerView.getChildAdapterPosition(first);
            int offset = isHorizontal() ? -first.getLeft() : -first.getTop();
            target = offset > size / 2 ? position + 1 : position;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int count = itemCount();
        target = Math.max(0, Math.min(target, count - 1));
        if (target != mCurrentItem) {
            mCurrentItem = target;
            dispatchSelected(target);
        }
        mLayoutManager.scrollToPositionWithOffset(target, 0);
        transformPages();
        dispatchScrolled(target, 0f, 0);
        setScrollState(SCROLL_STATE_IDLE);
    }

    private View firstPageView() {
        View first = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            int position = mRecyclerView.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position < best) {
                best = position;
                first = child;
            }
        }
        return first;
    }

    private boolean isHorizontal() {
        return mLayoutManager.getOrientation() == ORIENTATION_HORIZONTAL;
    }

    private int pageSize() {
        return isHorizontal() ? mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight()
                : mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom();
    }

    // ---------------------------------------------------------------- settings

    public int getOrientation() {
        return mLayoutManager.getOrientation();
    }

    public void setOrientation(int orientation) {
        mLayoutManager.setOrientation(orientation);
    }

    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1 && limit != OFFSCREEN_PAGE_LIMIT_DEFAULT) {
            throw new IllegalArgumentException("Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0");
        }
        // The stub only stores the limit, and nothing reads it. The library keeps that many pages
        // on each side of the current one laid out and attached.
        mOffscreenPageLimit = limit;
    }

    public boolean isUserInputEnabled() {
        return mUserInputEnabled;
    }

    public void setUserInputEnabled(boolean enabled) {
        mUserInputEnabled = enabled;
    }

    public int getScrollState() {
        return mScrollState;
    }

    public boolean isFakeDragging() {
        // The stub always answers false, unlike the library, where it is true while a fake drag
        // started by beginFakeDrag runs.
        return false;
    }

    public void setPageTransformer(PageTransformer transformer) {
        mPageTransformer = transformer;
        transformPages();
    }

    public void requestTransform() {
        transformPages();
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        mCallbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(OnPageChangeCallback callback) {
        mCallbacks.remove(callback);
    }

    // ---------------------------------------------------------------- dispatch

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        for (OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onPageScrollStateChanged(state);
        }
    }

    private void dispatchSelected(int position) {
        for (OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onPageSelected(position);
        }
    }

    private void dispatchScrolled(int position, float offset, int offsetPixels) {
        for (OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onPageScrolled(position, offset, offsetPixels);
        }
    }

    private void transformPages() {
        if (mPageTransformer == null) {
            return;
        }
        int size = pageSize();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View page = mRecyclerView.getChildAt(i);
            int start = isHorizontal() ? page.getLeft() - mRecyclerView.getPaddingLeft() : page.getTop() - mRecyclerView.getPaddingTop();
            mPageTransformer.transformPage(page, start / (float) size);
        }
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mRecyclerView, widthMeasureSpec, heightMeasureSpec);
        int width = Math.max(mRecyclerView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = Math.max(mRecyclerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        mRecyclerView.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mRecyclerView.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        if (mPendingFirstSelection && itemCount() > 0) {
            mPendingFirstSelection = false;
            int item = Math.min(mCurrentItem, itemCount() - 1);
            mCurrentItem = item;
            mLayoutManager.scrollToPositionWithOffset(item, 0);
            dispatchSelected(item);
            dispatchScrolled(item, 0f, 0);
        }
        transformPages();
    }

    // ================================================================ nested types

    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
