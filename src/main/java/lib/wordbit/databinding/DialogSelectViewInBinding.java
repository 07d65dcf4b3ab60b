/*
 * Holds the six views of the view-order dialog and keeps the selected state of four option rows in
 * step with the view model's viewType LiveData. setViewModel, invalidateAll and a LiveData change
 * through onFieldChange all raise the dirty flag, and the first two also request a rebind. The
 * data binding framework then runs executeBindings, which clears the flag, re-registers the
 * LiveData in slot 0 and marks as selected only the row matching the current ViewType. The flag is
 * read and written under the instance lock.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lib.wordbit.BR;
import lib.wordbit.R;
import lib.wordbit.category.SelectCategoryViewModel;
import lib.wordbit.category.ViewType;

/**
 * Binding of dialog_select_view_in. Its variable "viewModel" marks the row of the chosen view
 * order as selected (the view model's viewType, followed through the lifecycle owner).
 */
public class DialogSelectViewInBinding extends ViewDataBinding {
    @NonNull public final View cardView;
    @NonNull public final View btnClose;
    @NonNull public final View fieldViewInOrder;
    @NonNull public final View fieldViewInTurns;
    @NonNull public final View fieldViewInRandom;
    @NonNull public final View fieldViewInAlphabet;

    @Nullable
    protected SelectCategoryViewModel mViewModel;
    private boolean dirty = true;

    public DialogSelectViewInBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, the slot 0 that executeBindings fills with the
        // viewType LiveData.
        super(bindingComponent, root, 1);
        // These lookups are unchecked, unlike the view-binding classes: an absent id leaves its
        // field null.
        cardView = root.findViewById(R.id.card_view);
        btnClose = root.findViewById(R.id.btn_close);
        fieldViewInOrder = root.findViewById(R.id.field_view_in_order);
        fieldViewInTurns = root.findViewById(R.id.field_view_in_turns);
        fieldViewInRandom = root.findViewById(R.id.field_view_in_random);
        fieldViewInAlphabet = root.findViewById(R.id.field_view_in_alphabet);
        // setRootTag stores this binding on the root so DataBindingUtil can return it for that
        // view; invalidateAll then marks it dirty so the first pass runs executeBindings.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static DialogSelectViewInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_select_view_in, parent, attachToParent);
    }

    @NonNull
    public static DialogSelectViewInBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }

    public void setViewModel(@Nullable SelectCategoryViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            dirty = true;
        }
        // notifyPropertyChanged tells registered property callbacks the variable changed;
        // requestRebind schedules executeBindings.
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Nullable
    public SelectCategoryViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Any other id returns false, telling the caller this layout has no such variable.
        if (variableId == BR.viewModel) {
            setViewModel((SelectCategoryViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        SelectCategoryViewModel viewModel;
        synchronized (this) {
            // The flag is cleared and the model copied in one locked step, so a change arriving
            // afterwards marks the binding dirty again.
            dirty = false;
            viewModel = mViewModel;
        }
        // With no view model the rows keep whatever selected state they had.
        if (viewModel == null) return;
        // Registering on every pass keeps slot 0 tied to the current model's LiveData, so swapping
        // view models stops updates from the old one.
        updateLiveDataRegistration(0, viewModel.getViewType());
        // At most one row ends up selected, e.g. RANDOM selects only fieldViewInRandom; a null
        // value matches no constant and leaves all four unselected.
        ViewType type = viewModel.getViewType().getValue();
        fieldViewInOrder.setSelected(type == ViewType.ORDER);
        fieldViewInTurns.setSelected(type == ViewType.TURNS);
        fieldViewInRandom.setSelected(type == ViewType.RANDOM);
        fieldViewInAlphabet.setSelected(type == ViewType.ALPHABET);
    }
}
