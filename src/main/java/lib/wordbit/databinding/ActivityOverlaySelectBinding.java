/*
 * Holds typed references to the overlay chooser's three buttons and three texts, found directly
 * with findViewById in the constructor. Both inflate and bind go through DataBindingUtil, which
 * creates the binding for the layout. There is no single-argument inflate, so callers always pass
 * a parent and an attach flag.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lib.wordbit.R;

/**
 * Binding of activity_overlay_select: the overlay chooser (study next, delivery next with what
 * remains, the overlay settings). It has no variables.
 */
public class ActivityOverlaySelectBinding extends ViewDataBinding {
    @NonNull public final View btnNextStudy;
    @NonNull public final View btnNextDelivery;
    @NonNull public final View btnOverlaySetting;
    @NonNull public final TextView txtStudySub;
    @NonNull public final TextView txtDeliveryCount;
    @NonNull public final TextView txtDeliverySub;

    public ActivityOverlaySelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero tells the base class there are no local observable fields to track.
        super(bindingComponent, root, 0);
        // Each findViewById result is stored without a null check, so the layout must contain
        // every one of these ids for the fields to be non-null.
        btnNextStudy = root.findViewById(R.id.btn_next_study);
        btnNextDelivery = root.findViewById(R.id.btn_next_delivery);
        btnOverlaySetting = root.findViewById(R.id.btn_overlay_setting);
        txtStudySub = root.findViewById(R.id.txt_study_sub);
        txtDeliveryCount = root.findViewById(R.id.txt_delivery_count);
        txtDeliverySub = root.findViewById(R.id.txt_delivery_sub);
        // Clears the root's plain tag before setRootTag records the binding on the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ActivityOverlaySelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_overlay_select, parent, attachToParent);
    }

    @NonNull
    public static ActivityOverlaySelectBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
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
