/*
 * Binds the today-count bubble to its single TextView. inflate and bind delegate to
 * DataBindingUtil, which creates the instance through the constructor. The constructor finds the
 * text view and tags the root with the binding.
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

/** Binding of bubble_today_count: the bubble with today's study count. It has no variables. */
public class BubbleTodayCountBinding extends ViewDataBinding {
    @NonNull
    public final TextView textTodayCount;

    public BubbleTodayCountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local observable fields, because nothing in this layout is observed.
        super(bindingComponent, root, 0);
        textTodayCount = root.findViewById(R.id.text_today_count);
        // Clears any tag left on the root before setRootTag stores this binding there.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static BubbleTodayCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.bubble_today_count, parent, attachToParent);
    }

    @NonNull
    public static BubbleTodayCountBinding bind(@NonNull View view) {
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
        // Requests a rebind, which ends in executeBindings; that method is empty, so nothing
        // changes on screen.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
