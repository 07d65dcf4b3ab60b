/*
 * Holds the views of dialog_lockscreen_permission, found by id: the OK button, the description
 * text, four check images and four LinearLayout rows. Instances come from inflate, which goes
 * through DataBindingUtil, or from bind, which calls the constructor directly. Every data-binding
 * hook returns false or does nothing, so no binding work is ever pending.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lib.wordbit.R;

/**
 * Data binding of dialog_lockscreen_permission, the lock-screen permission wizard: its description,
 * one row with a check image per step (show on lock screen, autostart, app launch, battery) and OK.
 * The layout has no variables, so there is nothing to bind beyond the views.
 */
public class DialogLockscreenPermissionBinding extends ViewDataBinding {
    @NonNull
    public final Button buttonOk;

    @NonNull
    public final TextView txtDescription;

    @NonNull
    public final ImageView imgSettingCheck;

    @NonNull
    public final ImageView imgAutostartCheck;

    @NonNull
    public final ImageView imgLockscreenShowCheck;

    @NonNull
    public final ImageView imgAppLaunchCheck;

    @NonNull
    public final LinearLayout fieldAppLaunch;

    @NonNull
    public final LinearLayout fieldAutostart;

    @NonNull
    public final LinearLayout fieldBgSetting;

    @NonNull
    public final LinearLayout fieldShowLockscreen;

    public DialogLockscreenPermissionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Lookups use findViewById without checks, so the layout must contain every id for the
        // @NonNull fields to hold. Unlike a binding with variables, this constructor neither tags
        // the root nor requests a rebind.
        super(bindingComponent, root, 0);
        this.buttonOk = root.findViewById(R.id.button_ok);
        this.txtDescription = root.findViewById(R.id.txt_description);
        this.imgSettingCheck = root.findViewById(R.id.img_setting_check);
        this.imgAutostartCheck = root.findViewById(R.id.img_autostart_check);
        this.imgLockscreenShowCheck = root.findViewById(R.id.img_lockscreen_show_check);
        this.imgAppLaunchCheck = root.findViewById(R.id.img_app_launch_check);
        this.fieldAppLaunch = root.findViewById(R.id.field_app_launch);
        this.fieldAutostart = root.findViewById(R.id.field_autostart);
        this.fieldBgSetting = root.findViewById(R.id.field_bg_setting);
        this.fieldShowLockscreen = root.findViewById(R.id.field_show_lockscreen);
    }

    /**
     * No variable is accepted, so every id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    /**
     * Always false, because invalidateAll and executeBindings below have no work to do.
     */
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

    @NonNull
    public static DialogLockscreenPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates the layout and, when attachToRoot is true, attaches it to the
        // given root itself.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_lockscreen_permission, root, attachToRoot);
    }

    @NonNull
    public static DialogLockscreenPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a parent until it is added
        // to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLockscreenPermissionBinding bind(@NonNull View view) {
        // Builds the binding straight from the given view with the default component instead of
        // having DataBindingUtil look up the layout. Each id is then searched under that view.
        return new DialogLockscreenPermissionBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
