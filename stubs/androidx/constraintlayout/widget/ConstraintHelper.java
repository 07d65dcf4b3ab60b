// Stand-in for androidx.constraintlayout (ConstraintHelper): a zero-size child of a ConstraintLayout that refers to sibling views by id.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A zero-size view that keeps the ids of the views it refers to and resolves names from XML only
 * when they are first read; its updatePreLayout hook does nothing in this stub, while
 * ConstraintLayout's helper uses it to refresh the referenced widgets before layout.
 */
public abstract class ConstraintHelper extends View {

    private int[] mIds = new int[0];
    private String mReferenceNames;

    public ConstraintHelper(Context context) {
        super(context);
    }

    public ConstraintHelper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("constraint_referenced_ids".equals(attrs.getAttributeName(i))) {
                    mReferenceNames = attrs.getAttributeValue(i);
                }
            }
        }
    }

    /** The ids of the referenced views; names from XML are resolved against the app's id resources. */
    public int[] getReferencedIds() {
        if (mReferenceNames != null) {
            String[] names = mReferenceNames.split(",");
            int[] ids = new int[names.length];
            int n = 0;
            for (String name : names) {
                String trimmed = name.trim();
                if (trimmed.isEmpty()) {
                    continue;
                }
                int id = getResources().getIdentifier(trimmed, "id", getContext().getPackageName());
                if (id != 0) {
                    ids[n++] = id;
                }
            }
            mIds = java.util.Arrays.copyOf(ids, n);
            mReferenceNames = null;
        }
        return mIds.clone();
    }

    public void setReferencedIds(int[] ids) {
        mReferenceNames = null;
        mIds = ids == null ? new int[0] : ids.clone();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /** Called by the parent before each layout. */
    public void updatePreLayout(ConstraintLayout container) {
    }
}
