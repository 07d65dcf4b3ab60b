/*
 * Maps the weather layout's views to typed fields as a plain view binding. The inflate overloads
 * inflate the layout and pass its root to bind, which treats the root itself as the LinearLayout
 * fieldRoot and looks up the other views below it, throwing on the first one absent. Nothing is
 * tagged on the root, so each bind call builds a new object.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.page.core.R;

/**
 * View binding for activity_weather: the location, update time and unit lines over the fragment area.
 */
public final class ActivityWeatherBinding implements ViewBinding {
    /**
     * The same object as fieldRoot, stored as View because getRoot is declared to return View.
     */
    @NonNull
    private final View rootView;

    /**
     * The layout's root, not a child found by ID.
     */
    @NonNull
    public final LinearLayout fieldRoot;

    @NonNull
    public final FrameLayout fieldWeatherFragment;

    @NonNull
    public final TextView textLocation;

    @NonNull
    public final TextView textTempUnit;

    @NonNull
    public final TextView textUpdateTime;

    private ActivityWeatherBinding(@NonNull View root, @NonNull LinearLayout fieldRoot, @NonNull FrameLayout fieldWeatherFragment, @NonNull TextView textLocation, @NonNull TextView textTempUnit, @NonNull TextView textUpdateTime) {
        this.rootView = root;
        this.fieldRoot = fieldRoot;
        this.fieldWeatherFragment = fieldWeatherFragment;
        this.textLocation = textLocation;
        this.textTempUnit = textTempUnit;
        this.textUpdateTime = textUpdateTime;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root stays detached and gets no parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout root, not the parent; attaching waits for the check below.
        View root = inflater.inflate(R.layout.activity_weather, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWeatherBinding bind(@NonNull View rootView) {
        // Set before each lookup so a break leaves it naming the missing view.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException before any missing-view check; fieldRoot needs no ID because it
            // is the root.
            LinearLayout fieldRoot = (LinearLayout) rootView;
            id = R.id.field_weather_fragment;
            FrameLayout fieldWeatherFragment = ViewBindings.findChildViewById(rootView, id);
            if (fieldWeatherFragment == null) {
                break missingId;
            }

            id = R.id.text_location;
            TextView textLocation = ViewBindings.findChildViewById(rootView, id);
            if (textLocation == null) {
                break missingId;
            }

            id = R.id.text_temp_unit;
            TextView textTempUnit = ViewBindings.findChildViewById(rootView, id);
            if (textTempUnit == null) {
                break missingId;
            }

            id = R.id.text_update_time;
            TextView textUpdateTime = ViewBindings.findChildViewById(rootView, id);
            if (textUpdateTime == null) {
                break missingId;
            }

            // rootView goes in twice in effect: as the root and, through the cast, as fieldRoot.
            return new ActivityWeatherBinding(rootView, fieldRoot, fieldWeatherFragment, textLocation, textTempUnit, textUpdateTime);
        }
        // For example, if text_temp_unit is missing, id is R.id.text_temp_unit and the message
        // names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
