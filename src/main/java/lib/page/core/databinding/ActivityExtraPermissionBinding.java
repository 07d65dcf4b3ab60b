/*
 * Binds the extra-permission layout's views to typed fields and connects them to the data-binding
 * runtime. Callers get an instance from either inflate overload, which inflates the layout and
 * hands the root to bind, or by calling bind on a root they already hold. bind first asks
 * DataBindingUtil for a binding of this class already tagged on that root and returns it, so
 * repeated calls share one object. Otherwise it looks up each required view and builds a new
 * binding whose constructor tags the root. The data-binding overrides at the end do nothing
 * because this binding handles no variables.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;

import lib.page.core.R;

/**
 * Data binding for activity_extra_permission. The guide drawn over a system settings screen; ExtraPermissionActivity and OverlayGuideOldVerActivity show or hide its parts by type
 */
public final class ActivityExtraPermissionBinding extends ViewDataBinding {
    /**
     * Each field is set once in the constructor and never reassigned; bind throws on a missing
     * view instead of building the object, so none of them is ever null.
     */
    @NonNull
    public final TextView btnPermissionClose;

    @NonNull
    public final LinearLayout fieldNewOverlay;

    @NonNull
    public final LinearLayout fieldNotification;

    @NonNull
    public final LinearLayout fieldOverlayGuide;

    @NonNull
    public final LinearLayout fieldOverlayTop;

    @NonNull
    public final ImageView imgAppIcon;

    @NonNull
    public final ImageView imgArrowClose;

    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final ImageView imgOverlayAppIcon;

    @NonNull
    public final ImageView imgPermission;

    @NonNull
    public final ImageView imgPermission2;

    @NonNull
    public final TextView textAppName;

    @NonNull
    public final TextView textGuideComment;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView textTitle2;

    @NonNull
    public final TextView txtOverlayTitle;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final TextView txtTitle2;

    private ActivityExtraPermissionBinding(@Nullable Object bindingComponent, @NonNull View root, @NonNull TextView btnPermissionClose, @NonNull LinearLayout fieldNewOverlay, @NonNull LinearLayout fieldNotification, @NonNull LinearLayout fieldOverlayGuide, @NonNull LinearLayout fieldOverlayTop, @NonNull ImageView imgAppIcon, @NonNull ImageView imgArrowClose, @NonNull ImageView imgClose, @NonNull ImageView imgOverlayAppIcon, @NonNull ImageView imgPermission, @NonNull ImageView imgPermission2, @NonNull TextView textAppName, @NonNull TextView textGuideComment, @NonNull TextView textTitle, @NonNull TextView textTitle2, @NonNull TextView txtOverlayTitle, @NonNull TextView txtTitle, @NonNull TextView txtTitle2) {
        // The 0 is the number of observable local fields the runtime tracks; there are none here,
        // so onFieldChange has nothing to watch.
        super(bindingComponent, root, 0);
        // Stores this binding as the root's tag; DataBindingUtil.getBinding in bind reads that
        // tag, so a later bind on the same root returns this object rather than a second one.
        setRootTag(root);
        this.btnPermissionClose = btnPermissionClose;
        this.fieldNewOverlay = fieldNewOverlay;
        this.fieldNotification = fieldNotification;
        this.fieldOverlayGuide = fieldOverlayGuide;
        this.fieldOverlayTop = fieldOverlayTop;
        this.imgAppIcon = imgAppIcon;
        this.imgArrowClose = imgArrowClose;
        this.imgClose = imgClose;
        this.imgOverlayAppIcon = imgOverlayAppIcon;
        this.imgPermission = imgPermission;
        this.imgPermission2 = imgPermission2;
        this.textAppName = textAppName;
        this.textGuideComment = textGuideComment;
        this.textTitle = textTitle;
        this.textTitle2 = textTitle2;
        this.txtOverlayTitle = txtOverlayTitle;
        this.txtTitle = txtTitle;
        this.txtTitle2 = txtTitle2;
    }

