// Stand-in for androidx.constraintlayout (ConstraintLayout): places each child between the edges its constraints name (parent, siblings, guidelines), with bias and margins.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each child is resolved on its own along each axis: an edge constraint puts its edge at the
 * named edge of the parent (its padding included) or of a sibling; with both edges constrained
 * the child sits between them by its bias, or fills the space when its size is 0
 * (MATCH_CONSTRAINT). Chains (two siblings constrained to each other) fall back to the first
 * child being placed from its other constraint. Constraints are read from XML as
 * {@code app:layout_constraint*} attributes (res/values/attrs_constraintlayout.xml).
 */
public class ConstraintLayout extends ViewGroup {

    private final SparseArray<View> mChildrenById = new SparseArray<>();

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Answers the child with this id (as the library does for its helpers). */
    public View getViewById(int id) {
        return findDirectChild(id);
    }

    private View findDirectChild(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == id) {
                return child;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- solving

    /** Horizontal (x) or vertical (y) placement of one child. */
    private static final class Span {
        boolean resolved;
        int start;
        int size;
        int measureSpec;
    }

    private Span[] mH = new Span[0];
    private Span[] mV = new Span[0];

    private void solve(int width, int height, boolean widthKnown, boolean heightKnown) {
        int count = getChildCount();
        mH = new Span[count];
        mV = new Span[count];
        mChildrenById.clear();
        for (int i = 0; i < count; i++) {
            mH[i] = new Span();
            mV[i] = new Span();
            View child = getChildAt(i);
            if (child.getId() != View.NO_ID) {
                mChildrenById.put(child.getId(), child);
            }
            if (child instanceof ConstraintHelper) {
                ((ConstraintHelper) child).updatePreLayout(this);
            }
        }
        resolveAxis(true, width, height, widthKnown, heightKnown);
        resolveAxis(false, width, height, widthKnown, heightKnown);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof Guideline || child.getVisibility() == GONE) {
                continue;
            }
            child.measure(mH[i].measureSpec, mV[i].measureSpec);
            mH[i].size = child.getMeasuredWidth();
            mV[i].size = child.getMeasuredHeight();
        }
    }

    private void resolveAxis(boolean horizontal, int width, int height, boolean widthKnown, boolean heightKnown) {
        Span[] spans = horizontal ? mH : mV;
        int count = getChildCount();
        int remaining = count;
        boolean[] done = new boolean[count];
        while (remaining > 0) {
            boolean progress = false;
            for (int i = 0; i < count; i++) {
                if (!done[i] && resolveChild(i, horizontal, width, height, widthKnown, heightKnown, false)) {
                    done[i] = true;
                    remaining--;
                    progress = true;
                }
            }
            if (!progress) {
                // A cycle (for example a chain): place the first open child from what is known.
                for (int i = 0; i < count; i++) {
                    if (!done[i]) {
                        // Forced placement treats a target that is not placed yet as absent. In a
                        // horizontal two-view chain between the parent's edges, the first view
                        // sits at the parent's start and the second is centred in the space after
                        // it, where the ConstraintLayout library spreads both by chain style.
                        resolveChild(i, horizontal, width, height, widthKnown, heightKnown, true);
                        done[i] = true;
                        remaining--;
                        break;
                    }
                }
            }
        }
        for (Span span : spans) {
            span.resolved = true;
        }
    }

    /** The position of an anchor, or null while its target is not placed yet. */
    private Integer anchor(int target, boolean targetEnd, boolean horizontal, int width, int height) {
        if (target == LayoutParams.PARENT_ID) {
            if (horizontal) {
                return targetEnd ? width - getPaddingRight() : getPaddingLeft();
            }
            return targetEnd ? height - getPaddingBottom() : getPaddingTop();
        }
        View view = mChildrenById.get(target);
        if (view == null) {
            return null;
        }
        int index = indexOfChild(view);
        Span span = horizontal ? mH[index] : mV[index];
        if (!span.resolved) {
            return null;
        }
        return targetEnd ? span.start + span.size : span.start;
    }

    private boolean resolveChild(int index, boolean horizontal, int width, int height, boolean widthKnown,
            boolean heightKnown, boolean force) {
        View child = getChildAt(index);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Span span = horizontal ? mH[index] : mV[index];
        int parentSize = horizontal ? width : height;
        boolean parentKnown = horizontal ? widthKnown : heightKnown;
        if (child instanceof Guideline) {
            boolean guideAlongThisAxis = (lp.orientation == LayoutParams.VERTICAL) == horizontal;
            if (guideAlongThisAxis) {
                int position;
                if (lp.guideBegin != LayoutParams.UNSET) {
                    position = lp.guideBegin;
                } else if (lp.guideEnd != LayoutParams.UNSET) {
                    position = parentSize - lp.guideEnd;
                } else if (lp.guidePercent != LayoutParams.UNSET) {
                    position = Math.round(parentSize * lp.guidePercent);
                } else {
                    position = 0;
                }
                span.start = position;
                span.size = 0;
            } else {
                span.start = 0;
                span.size = parentSize;
            }
            span.measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            span.resolved = true;
            return true;
        }
        int startTarget;
        boolean startToTargetEnd;
        int endTarget;
        boolean endToTargetEnd;
        int marginStart;
        int marginEnd;
        int lpSize;
        float bias;
        if (horizontal) {
            // Start and end are read as left and right whatever the layout direction, so in RTL a
            // start constraint still lands on the left edge; the ConstraintLayout library maps
            // start to the right there.
            startTarget = lp.startToStart != LayoutParams.UNSET ? lp.startToStart
                    : lp.startToEnd != LayoutParams.UNSET ? lp.startToEnd
                    : lp.leftToLeft != LayoutParams.UNSET ? lp.leftToLeft : lp.leftToRight;
            startToTargetEnd = lp.startToStart == LayoutParams.UNSET
                    && (lp.startToEnd != LayoutParams.UNSET || (lp.leftToLeft == LayoutParams.UNSET && lp.leftToRight != LayoutParams.UNSET));
            endTarget = lp.endToEnd != LayoutParams.UNSET ? lp.endToEnd
                    : lp.endToStart != LayoutParams.UNSET ? lp.endToStart
                    : lp.rightToRight != LayoutParams.UNSET ? lp.rightToRight : lp.rightToLeft;
            endToTargetEnd = lp.endToEnd != LayoutParams.UNSET
                    || (lp.endToStart == LayoutParams.UNSET && lp.rightToRight != LayoutParams.UNSET);
            marginStart = lp.getMarginStart();
            marginEnd = lp.getMarginEnd();
            lpSize = lp.width;
            bias = lp.horizontalBias;
        } else {
            // A baseline constraint only lines up this view's top with the target's top here; the
            // ConstraintLayout library aligns the two text baselines.
            startTarget = lp.topToTop != LayoutParams.UNSET ? lp.topToTop
                    : lp.topToBottom != LayoutParams.UNSET ? lp.topToBottom : lp.baselineToBaseline;
            startToTargetEnd = lp.topToTop == LayoutParams.UNSET && lp.topToBottom != LayoutParams.UNSET;
            endTarget = lp.bottomToBottom != LayoutParams.UNSET ? lp.bottomToBottom : lp.bottomToTop;
            endToTargetEnd = lp.bottomToBottom != LayoutParams.UNSET;
            marginStart = lp.topMargin;
            marginEnd = lp.bottomMargin;
            lpSize = lp.height;
            bias = lp.verticalBias;
        }
        if (child.getVisibility() == GONE) {
            marginStart = 0;
            marginEnd = 0;
        }
        Integer startPos = startTarget == LayoutParams.UNSET ? null : anchor(startTarget, startToTargetEnd, horizontal, width, height);
        Integer endPos = endTarget == LayoutParams.UNSET ? null : anchor(endTarget, endToTargetEnd, horizontal, width, height);
        if (!force && ((startTarget != LayoutParams.UNSET && startPos == null && mChildrenById.get(startTarget) != null)
                || (endTarget != LayoutParams.UNSET && endPos == null && mChildrenById.get(endTarget) != null))) {
            return false;
        }
        if (horizontal && lp.width == LayoutParams.MATCH_PARENT || !horizontal && lp.height == LayoutParams.MATCH_PARENT) {
            startPos = anchor(LayoutParams.PARENT_ID, false, horizontal, width, height);
            endPos = anchor(LayoutParams.PARENT_ID, true, horizontal, width, height);
        }
        int innerParent = Math.max(0, parentSize - (horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom()));
        int spec;
        if (child.getVisibility() == GONE) {
            spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        } else if (lpSize > 0) {
            spec = MeasureSpec.makeMeasureSpec(lpSize, MeasureSpec.EXACTLY);
        } else if ((lpSize == LayoutParams.MATCH_CONSTRAINT || lpSize == LayoutParams.MATCH_PARENT) && startPos != null && endPos != null && parentKnown) {
            spec = MeasureSpec.makeMeasureSpec(Math.max(0, endPos - startPos - marginStart - marginEnd), MeasureSpec.EXACTLY);
        } else if (parentKnown) {
            spec = MeasureSpec.makeMeasureSpec(innerParent, MeasureSpec.AT_MOST);
        } else {
            spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int size;
        if (child.getVisibility() == GONE) {
            size = 0;
        } else if (MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY) {
            size = MeasureSpec.getSize(spec);
        } else {
            // The other axis is not known yet: measure with what it asks for at most.
            int other = horizontal ? lp.height : lp.width;
            int otherParent = horizontal ? height : width;
            int otherSpec = other > 0 ? MeasureSpec.makeMeasureSpec(other, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, otherParent), (horizontal ? heightKnown : widthKnown) ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
            if (!horizontal) {
                otherSpec = mH[index].measureSpec;
            }
            if (horizontal) {
                child.measure(spec, otherSpec);
                size = child.getMeasuredWidth();
            } else {
                child.measure(otherSpec, spec);
                size = child.getMeasuredHeight();
            }
        }
        int start;
        if (startPos != null && endPos != null) {
            int from = startPos + marginStart;
            int to = endPos - marginEnd;
            start = from + Math.round((to - from - size) * bias);
        } else if (startPos != null) {
            start = startPos + marginStart;
        } else if (endPos != null) {
            start = endPos - marginEnd - size;
        } else {
            start = (horizontal ? getPaddingLeft() : getPaddingTop()) + marginStart;
        }
        span.start = start;
        span.size = size;
        span.measureSpec = spec;
        span.resolved = true;
        return true;
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        solve(width, height, widthMode != MeasureSpec.UNSPECIFIED, heightMode != MeasureSpec.UNSPECIFIED);
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            int right = getPaddingLeft();
            int bottom = getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE || child instanceof Guideline || child instanceof ConstraintHelper) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                right = Math.max(right, mH[i].start + mH[i].size + lp.rightMargin);
                bottom = Math.max(bottom, mV[i].start + mV[i].size + lp.bottomMargin);
            }
            int measuredWidth = widthMode == MeasureSpec.EXACTLY ? width
                    : Math.max(getSuggestedMinimumWidth(), right + getPaddingRight());
            int measuredHeight = heightMode == MeasureSpec.EXACTLY ? height
                    : Math.max(getSuggestedMinimumHeight(), bottom + getPaddingBottom());
            if (widthMode == MeasureSpec.AT_MOST) {
                measuredWidth = Math.min(measuredWidth, width);
            }
            if (heightMode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(measuredHeight, height);
            }
            width = measuredWidth;
            height = measuredHeight;
            // Edges tied to the parent's end now have their place.
            solve(width, height, true, true);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mH.length != getChildCount()) {
            solve(r - l, b - t, true, true);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(mH[i].start, mV[i].start, mH[i].start + mH[i].size, mV[i].start + mV[i].size);
        }
    }

    // ---------------------------------------------------------------- layout params

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    public static class LayoutParams extends MarginLayoutParams {

        public static final int MATCH_CONSTRAINT = 0;
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;
        public static final int HORIZONTAL = 0;
        public static final int VERTICAL = 1;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int TOP = 3;
        public static final int BOTTOM = 4;
        public static final int BASELINE = 5;
        public static final int START = 6;
        public static final int END = 7;

        public int guideBegin = UNSET;
        public int guideEnd = UNSET;
        public float guidePercent = UNSET;
        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int baselineToBaseline = UNSET;
        public int startToEnd = UNSET;
        public int startToStart = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;
        public String dimensionRatio = null;
        public boolean constrainedWidth = false;
        public boolean constrainedHeight = false;
        public int orientation = UNSET;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (name == null) {
                    continue;
                }
                switch (name) {
                    case "layout_constraintLeft_toLeftOf": leftToLeft = target(attrs, i); break;
                    case "layout_constraintLeft_toRightOf": leftToRight = target(attrs, i); break;
                    case "layout_constraintRight_toLeftOf": rightToLeft = target(attrs, i); break;
                    case "layout_constraintRight_toRightOf": rightToRight = target(attrs, i); break;
                    case "layout_constraintTop_toTopOf": topToTop = target(attrs, i); break;
                    case "layout_constraintTop_toBottomOf": topToBottom = target(attrs, i); break;
                    case "layout_constraintBottom_toTopOf": bottomToTop = target(attrs, i); break;
                    case "layout_constraintBottom_toBottomOf": bottomToBottom = target(attrs, i); break;
                    case "layout_constraintBaseline_toBaselineOf": baselineToBaseline = target(attrs, i); break;
                    case "layout_constraintStart_toEndOf": startToEnd = target(attrs, i); break;
                    case "layout_constraintStart_toStartOf": startToStart = target(attrs, i); break;
                    case "layout_constraintEnd_toStartOf": endToStart = target(attrs, i); break;
                    case "layout_constraintEnd_toEndOf": endToEnd = target(attrs, i); break;
                    case "layout_constraintHorizontal_bias": horizontalBias = attrs.getAttributeFloatValue(i, 0.5f); break;
                    case "layout_constraintVertical_bias": verticalBias = attrs.getAttributeFloatValue(i, 0.5f); break;
                    case "layout_constraintGuide_begin": guideBegin = dimension(c, attrs, i); break;
                    case "layout_constraintGuide_end": guideEnd = dimension(c, attrs, i); break;
                    case "layout_constraintGuide_percent": guidePercent = attrs.getAttributeFloatValue(i, UNSET); break;
                    // The ratio and the constrained width and height are stored and copied but
                    // never used in solving, while the ConstraintLayout library sizes views by
                    // them.
                    case "layout_constraintDimensionRatio": dimensionRatio = attrs.getAttributeValue(i); break;
                    case "layout_constrainedWidth": constrainedWidth = attrs.getAttributeBooleanValue(i, false); break;
                    case "layout_constrainedHeight": constrainedHeight = attrs.getAttributeBooleanValue(i, false); break;
                    case "orientation": orientation = attrs.getAttributeIntValue(i, UNSET); break;
                    // Other constraint attributes end here and are ignored, such as chain styles
                    // and weights, percent, minimum and maximum sizes, circular positions and gone
                    // margins; the ConstraintLayout library applies them.
                    default: break;
                }
            }
        }

        private static int target(AttributeSet attrs, int index) {
            int reference = attrs.getAttributeResourceValue(index, 0);
            if (reference != 0) {
                return reference;
            }
            return attrs.getAttributeIntValue(index, UNSET);
        }

        private static int dimension(Context c, AttributeSet attrs, int index) {
            int attrId = attrs.getAttributeNameResource(index);
            if (attrId == 0) {
                return attrs.getAttributeIntValue(index, UNSET);
            }
            TypedArray a = c.obtainStyledAttributes(attrs, new int[] {attrId});
            try {
                return a.getDimensionPixelSize(0, UNSET);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
                setMarginStart(m.getMarginStart());
                setMarginEnd(m.getMarginEnd());
            }
        }

        public LayoutParams(LayoutParams source) {
            super((MarginLayoutParams) source);
            copyConstraintsFrom(source);
        }

        void copyConstraintsFrom(LayoutParams source) {
            guideBegin = source.guideBegin;
            guideEnd = source.guideEnd;
            guidePercent = source.guidePercent;
            leftToLeft = source.leftToLeft;
            leftToRight = source.leftToRight;
            rightToLeft = source.rightToLeft;
            rightToRight = source.rightToRight;
            topToTop = source.topToTop;
            topToBottom = source.topToBottom;
            bottomToTop = source.bottomToTop;
            bottomToBottom = source.bottomToBottom;
            baselineToBaseline = source.baselineToBaseline;
            startToEnd = source.startToEnd;
            startToStart = source.startToStart;
            endToStart = source.endToStart;
            endToEnd = source.endToEnd;
            horizontalBias = source.horizontalBias;
            verticalBias = source.verticalBias;
            dimensionRatio = source.dimensionRatio;
            constrainedWidth = source.constrainedWidth;
            constrainedHeight = source.constrainedHeight;
            orientation = source.orientation;
        }

        /** Kept for callers: the constraints are read again at every layout. */
        public void validate() {
        }
    }
}
