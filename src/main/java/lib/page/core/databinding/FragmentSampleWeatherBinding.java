/*
 * Data binding for a layout with one required TextView and no binding variables. bind first reuses
 * a binding already attached to the root through DataBindingUtil; otherwise it finds the text view
 * by ID and builds a new binding, whose constructor tags the root with it via setRootTag so a
 * later bind on the same view returns that object. The overridden data-binding hooks do nothing:
 * no variable is accepted and no bindings are ever pending.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;
import lib.page.core.R;

/**
 * Data binding for fragment_sample_weather: the location prompt.
 */
public final class FragmentSampleWeatherBinding extends ViewDataBinding {
    @NonNull
    public final TextView locationAllow;

    private FragmentSampleWeatherBinding(@Nullable Object bindingComponent, @NonNull View root, @NonNull TextView locationAllow) {
        // The 0 means no observable local fields are tracked, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0);
        setRootTag(root);
        this.locationAllow = locationAllow;
    }

    @NonNull
    public static FragmentSampleWeatherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSampleWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sample_weather, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSampleWeatherBinding bind(@NonNull View rootView) {
        // Returning the attached binding keeps one binding object per root view instead of tagging
        // the root with a fresh one on each call.
        ViewDataBinding existing = DataBindingUtil.getBinding(rootView);
        if (existing instanceof FragmentSampleWeatherBinding) {
            return (FragmentSampleWeatherBinding) existing;
        }
        int id;
        // The labelled block lets a failed lookup break out with id still holding the missing
        // view's ID, so the exception below can name it.
        missingId: {
            id = R.id.location_allow;
            TextView locationAllow = ViewBindings.findChildViewById(rootView, id);
            if (locationAllow == null) {
                break missingId;
            }

            return new FragmentSampleWeatherBinding(null, rootView, locationAllow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns false for every variableId, reporting that this layout declares no variable to
        // set.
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
