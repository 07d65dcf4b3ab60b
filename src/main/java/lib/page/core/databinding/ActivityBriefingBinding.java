/*
 * Binds activity_briefing to typed view fields. inflate inflates the layout and hands the root to
 * bind. bind reuses a binding already attached to that root, or else looks up each required child
 * by id and fails naming the first one missing. The layout declares no variables or expressions,
 * so the data-binding hooks do nothing.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;
import lib.page.core.R;

/**
 * Data binding for activity_briefing: the banner area over the ComposeView of the briefing.
 */
public final class ActivityBriefingBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout adLayout;

    @NonNull
    public final ComposeView briefComposeView;

    @NonNull
    public final FrameLayout fieldContent;

    @NonNull
    public final ConstraintLayout fieldRoot;

    /**
     * Zero observed local fields; setRootTag stores this binding on the root so that
     * DataBindingUtil.getBinding finds it in a later bind.
     */
    private ActivityBriefingBinding(@Nullable Object bindingComponent, @NonNull View root, @NonNull FrameLayout adLayout, @NonNull ComposeView briefComposeView, @NonNull FrameLayout fieldContent, @NonNull ConstraintLayout fieldRoot) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        this.adLayout = adLayout;
        this.briefComposeView = briefComposeView;
        this.fieldContent = fieldContent;
        this.fieldRoot = fieldRoot;
    }

    @NonNull
    public static ActivityBriefingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBriefingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so layout params still come from parent; the root is then
        // added by hand only when asked and a parent exists.
        View root = inflater.inflate(R.layout.activity_briefing, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBriefingBinding bind(@NonNull View rootView) {
        ViewDataBinding existing = DataBindingUtil.getBinding(rootView);
        if (existing instanceof ActivityBriefingBinding) {
            return (ActivityBriefingBinding) existing;
        }
        // id keeps the last id tried, so after a break out of the labelled block it names the
        // missing view.
        int id;
        missingId: {
            id = R.id.ad_layout;
            FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
            if (adLayout == null) {
                break missingId;
            }

            id = R.id.brief_compose_view;
            ComposeView briefComposeView = ViewBindings.findChildViewById(rootView, id);
            if (briefComposeView == null) {
                break missingId;
            }

            id = R.id.field_content;
            FrameLayout fieldContent = ViewBindings.findChildViewById(rootView, id);
            if (fieldContent == null) {
                break missingId;
            }

            // The root is the layout's top view itself, not looked up by id, and must be a
            // ConstraintLayout or the cast throws.
            ConstraintLayout fieldRoot = (ConstraintLayout) rootView;

            return new ActivityBriefingBinding(null, rootView, adLayout, briefComposeView, fieldContent, fieldRoot);
        }
        // getResourceName gives the full resource name, package and type included, for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns false for every id: there are no variables to set.
     */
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
