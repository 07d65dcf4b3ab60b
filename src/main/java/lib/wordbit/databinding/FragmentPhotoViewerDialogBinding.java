/*
 * A data binding class for the photo viewer that declares no variables and no observables. It
 * exposes the image view and close button, and all its binding hooks either do nothing or return
 * false, so the framework never has bindings to run.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lib.wordbit.R;

/** Binding of fragment_photo_viewer_dialog: the full-screen photo and its close button. It has no variables. */
public class FragmentPhotoViewerDialogBinding extends ViewDataBinding {
    @NonNull public final ImageView imageView;
    @NonNull public final View closeButton;

    public FragmentPhotoViewerDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, since nothing here is observed.
        super(bindingComponent, root, 0);
        // Unchecked lookups: an absent id leaves the field null.
        imageView = root.findViewById(R.id.image_view);
        closeButton = root.findViewById(R.id.close_button);
        // setRootTag records this binding on the root so DataBindingUtil can find it for that
        // view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentPhotoViewerDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_photo_viewer_dialog, parent, attachToParent);
    }

    @NonNull
    public static FragmentPhotoViewerDialogBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Rejects every variable id, because the layout declares none.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever pending, since no variable or observable can change.
        return false;
    }

    /**
     * Empty, so the call in the constructor schedules nothing.
     */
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
