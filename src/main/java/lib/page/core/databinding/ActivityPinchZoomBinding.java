/*
 * Exposes the pinch-zoom layout's three views, one of them a PhotoView, through the data-binding
 * runtime. bind returns any binding of this class already tagged on the root, or else looks up
 * each view, throws on the first one missing, and builds a binding that tags the root; both
 * inflate overloads funnel into bind. The data-binding overrides do nothing because the binding
 * has no variables.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;
import com.github.chrisbanes.photoview.PhotoView;
import lib.page.core.R;

/**
 * Data binding for activity_pinch_zoom: the zoomable photo, the zoom hint and the close button.
 */
public final class ActivityPinchZoomBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final ImageView imgZoomHint;

    @NonNull
    public final PhotoView photoView;

    /**
     * Private; bind is the only caller, after every lookup has succeeded.
     */
    private ActivityPinchZoomBinding(@Nullable Object bindingComponent, @NonNull View root, @NonNull ImageView btnClose, @NonNull ImageView imgZoomHint, @NonNull PhotoView photoView) {
        // Zero observable local fields, so nothing is watched for changes.
        super(bindingComponent, root, 0);
        // The tag set here is what the reuse check in bind finds on a later call for the same
        // root.
        setRootTag(root);
        this.btnClose = btnClose;
        this.imgZoomHint = imgZoomHint;
        this.photoView = photoView;
    }

    @NonNull
    public static ActivityPinchZoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPinchZoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false so the layout root is returned; attaching happens below only with a
        // true flag and a non-null parent.
        View root = inflater.inflate(R.layout.activity_pinch_zoom, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPinchZoomBinding bind(@NonNull View rootView) {
        // Returns the existing binding when this root was already bound by this class, with no
        // lookups.
        ViewDataBinding existing = DataBindingUtil.getBinding(rootView);
        if (existing instanceof ActivityPinchZoomBinding) {
            return (ActivityPinchZoomBinding) existing;
        }
        // Records the ID under lookup, so after a break it names the missing view.
        int id;
        missingId: {
            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.img_zoom_hint;
            ImageView imgZoomHint = ViewBindings.findChildViewById(rootView, id);
            if (imgZoomHint == null) {
                break missingId;
            }

            id = R.id.photo_view;
            PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
            if (photoView == null) {
                break missingId;
            }

            return new ActivityPinchZoomBinding(null, rootView, btnClose, imgZoomHint, photoView);
        }
        // For example, with no photo_view the message names R.id.photo_view's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
