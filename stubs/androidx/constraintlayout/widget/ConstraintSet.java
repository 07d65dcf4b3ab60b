// Stand-in for androidx.constraintlayout (ConstraintSet): copies the constraints of a ConstraintLayout's children, changes them and writes them back.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ConstraintSet {

    public static final int UNSET = ConstraintLayout.LayoutParams.UNSET;
    public static final int MATCH_CONSTRAINT = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
    public static final int WRAP_CONTENT = ConstraintLayout.LayoutParams.WRAP_CONTENT;
    public static final int PARENT_ID = ConstraintLayout.LayoutParams.PARENT_ID;
    public static final int HORIZONTAL = ConstraintLayout.LayoutParams.HORIZONTAL;
    public static final int VERTICAL = ConstraintLayout.LayoutParams.VERTICAL;
    public static final int LEFT = ConstraintLayout.LayoutParams.LEFT;
    public static final int RIGHT = ConstraintLayout.LayoutParams.RIGHT;
    public static final int TOP = ConstraintLayout.LayoutParams.TOP;
    public static final int BOTTOM = ConstraintLayout.LayoutParams.BOTTOM;
    public static final int BASELINE = ConstraintLayout.LayoutParams.BASELINE;
    public static final int START = ConstraintLayout.LayoutParams.START;
    public static final int END = ConstraintLayout.LayoutParams.END;
    public static final int VISIBLE = View.VISIBLE;
    public static final int INVISIBLE = View.INVISIBLE;
    public static final int GONE = View.GONE;

    /** One child's constraints, size, margins and visibility. */
    private static final class Constraint {
        final ConstraintLayout.LayoutParams params;
        int visibility;

        Constraint(ConstraintLayout.LayoutParams params, int visibility) {
            this.params = params;
            this.visibility = visibility;
        }
    }

    private final Map<Integer, Constraint> mConstraints = new HashMap<>();

    public void clone(Context context, int constraintLayoutId) {
        clone((ConstraintLayout) LayoutInflater.from(context).inflate(constraintLayoutId, null));
    }

    public void clone(ConstraintSet set) {
        mConstraints.clear();
        for (Map.Entry<Integer, Constraint> entry : set.mConstraints.entrySet()) {
            mConstraints.put(entry.getKey(), new Constraint(new ConstraintLayout.LayoutParams(entry.getValue().params), entry.getValue().visibility));
        }
    }

    /** Takes the constraints of every child; each child needs an id. */
    public void clone(ConstraintLayout constraintLayout) {
        mConstraints.clear();
        for (int i = 0; i < constraintLayout.getChildCount(); i++) {
            View view = constraintLayout.getChildAt(i);
            if (view.getId() == View.NO_ID) {
                throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            // This stub keeps only each child's layout params and visibility, while the library's
            // ConstraintSet also copies, and later writes back, alpha, elevation, rotation, scale
            // and translation.
            mConstraints.put(view.getId(), new Constraint(new ConstraintLayout.LayoutParams(params), view.getVisibility()));
        }
    }

    /** Writes the constraints to the children that have them. */
    public void applyTo(ConstraintLayout constraintLayout) {
        for (int i = 0; i < constraintLayout.getChildCount(); i++) {
            View view = constraintLayout.getChildAt(i);
            Constraint constraint = mConstraints.get(view.getId());
            if (constraint == null) {
                continue;
            }
            view.setLayoutParams(new ConstraintLayout.LayoutParams(constraint.params));
            if (!(view instanceof Guideline)) {
                view.setVisibility(constraint.visibility);
            }
        }
        constraintLayout.requestLayout();
    }

    private Constraint get(int viewId) {
        Constraint constraint = mConstraints.get(viewId);
        if (constraint == null) {
            constraint = new Constraint(new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT), View.VISIBLE);
            mConstraints.put(viewId, constraint);
        }
        return constraint;
    }

    public void clear(int viewId) {
        mConstraints.remove(viewId);
    }

    /** Removes the constraints of one side (TOP, BOTTOM, LEFT, RIGHT, START, END, BASELINE). */
    public void clear(int viewId, int anchor) {
        Constraint constraint = mConstraints.get(viewId);
        if (constraint == null) {
            return;
        }
        ConstraintLayout.LayoutParams p = constraint.params;
        switch (anchor) {
            case LEFT:
                p.leftToLeft = UNSET;
                p.leftToRight = UNSET;
                p.leftMargin = 0;
                break;
            case RIGHT:
                p.rightToRight = UNSET;
                p.rightToLeft = UNSET;
                p.rightMargin = 0;
                break;
            case TOP:
                p.topToTop = UNSET;
                p.topToBottom = UNSET;
                p.topMargin = 0;
                break;
            case BOTTOM:
                p.bottomToBottom = UNSET;
                p.bottomToTop = UNSET;
                p.bottomMargin = 0;
                break;
            case BASELINE:
                p.baselineToBaseline = UNSET;
                break;
            case START:
                p.startToStart = UNSET;
                p.startToEnd = UNSET;
                p.setMarginStart(0);
                break;
            case END:
                p.endToEnd = UNSET;
                p.endToStart = UNSET;
                p.setMarginEnd(0);
                break;
            default:
                throw new IllegalArgumentException("unknown constraint");
        }
    }

    public void connect(int startID, int startSide, int endID, int endSide) {
        connect(startID, startSide, endID, endSide, UNSET);
    }

    /** Ties side startSide of view startID to side endSide of endID (PARENT_ID for the parent). */
    public void connect(int startID, int startSide, int endID, int endSide, int margin) {
        ConstraintLayout.LayoutParams p = get(startID).params;
        switch (startSide) {
            case LEFT:
                checkSide(endSide, LEFT, RIGHT);
                p.leftToLeft = endSide == LEFT ? endID : UNSET;
                p.leftToRight = endSide == RIGHT ? endID : UNSET;
                if (margin != UNSET) {
                    p.leftMargin = margin;
                }
                break;
            case RIGHT:
                checkSide(endSide, LEFT, RIGHT);
                p.rightToLeft = endSide == LEFT ? endID : UNSET;
                p.rightToRight = endSide == RIGHT ? endID : UNSET;
                if (margin != UNSET) {
                    p.rightMargin = margin;
                }
                break;
            case TOP:
                checkSide(endSide, TOP, BOTTOM);
                p.topToTop = endSide == TOP ? endID : UNSET;
                p.topToBottom = endSide == BOTTOM ? endID : UNSET;
                p.baselineToBaseline = UNSET;
                if (margin != UNSET) {
                    p.topMargin = margin;
                }
                break;
            case BOTTOM:
                checkSide(endSide, TOP, BOTTOM);
                p.bottomToTop = endSide == TOP ? endID : UNSET;
                p.bottomToBottom = endSide == BOTTOM ? endID : UNSET;
                p.baselineToBaseline = UNSET;
                if (margin != UNSET) {
                    p.bottomMargin = margin;
                }
                break;
            case BASELINE:
                checkSide(endSide, BASELINE, BASELINE);
                p.baselineToBaseline = endID;
                p.topToTop = UNSET;
                p.topToBottom = UNSET;
                p.bottomToTop = UNSET;
                p.bottomToBottom = UNSET;
                break;
            case START:
                checkSide(endSide, START, END);
                p.startToStart = endSide == START ? endID : UNSET;
                p.startToEnd = endSide == END ? endID : UNSET;
                if (margin != UNSET) {
                    p.setMarginStart(margin);
                }
                break;
            case END:
                checkSide(endSide, START, END);
                p.endToStart = endSide == START ? endID : UNSET;
                p.endToEnd = endSide == END ? endID : UNSET;
                if (margin != UNSET) {
                    p.setMarginEnd(margin);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown constraint");
        }
    }

    private static void checkSide(int side, int first, int second) {
        if (side != first && side != second) {
            throw new IllegalArgumentException("Cannot connect to side " + side);
        }
    }

    public void constrainWidth(int viewId, int width) {
        get(viewId).params.width = width;
    }

    public void constrainHeight(int viewId, int height) {
        get(viewId).params.height = height;
    }

    public void setMargin(int viewId, int anchor, int value) {
        ConstraintLayout.LayoutParams p = get(viewId).params;
        switch (anchor) {
            case LEFT: p.leftMargin = value; break;
            case RIGHT: p.rightMargin = value; break;
            case TOP: p.topMargin = value; break;
            case BOTTOM: p.bottomMargin = value; break;
            case START: p.setMarginStart(value); break;
            case END: p.setMarginEnd(value); break;
            default: throw new IllegalArgumentException("unknown constraint");
        }
    }

    public void setHorizontalBias(int viewId, float bias) {
        get(viewId).params.horizontalBias = bias;
    }

    public void setVerticalBias(int viewId, float bias) {
        get(viewId).params.verticalBias = bias;
    }

    public void setVisibility(int viewId, int visibility) {
        get(viewId).visibility = visibility;
    }

    public void setDimensionRatio(int viewId, String ratio) {
        get(viewId).params.dimensionRatio = ratio;
    }

    public void setGuidelineBegin(int guidelineID, int margin) {
        ConstraintLayout.LayoutParams p = get(guidelineID).params;
        p.guideBegin = margin;
        p.guideEnd = UNSET;
        p.guidePercent = UNSET;
    }

    public void setGuidelineEnd(int guidelineID, int margin) {
        ConstraintLayout.LayoutParams p = get(guidelineID).params;
        p.guideEnd = margin;
        p.guideBegin = UNSET;
        p.guidePercent = UNSET;
    }

    public void setGuidelinePercent(int guidelineID, float ratio) {
        ConstraintLayout.LayoutParams p = get(guidelineID).params;
        p.guidePercent = ratio;
        p.guideEnd = UNSET;
        p.guideBegin = UNSET;
    }
}
