// Stand-in for androidx.recyclerview (RecyclerView): a scrolling list or grid that creates, binds and recycles a view holder for each visible adapter item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Items are laid out one after another along the layout manager's orientation (rows of
 * spanCount cells for a GridLayoutManager); only the items that fall in the visible part are
 * bound and attached, the rest are recycled. Without a layout manager the list is vertical.
 * A layout manager can also be named in XML with {@code app:layoutManager} (and
 * {@code app:spanCount}, {@code android:orientation}).
 */
public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** When the list wraps its content along its scroll axis, at most this many items are measured. */
    private static final int MAX_WRAPPED_ITEMS = 1000;
    /**
     * Up to ten holders per view type are pooled here, whereas the library's default pool keeps
     * five.
     */
    private static final int MAX_POOLED_PER_TYPE = 10;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final List<OnChildAttachStateChangeListener> mAttachListeners = new ArrayList<>();
    private final TreeMap<Integer, ViewHolder> mAttached = new TreeMap<>();
    private final Map<Integer, ArrayDeque<ViewHolder>> mPool = new HashMap<>();
    private final RecyclerViewDataObserver mObserver = new RecyclerViewDataObserver();
    private final State mState = new State();
    private ItemAnimator mItemAnimator = new DefaultItemAnimator();
    private boolean mHasFixedSize;
    private boolean mComputingLayout;

    /** The first row shown and where it starts (0 or less) relative to the start of the content area. */
    private int mFirstRow;
    private int mFirstOffset;
    private int[] mRowStarts = new int[] {0};

    private int mScrollState = SCROLL_STATE_IDLE;
    private final int mTouchSlop;
    private boolean mIsBeingDragged;
    private float mLastTouch;
    private float mDownTouch;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        if (attrs != null) {
            createLayoutManagerFromAttributes(context, attrs, defStyleAttr);
        }
    }

    private void createLayoutManagerFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        String name = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("layoutManager".equals(attrs.getAttributeName(i))) {
                name = attrs.getAttributeValue(i);
            }
        }
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        name = name.trim();
        if (name.startsWith(".")) {
            name = context.getPackageName() + name;
        } else if (!name.contains(".")) {
            name = RecyclerView.class.getPackage().getName() + "." + name;
        }
        try {
            Class<? extends LayoutManager> cls = Class.forName(name, false, context.getClassLoader()).asSubclass(LayoutManager.class);
            LayoutManager manager;
            try {
                manager = cls.getConstructor(Context.class, AttributeSet.class, int.class, int.class)
                        .newInstance(context, attrs, defStyleAttr, 0);
            } catch (NoSuchMethodException e) {
                manager = cls.getConstructor().newInstance();
            }
            setLayoutManager(manager);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Unable to create layout manager " + name, e);
        }
    }

    // ---------------------------------------------------------------- adapter and layout manager

    @SuppressWarnings("rawtypes")
    public Adapter getAdapter() {
        return mAdapter;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(Adapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        recycleAll(true);
        mPool.clear();
        mAdapter = adapter;
        mFirstRow = 0;
        mFirstOffset = 0;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("rawtypes")
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        // The flag is ignored and this acts as setAdapter, which clears the pool. The library's
        // swapAdapter keeps pooled holders for the new adapter.
        setAdapter(adapter);
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout == layout) {
            return;
        }
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        recycleAll(true);
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null && layout.mRecyclerView != this) {
                throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
            }
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Only stored: nothing here reads it. The library uses it to skip requesting a full layout
        // on item-range updates.
        mHasFixedSize = hasFixedSize;
    }

    public boolean hasFixedSize() {
        return mHasFixedSize;
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public boolean isComputingLayout() {
        return mComputingLayout;
    }

    // ---------------------------------------------------------------- decorations and listeners

    public void addItemDecoration(ItemDecoration decor) {
        addItemDecoration(decor, -1);
    }

    public void addItemDecoration(ItemDecoration decor, int index) {
        if (index < 0) {
            mItemDecorations.add(decor);
        } else {
            mItemDecorations.add(index, decor);
        }
        requestLayout();
        invalidate();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        mItemDecorations.remove(decor);
        requestLayout();
        invalidate();
    }

    public ItemDecoration getItemDecorationAt(int index) {
        return mItemDecorations.get(index);
    }

    public int getItemDecorationCount() {
        return mItemDecorations.size();
    }

    public void invalidateItemDecorations() {
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void clearOnScrollListeners() {
        mScrollListeners.clear();
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        mAttachListeners.add(listener);
    }

    public void removeOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        mAttachListeners.remove(listener);
    }

    public int getScrollState() {
        return mScrollState;
    }

    void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    // ---------------------------------------------------------------- holders

    public ViewHolder getChildViewHolder(View child) {
        // A view that is not a direct child still gives whatever holder its params carry, or null.
        // The library throws IllegalArgumentException for such a view.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public ViewHolder findContainingViewHolder(View view) {
        View child = view;
        while (child != null && child.getParent() != this) {
            child = child.getParent() instanceof View ? (View) child.getParent() : null;
        }
        return child == null ? null : getChildViewHolder(child);
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.getAbsoluteAdapterPosition();
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.getLayoutPosition();
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return mAttached.get(position);
    }

    public ViewHolder findViewHolderForLayoutPosition(int position) {
        return mAttached.get(position);
    }

    public ViewHolder findViewHolderForItemId(long id) {
        for (ViewHolder holder : mAttached.values()) {
            if (holder.mItemId == id && id != NO_ID) {
                return holder;
            }
        }
        return null;
    }

    private int itemCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    @SuppressWarnings("unchecked")
    private ViewHolder obtain(int position) {
        ViewHolder holder = mAttached.get(position);
        if (holder != null) {
            return holder;
        }
        int type = mAdapter.getItemViewType(position);
        ArrayDeque<ViewHolder> pool = mPool.get(type);
        holder = pool == null ? null : pool.poll();
        if (holder == null) {
            holder = mAdapter.createViewHolder(this, type);
        }
        holder.mOwnerRecyclerView = this;
        View view = holder.itemView;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        LayoutParams rvLp;
        if (lp instanceof LayoutParams) {
            rvLp = (LayoutParams) lp;
        } else {
            rvLp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
            view.setLayoutParams(rvLp);
        }
        rvLp.mViewHolder = holder;
        boolean wasComputing = mComputingLayout;
        mComputingLayout = true;
        try {
            mAdapter.bindViewHolder(holder, position);
        } finally {
            mComputingLayout = wasComputing;
        }
        if (view.getParent() != null && view.getParent() != this) {
            throw new IllegalStateException("ViewHolder views must not be attached when created. "
                    + "Make sure you are not passing 'true' to the attachToRoot parameter of LayoutInflater.inflate");
        }
        if (view.getParent() == null) {
            addViewInLayout(view, -1, rvLp, true);
        }
        mAttached.put(position, holder);
        mAdapter.onViewAttachedToWindow(holder);
        for (OnChildAttachStateChangeListener listener : new ArrayList<>(mAttachListeners)) {
            listener.onChildViewAttachedToWindow(view);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    private void recycle(ViewHolder holder, boolean dropFromPool) {
        View view = holder.itemView;
        if (view.getParent() == this) {
            removeViewInLayout(view);
        }
        for (OnChildAttachStateChangeListener listener : new ArrayList<>(mAttachListeners)) {
            listener.onChildViewDetachedFromWindow(view);
        }
        if (mAdapter != null) {
            mAdapter.onViewDetachedFromWindow(holder);
            mAdapter.onViewRecycled(holder);
        }
        holder.mPosition = NO_POSITION;
        if (!dropFromPool && holder.isRecyclable()) {
            ArrayDeque<ViewHolder> pool = mPool.get(holder.mItemViewType);
            if (pool == null) {
                pool = new ArrayDeque<>();
                mPool.put(holder.mItemViewType, pool);
            }
            if (pool.size() < MAX_POOLED_PER_TYPE) {
                pool.add(holder);
            }
        }
    }

    private void recycleAll(boolean dropFromPool) {
        List<ViewHolder> holders = new ArrayList<>(mAttached.values());
        mAttached.clear();
        for (ViewHolder holder : holders) {
            recycle(holder, dropFromPool);
        }
    }

    // ---------------------------------------------------------------- rows

    private boolean isVertical() {
        // With no layout manager this stub still lays items out as a vertical single-span list,
        // whereas the library skips layout until one is set.
        return mLayout == null || mLayout.layoutOrientation() == VERTICAL;
    }

    private int spanCount() {
        return mLayout == null ? 1 : Math.max(1, mLayout.layoutSpanCount());
    }

    private void computeRows(int count) {
        int span = spanCount();
        if (span == 1 || mLayout == null || !mLayout.hasCustomSpans()) {
            int rows = (count + span - 1) / span;
            mRowStarts = new int[rows + 1];
            for (int r = 0; r < rows; r++) {
                mRowStarts[r] = r * span;
            }
            mRowStarts[rows] = count;
            return;
        }
        List<Integer> starts = new ArrayList<>();
        int used = span;
        for (int position = 0; position < count; position++) {
            // A span size above spanCount is cut down to spanCount here, and one below 1 is raised
            // to 1. The library throws IllegalArgumentException when an item needs more spans than
            // the grid has.
            int size = Math.min(span, Math.max(1, mLayout.layoutSpanSize(position)));
            if (used + size > span) {
                starts.add(position);
                used = 0;
            }
            used += size;
        }
        mRowStarts = new int[starts.size() + 1];
        for (int r = 0; r < starts.size(); r++) {
            mRowStarts[r] = starts.get(r);
        }
        mRowStarts[starts.size()] = count;
    }

    private int rowCount() {
        return mRowStarts.length - 1;
    }

    private int rowOf(int position) {
        int low = 0;
        int high = rowCount() - 1;
        while (low < high) {
            int mid = (low + high + 1) >>> 1;
            if (mRowStarts[mid] <= position) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return Math.max(0, low);
    }

    private int viewportStart() {
        return isVertical() ? getPaddingTop() : getPaddingLeft();
    }

    private int viewportEnd() {
        return isVertical() ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
    }

    private int crossSize() {
        return isVertical() ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private Rect decorInsets(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Rect insets = lp.mDecorInsets;
        insets.setEmpty();
        Rect tmp = new Rect();
        for (ItemDecoration decoration : mItemDecorations) {
            tmp.setEmpty();
            decoration.getItemOffsets(tmp, child, this, mState);
            insets.left += tmp.left;
            insets.top += tmp.top;
            insets.right += tmp.right;
            insets.bottom += tmp.bottom;
        }
        return insets;
    }

    private static int childSpec(int lpSize, int available, boolean availableKnown) {
        if (lpSize >= 0) {
            return MeasureSpec.makeMeasureSpec(lpSize, MeasureSpec.EXACTLY);
        }
        if (!availableKnown) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        if (lpSize == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST);
    }

    /** Measures the items of a row; returns the row's size along the scroll axis. */
    private int measureRow(int row, int cross, boolean crossKnown, int main, boolean mainKnown) {
        int span = spanCount();
        int size = 0;
        for (int position = mRowStarts[row]; position < mRowStarts[row + 1]; position++) {
            View child = obtain(position).itemView;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = decorInsets(child);
            int spanSize = span == 1 ? 1 : Math.min(span, Math.max(1, mLayout.layoutSpanSize(position)));
            int cell = crossKnown ? cross * spanSize / span : cross;
            boolean vertical = isVertical();
            int crossUsed = vertical ? insets.left + insets.right + lp.leftMargin + lp.rightMargin
                    : insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int mainUsed = vertical ? insets.top + insets.bottom + lp.topMargin + lp.bottomMargin
                    : insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int crossSpec = childSpec(vertical ? lp.width : lp.height, cell - crossUsed, crossKnown);
            int mainSpec = childSpec(vertical ? lp.height : lp.width, main - mainUsed, mainKnown);
            if (vertical) {
                child.measure(crossSpec, mainSpec);
                size = Math.max(size, child.getMeasuredHeight() + mainUsed);
            } else {
                child.measure(mainSpec, crossSpec);
                size = Math.max(size, child.getMeasuredWidth() + mainUsed);
            }
        }
        return size;
    }

    private int rowSize(int row) {
        int main = viewportEnd() - viewportStart();
        return measureRow(row, crossSize(), true, main, main > 0);
    }

    private void layoutRow(int row, int start) {
        int span = spanCount();
        int cross = crossSize();
        int crossStart = isVertical() ? getPaddingLeft() : getPaddingTop();
        int spanIndex = 0;
        for (int position = mRowStarts[row]; position < mRowStarts[row + 1]; position++) {
            View child = mAttached.get(position).itemView;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = lp.mDecorInsets;
            int spanSize = span == 1 ? 1 : Math.min(span, Math.max(1, mLayout.layoutSpanSize(position)));
            int cellStart = crossStart + cross * spanIndex / span;
            spanIndex += spanSize;
            int left;
            int top;
            if (isVertical()) {
                left = cellStart + insets.left + lp.leftMargin;
                top = start + insets.top + lp.topMargin;
            } else {
                left = start + insets.left + lp.leftMargin;
                top = cellStart + insets.top + lp.topMargin;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        int count = itemCount();
        if ((widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) || mAdapter == null || count == 0) {
            setMeasuredDimension(widthMode == MeasureSpec.UNSPECIFIED ? getPaddingLeft() + getPaddingRight() : width,
                    heightMode == MeasureSpec.UNSPECIFIED ? getPaddingTop() + getPaddingBottom() : height);
            if (widthMode != MeasureSpec.EXACTLY && widthMode != MeasureSpec.UNSPECIFIED && mAdapter == null) {
                setMeasuredDimension(getPaddingLeft() + getPaddingRight(), getMeasuredHeight());
            }
            return;
        }
        mComputingLayout = true;
        try {
            computeRows(count);
            boolean vertical = isVertical();
            int crossSpecMode = vertical ? widthMode : heightMode;
            int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
            int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
            int crossAvailable = (vertical ? width : height) - crossPadding;
            boolean crossKnown = crossSpecMode != MeasureSpec.UNSPECIFIED;
            int mainSpecMode = vertical ? heightMode : widthMode;
            int mainLimit = (vertical ? height : width) - mainPadding;
            int total = 0;
            int crossMax = 0;
            int rows = Math.min(rowCount(), MAX_WRAPPED_ITEMS);
            for (int row = 0; row < rows; row++) {
                total += measureRow(row, crossAvailable, crossKnown, mainLimit, mainSpecMode == MeasureSpec.EXACTLY);
                for (int position = mRowStarts[row]; position < mRowStarts[row + 1]; position++) {
                    View child = mAttached.get(position).itemView;
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    int used = vertical ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + lp.mDecorInsets.left + lp.mDecorInsets.right
                            : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + lp.mDecorInsets.top + lp.mDecorInsets.bottom;
                    crossMax = Math.max(crossMax, used * spanCount());
                }
                if (mainSpecMode != MeasureSpec.UNSPECIFIED && total >= mainLimit) {
                    break;
                }
            }
            int mainSize = mainSpecMode == MeasureSpec.EXACTLY ? mainLimit + mainPadding
                    : mainSpecMode == MeasureSpec.AT_MOST ? Math.min(total, mainLimit) + mainPadding : total + mainPadding;
            int crossSize = crossSpecMode == MeasureSpec.EXACTLY ? crossAvailable + crossPadding
                    : crossSpecMode == MeasureSpec.AT_MOST ? Math.min(crossMax, crossAvailable) + crossPadding : crossMax + crossPadding;
            if (vertical) {
                setMeasuredDimension(crossSize, mainSize);
            } else {
                setMeasuredDimension(mainSize, crossSize);
            }
        } finally {
            mComputingLayout = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int count = itemCount();
        if (mAdapter == null || count == 0) {
            recycleAll(false);
            mFirstRow = 0;
            mFirstOffset = 0;
            return;
        }
        mComputingLayout = true;
        try {
            computeRows(count);
            mState.mItemCount = count;
            if (mFirstRow >= rowCount()) {
                mFirstRow = Math.max(0, rowCount() - 1);
                mFirstOffset = 0;
            }
            normalizeAnchor();
            int start = viewportStart();
            int end = viewportEnd();
            int pos = start + mFirstOffset;
            int row = mFirstRow;
            List<int[]> placed = new ArrayList<>();
            while (row < rowCount() && (pos < end || row == mFirstRow)) {
                int size = rowSize(row);
                placed.add(new int[] {row, pos});
                pos += size;
                row++;
            }
            if (row == rowCount() && pos < end && (mFirstRow > 0 || mFirstOffset < 0)) {
                // The last item ends before the end of the list: move the content back.
                mFirstOffset += end - pos;
                normalizeAnchor();
                pos = start + mFirstOffset;
                row = mFirstRow;
                placed.clear();
                while (row < rowCount() && (pos < end || row == mFirstRow)) {
                    int size = rowSize(row);
                    placed.add(new int[] {row, pos});
                    pos += size;
                    row++;
                }
            }
            int firstPosition = mRowStarts[mFirstRow];
            int lastPosition = mRowStarts[row];
            List<ViewHolder> outside = new ArrayList<>();
            for (Map.Entry<Integer, ViewHolder> entry : mAttached.entrySet()) {
                if (entry.getKey() < firstPosition || entry.getKey() >= lastPosition) {
                    outside.add(entry.getValue());
                }
            }
            for (ViewHolder holder : outside) {
                mAttached.remove(holder.mPosition);
                recycle(holder, false);
            }
            for (int[] rowAndStart : placed) {
                layoutRow(rowAndStart[0], rowAndStart[1]);
            }
        } finally {
            mComputingLayout = false;
        }
    }

    private void normalizeAnchor() {
        if (rowCount() == 0) {
            return;
        }
        while (mFirstOffset > 0 && mFirstRow > 0) {
            mFirstRow--;
            mFirstOffset -= rowSize(mFirstRow);
        }
        if (mFirstRow == 0 && mFirstOffset > 0) {
            mFirstOffset = 0;
        }
        while (mFirstRow < rowCount() - 1) {
            int size = rowSize(mFirstRow);
            if (mFirstOffset + size > 0) {
                break;
            }
            mFirstOffset += size;
            mFirstRow++;
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : mItemDecorations) {
            decoration.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decoration : mItemDecorations) {
            decoration.onDrawOver(c, this, mState);
        }
    }

    // ---------------------------------------------------------------- scrolling

    private boolean canScrollAlongAxis() {
        if (mLayout == null) {
            // Scrolling works here with no layout manager, whereas the library refuses to scroll
            // without one.
            return true;
        }
        return isVertical() ? mLayout.canScrollVertically() : mLayout.canScrollHorizontally();
    }

    /** Moves the content by delta pixels along the scroll axis; answers how far it moved. */
    int scrollByInternal(int delta) {
        if (delta == 0 || mAdapter == null || itemCount() == 0 || !canScrollAlongAxis()) {
            return 0;
        }
        int oldRow = mFirstRow;
        int oldOffset = mFirstOffset;
        int oldFirstPosition = mRowStarts.length > 1 ? mRowStarts[Math.min(mFirstRow, rowCount() - 1)] : 0;
        mFirstOffset -= delta;
        layoutChildren();
        int moved = mFirstRow == oldRow ? oldOffset - mFirstOffset : delta;
        if (mFirstRow != oldRow || mFirstOffset != oldOffset || oldFirstPosition != mRowStarts[mFirstRow]) {
            invalidate();
            for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
                if (isVertical()) {
                    listener.onScrolled(this, 0, moved);
                } else {
                    listener.onScrolled(this, moved, 0);
                }
            }
        }
        return moved;
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollByInternal(isVertical() ? y : x);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Like the library: a list has no absolute scroll position.
    }

    public void smoothScrollBy(int dx, int dy) {
        // Jumps at once through scrollBy, with no animation and no settling state, whereas the
        // library animates the scroll.
        scrollBy(dx, dy);
    }

    /** Makes the item at position visible, scrolling as little as needed (it ends up at the start or the end). */
    public void scrollToPosition(int position) {
        int count = itemCount();
        if (position < 0 || position >= count) {
            return;
        }
        computeRows(count);
        int row = rowOf(position);
        if (getWidth() == 0 && getHeight() == 0) {
            mFirstRow = row;
            mFirstOffset = 0;
            requestLayout();
            return;
        }
        ViewHolder holder = mAttached.get(position);
        if (holder != null) {
            View view = holder.itemView;
            int viewStart = isVertical() ? view.getTop() : view.getLeft();
            int viewEnd = isVertical() ? view.getBottom() : view.getRight();
            if (viewStart >= viewportStart() && viewEnd <= viewportEnd()) {
                return;
            }
        }
        if (row <= mFirstRow) {
            mFirstRow = row;
            mFirstOffset = 0;
        } else {
            mFirstRow = row;
            mFirstOffset = viewportEnd() - viewportStart() - rowSize(row);
        }
        layoutChildren();
        invalidate();
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrolled(this, 0, 0);
        }
    }

    /** Puts the item at position at offset pixels from the start of the list. */
    void scrollToPositionWithOffset(int position, int offset) {
        int count = itemCount();
        if (position < 0 || position >= count) {
            return;
        }
        computeRows(count);
        mFirstRow = rowOf(position);
        mFirstOffset = offset;
        requestLayout();
        if (getWidth() != 0 || getHeight() != 0) {
            layoutChildren();
            invalidate();
        }
    }

    public void smoothScrollToPosition(int position) {
        // The state goes to SETTLING and back to IDLE around an instant jump, whereas the library
        // animates through its layout manager.
        setScrollState(SCROLL_STATE_SETTLING);
        scrollToPosition(position);
        setScrollState(SCROLL_STATE_IDLE);
    }

    public void stopScroll() {
        setScrollState(SCROLL_STATE_IDLE);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return isVertical() && canScrollInDirection(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !isVertical() && canScrollInDirection(direction);
    }

    private boolean canScrollInDirection(int direction) {
        if (mAdapter == null || itemCount() == 0 || !canScrollAlongAxis()) {
            return false;
        }
        if (direction < 0) {
            return mFirstRow > 0 || mFirstOffset < 0;
        }
        if (mAttached.isEmpty()) {
            return false;
        }
        int last = mAttached.lastKey();
        View view = mAttached.get(last).itemView;
        int viewEnd = isVertical() ? view.getBottom() : view.getRight();
        return last < itemCount() - 1 || viewEnd > viewportEnd();
    }

    private float touchCoordinate(MotionEvent ev) {
        return isVertical() ? ev.getY() : ev.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownTouch = mLastTouch = touchCoordinate(ev);
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && canScrollAlongAxis() && Math.abs(touchCoordinate(ev) - mDownTouch) > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastTouch = touchCoordinate(ev);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownTouch = mLastTouch = touchCoordinate(ev);
                return canScrollAlongAxis();
            case MotionEvent.ACTION_MOVE: {
                float now = touchCoordinate(ev);
                if (!mIsBeingDragged && canScrollAlongAxis() && Math.abs(now - mDownTouch) > mTouchSlop) {
                    mIsBeingDragged = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mIsBeingDragged) {
                    scrollByInternal(Math.round(mLastTouch - now));
                    mLastTouch = now;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger just ends the drag: there is no velocity tracking or fling
                // here, whereas the library flings and reports SETTLING.
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    // ---------------------------------------------------------------- layout params

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        if (mLayout != null) {
            return mLayout.generateDefaultLayoutParams();
        }
        // Without a layout manager this stub gives match-parent width and wrap-content height,
        // whereas the library throws IllegalStateException.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        }
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // ---------------------------------------------------------------- data changes

    private void onDataChanged() {
        List<ViewHolder> holders = new ArrayList<>(mAttached.values());
        mAttached.clear();
        int count = itemCount();
        for (ViewHolder holder : holders) {
            int position = holder.mPosition;
            if (position < count && mAdapter.getItemViewType(position) == holder.mItemViewType
                    && (!mAdapter.hasStableIds() || mAdapter.getItemId(position) == holder.mItemId)) {
                mAttached.put(position, holder);
                rebind(holder, position);
            } else {
                recycle(holder, false);
            }
        }
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private void rebind(ViewHolder holder, int position) {
        mComputingLayout = true;
        try {
            mAdapter.bindViewHolder(holder, position);
        } finally {
            mComputingLayout = false;
        }
    }

    private void onRangeChanged(int start, int count, Object payload) {
        for (int position = start; position < start + count; position++) {
            ViewHolder holder = mAttached.get(position);
            if (holder == null) {
                continue;
            }
            if (mAdapter.getItemViewType(position) != holder.mItemViewType) {
                mAttached.remove(position);
                recycle(holder, false);
                continue;
            }
            if (payload != null) {
                holder.mPayloads.add(payload);
            }
            rebind(holder, position);
        }
        requestLayout();
        invalidate();
    }

    private int firstPosition() {
        return mFirstRow < mRowStarts.length ? mRowStarts[mFirstRow] : 0;
    }

    private void setFirstPosition(int position) {
        int count = itemCount();
        computeRows(count);
        mFirstRow = count == 0 ? 0 : rowOf(Math.min(Math.max(0, position), count - 1));
    }

    private void onRangeInserted(int start, int count) {
        int first = firstPosition();
        TreeMap<Integer, ViewHolder> moved = new TreeMap<>();
        for (ViewHolder holder : mAttached.values()) {
            if (holder.mPosition >= start) {
                holder.mPosition += count;
            }
            moved.put(holder.mPosition, holder);
        }
        mAttached.clear();
        mAttached.putAll(moved);
        if (start < first || (start == first && (first > 0 || mFirstOffset < 0))) {
            first += count;
        }
        setFirstPosition(first);
        requestLayout();
        invalidate();
    }

    private void onRangeRemoved(int start, int count) {
        int first = firstPosition();
        TreeMap<Integer, ViewHolder> kept = new TreeMap<>();
        List<ViewHolder> removed = new ArrayList<>();
        for (ViewHolder holder : mAttached.values()) {
            if (holder.mPosition >= start + count) {
                holder.mPosition -= count;
                kept.put(holder.mPosition, holder);
            } else if (holder.mPosition >= start) {
                removed.add(holder);
            } else {
                kept.put(holder.mPosition, holder);
            }
        }
        mAttached.clear();
        mAttached.putAll(kept);
        for (ViewHolder holder : removed) {
            recycle(holder, false);
        }
        if (first >= start + count) {
            first -= count;
        } else if (first >= start) {
            first = start;
            mFirstOffset = 0;
        }
        setFirstPosition(first);
        requestLayout();
        invalidate();
    }

    private void onRangeMoved(int from, int to, int count) {
        TreeMap<Integer, ViewHolder> moved = new TreeMap<>();
        for (ViewHolder holder : mAttached.values()) {
            int position = holder.mPosition;
            if (position >= from && position < from + count) {
                position = to + (position - from);
            } else if (from < to && position >= from + count && position < to + count) {
                position -= count;
            } else if (to < from && position >= to && position < from) {
                position += count;
            }
            holder.mPosition = position;
            moved.put(position, holder);
        }
        mAttached.clear();
        mAttached.putAll(moved);
        requestLayout();
        invalidate();
    }

    private class RecyclerViewDataObserver extends AdapterDataObserver {

        private void run(Runnable change) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Off the main thread the change is posted to run later on the view's queue,
                // whereas the library does not re-post adapter notifications.
                post(change);
                return;
            }
            if (mComputingLayout) {
                throw new IllegalStateException("Cannot call this method while RecyclerView is computing a layout or scrolling " + RecyclerView.this);
            }
            change.run();
        }

        @Override
        public void onChanged() {
            run(RecyclerView.this::onDataChanged);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            run(() -> onRangeChanged(positionStart, itemCount, payload));
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            run(() -> onRangeInserted(positionStart, itemCount));
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            run(() -> onRangeRemoved(positionStart, itemCount));
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            run(() -> onRangeMoved(fromPosition, toPosition, itemCount));
        }
    }

    // ================================================================ nested types

    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<AdapterDataObserver> mObservers = new ArrayList<>();
        private boolean mHasStableIds;

        public Adapter() {
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            if (!mObservers.isEmpty()) {
                throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
            }
            mHasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return mHasStableIds;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created. "
                        + "Make sure you are not passing 'true' to the attachToRoot parameter of LayoutInflater.inflate");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            holder.mBindingAdapter = this;
            if (mHasStableIds) {
                holder.mItemId = getItemId(position);
            }
            List<Object> payloads = holder.mPayloads.isEmpty() ? Collections.emptyList() : new ArrayList<>(holder.mPayloads);
            holder.mPayloads.clear();
            onBindViewHolder(holder, position, payloads);
        }

        public void onViewRecycled(VH holder) {
        }

        public boolean onFailedToRecycleView(VH holder) {
            return false;
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public final boolean hasObservers() {
            return !mObservers.isEmpty();
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        private List<AdapterDataObserver> observers() {
            return new ArrayList<>(mObservers);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : observers()) {
                observer.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver observer : observers()) {
                observer.onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver observer : observers()) {
                observer.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : observers()) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : observers()) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = INVALID_TYPE;
        long mItemId = NO_ID;
        Adapter<? extends ViewHolder> mBindingAdapter;
        RecyclerView mOwnerRecyclerView;
        final List<Object> mPayloads = new ArrayList<>();
        private int mIsRecyclableCount;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        @Deprecated
        public final int getPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        @Deprecated
        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getBindingAdapterPosition() {
            return mPosition;
        }

        public final int getAbsoluteAdapterPosition() {
            return mPosition;
        }

        public final Adapter<? extends ViewHolder> getBindingAdapter() {
            return mBindingAdapter;
        }

        public final long getItemId() {
            return mItemId;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        public final void setIsRecyclable(boolean recyclable) {
            mIsRecyclableCount = recyclable ? mIsRecyclableCount - 1 : mIsRecyclableCount + 1;
            if (mIsRecyclableCount < 0) {
                mIsRecyclableCount = 0;
            }
        }

        public final boolean isRecyclable() {
            return mIsRecyclableCount == 0;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + Integer.toHexString(hashCode()) + " position=" + mPosition + "}";
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    /** How the items are laid out: see LinearLayoutManager and GridLayoutManager. */
    public abstract static class LayoutManager {

        RecyclerView mRecyclerView;

        public LayoutParams generateDefaultLayoutParams() {
            // Abstract in the library, whereas this base manager gives wrap-content in both
            // directions.
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        int layoutOrientation() {
            return VERTICAL;
        }

        int layoutSpanCount() {
            return 1;
        }

        boolean hasCustomSpans() {
            return false;
        }

        int layoutSpanSize(int position) {
            return 1;
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView == null ? null : mRecyclerView.getChildAt(index);
        }

        public int getItemCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.itemCount();
        }

        public int getPosition(View view) {
            return mRecyclerView == null ? NO_POSITION : mRecyclerView.getChildLayoutPosition(view);
        }

        public View findViewByPosition(int position) {
            ViewHolder holder = mRecyclerView == null ? null : mRecyclerView.findViewHolderForLayoutPosition(position);
            return holder == null ? null : holder.itemView;
        }

        public void scrollToPosition(int position) {
            // This base manager forwards to the RecyclerView, whereas the library's base
            // scrollToPosition does nothing and only subclasses act.
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(position);
            }
        }

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        public int getWidth() {
            return mRecyclerView == null ? 0 : mRecyclerView.getWidth();
        }

        public int getHeight() {
            return mRecyclerView == null ? 0 : mRecyclerView.getHeight();
        }

        /** The visible attached items in position order. */
        List<View> visibleChildren(boolean completely) {
            List<View> result = new ArrayList<>();
            if (mRecyclerView == null) {
                return result;
            }
            RecyclerView rv = mRecyclerView;
            for (ViewHolder holder : rv.mAttached.values()) {
                View view = holder.itemView;
                int start = rv.isVertical() ? view.getTop() : view.getLeft();
                int end = rv.isVertical() ? view.getBottom() : view.getRight();
                boolean visible = completely ? start >= rv.viewportStart() && end <= rv.viewportEnd()
                        : end > rv.viewportStart() && start < rv.viewportEnd();
                if (visible) {
                    result.add(view);
                }
            }
            return result;
        }
    }

    public static class LayoutParams extends MarginLayoutParams {

        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((MarginLayoutParams) source);
        }

        public int getViewAdapterPosition() {
            return mViewHolder == null ? NO_POSITION : mViewHolder.getBindingAdapterPosition();
        }

        public int getViewLayoutPosition() {
            return mViewHolder == null ? NO_POSITION : mViewHolder.getLayoutPosition();
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    /** Item change animations: this list changes its items without animating them. */
    public abstract static class ItemAnimator {
        private long mChangeDuration = 250;

        public long getChangeDuration() {
            return mChangeDuration;
        }

        public void setChangeDuration(long changeDuration) {
            mChangeDuration = changeDuration;
        }

        public boolean isRunning() {
            return false;
        }

        public void endAnimations() {
        }
    }
}
