/*
 * Binds dialog_weather_setting_core, exposing an OK button, a title and two check boxes for
 * Celsius and Fahrenheit once bind has found all four under the given root.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.page.core.R;

/**
 * View binding for dialog_weather_setting_core: the temperature unit choice.
 */
public final class DialogWeatherSettingCoreBinding implements ViewBinding {
    /**
     * Typed as a plain View, so bind accepts a root of any view class and no cast is applied to
     * it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView btnOk;

    @NonNull
    public final CheckBox checkCelsius;

    @NonNull
    public final CheckBox checkFahrenheit;

    @NonNull
    public final TextView textTitle;

    /**
     * The two check boxes are exposed separately, and nothing in this binding ties their checked
     * states together, so keeping a single choice is up to the caller.
     */
    private DialogWeatherSettingCoreBinding(@NonNull View root, @NonNull TextView btnOk, @NonNull CheckBox checkCelsius, @NonNull CheckBox checkFahrenheit, @NonNull TextView textTitle) {
        this.rootView = root;
        this.btnOk = btnOk;
        this.checkCelsius = checkCelsius;
        this.checkFahrenheit = checkFahrenheit;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWeatherSettingCoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWeatherSettingCoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_weather_setting_core, parent, false);
        // The root is added to the parent only when requested and when the parent is non-null;
        // otherwise it is returned unattached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWeatherSettingCoreBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order is btn_ok, check_celsius, check_fahrenheit, text_title. The first null
        // breaks out with id still naming that view, so a layout missing only check_fahrenheit
        // throws with that name.
        missingId: {
            id = R.id.btn_ok;
            TextView btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.check_celsius;
            CheckBox checkCelsius = ViewBindings.findChildViewById(rootView, id);
            if (checkCelsius == null) {
                break missingId;
            }

            id = R.id.check_fahrenheit;
            CheckBox checkFahrenheit = ViewBindings.findChildViewById(rootView, id);
            if (checkFahrenheit == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // rootView is stored as given, so getRoot returns exactly the view that was passed to
            // bind.
            return new DialogWeatherSettingCoreBinding(rootView, btnOk, checkCelsius, checkFahrenheit, textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