    @NonNull
    public static ActivityExtraPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root's layout parameters from the XML are not resolved against
        // any container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExtraPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout's own root rather than the
        // parent; passing parent still lets the root get layout parameters suited to that parent.
        View root = inflater.inflate(R.layout.activity_extra_permission, parent, false);
        // Attaching is done by hand and only when the flag is set and a parent exists;
        // attachToParent true with a null parent just returns a detached view.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExtraPermissionBinding bind(@NonNull View rootView) {
        // Reuse path: if the root already carries a binding of this class, no lookups run and no
        // new object is made; a root tagged with some other binding class falls through to the
        // lookups.
        ViewDataBinding existing = DataBindingUtil.getBinding(rootView);
        if (existing instanceof ActivityExtraPermissionBinding) {
            return (ActivityExtraPermissionBinding) existing;
        }
        // id is assigned just before each lookup so that, after a failed lookup breaks out of the
        // block, it still names the view that was missing.
        int id;
        // Labeled block: any failed lookup breaks out to the throw below, skipping the
        // constructor. Lookups run in declaration order and stop at the first missing view; the
        // block returns only when all of them succeed.
        missingId: {
            id = R.id.btn_permission_close;
            // findChildViewById searches the views below rootView, so the root itself cannot
            // satisfy a lookup.
            TextView btnPermissionClose = ViewBindings.findChildViewById(rootView, id);
            if (btnPermissionClose == null) {
                break missingId;
            }

            id = R.id.field_new_overlay;
            LinearLayout fieldNewOverlay = ViewBindings.findChildViewById(rootView, id);
            if (fieldNewOverlay == null) {
                break missingId;
            }

            id = R.id.field_notification;
            LinearLayout fieldNotification = ViewBindings.findChildViewById(rootView, id);
            if (fieldNotification == null) {
                break missingId;
            }

            id = R.id.field_overlay_guide;
            LinearLayout fieldOverlayGuide = ViewBindings.findChildViewById(rootView, id);
            if (fieldOverlayGuide == null) {
                break missingId;
            }

            id = R.id.field_overlay_top;
            LinearLayout fieldOverlayTop = ViewBindings.findChildViewById(rootView, id);
            if (fieldOverlayTop == null) {
                break missingId;
            }

            id = R.id.img_app_icon;
            ImageView imgAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgAppIcon == null) {
                break missingId;
            }

            id = R.id.img_arrow_close;
            ImageView imgArrowClose = ViewBindings.findChildViewById(rootView, id);
            if (imgArrowClose == null) {
                break missingId;
            }

            id = R.id.img_close;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.img_overlay_app_icon;
            ImageView imgOverlayAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgOverlayAppIcon == null) {
                break missingId;
            }

            id = R.id.img_permission;
            ImageView imgPermission = ViewBindings.findChildViewById(rootView, id);
            if (imgPermission == null) {
                break missingId;
            }

            id = R.id.img_permission2;
            ImageView imgPermission2 = ViewBindings.findChildViewById(rootView, id);
            if (imgPermission2 == null) {
                break missingId;
            }

            id = R.id.text_app_name;
            TextView textAppName = ViewBindings.findChildViewById(rootView, id);
            if (textAppName == null) {
                break missingId;
            }

            id = R.id.text_guide_comment;
            TextView textGuideComment = ViewBindings.findChildViewById(rootView, id);
            if (textGuideComment == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.text_title2;
            TextView textTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (textTitle2 == null) {
                break missingId;
            }

            id = R.id.txt_overlay_title;
            TextView txtOverlayTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtOverlayTitle == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.txt_title2;
            TextView txtTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle2 == null) {
                break missingId;
            }

            return new ActivityExtraPermissionBinding(null, rootView, btnPermissionClose, fieldNewOverlay, fieldNotification, fieldOverlayGuide, fieldOverlayTop, imgAppIcon, imgArrowClose, imgClose, imgOverlayAppIcon, imgPermission, imgPermission2, textAppName, textGuideComment, textTitle, textTitle2, txtOverlayTitle, txtTitle, txtTitle2);
        }
        // Example: if btn_permission_close and field_new_overlay are found but field_notification
        // is not, id still holds R.id.field_notification and the message ends with a name of the
        // form package:id/field_notification.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view therefore fails here, with the view's resource name, instead of later as
        // a null field.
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
