// Stand-in for androidx.constraintlayout (Group): gives its visibility to the sibling views it references.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

public class Group extends ConstraintHelper {

    public Group(Context context) {
        super(context);
    }

    public Group(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Group(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewParent parent = getParent();
        if (parent instanceof ConstraintLayout) {
            applyToReferenced((ConstraintLayout) parent);
        }
    }

    @Override
    public void updatePreLayout(ConstraintLayout container) {
        applyToReferenced(container);
    }

    /**
     * Only visibility is passed on in this stub; the library's Group also adds its own positive
     * elevation to the referenced views' translation Z.
     */
    private void applyToReferenced(ConstraintLayout container) {
        int visibility = getVisibility();
        for (int id : getReferencedIds()) {
            View view = container.getViewById(id);
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof ConstraintLayout) {
            applyToReferenced((ConstraintLayout) getParent());
        }
    }
}
