/*
 * Binds an InfoBoxModel to dialog_hanja_setting. The constructor finds each control by id, tags
 * the root and requests a first rebind. setModel, or setVariable with BR.model, stores the model
 * and schedules another rebind. The framework then runs executeBindings, which resizes the text in
 * the two preview rows. A dirty flag, read and written only under synchronized(this), links these
 * steps: setModel and invalidateAll set it, executeBindings clears it and hasPendingBindings
 * reports it. The view fields are only looked up in the constructor; executeBindings finds its
 * rows again on each pass.
 */
package lib.wordbit.databinding;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lib.wordbit.BR;
import lib.wordbit.R;
import lib.wordbit.learning.InfoBoxModel;

/**
 * Binding of dialog_hanja_setting. Its variable "model" gives the text sizes of the two example
 * rows of the info box preview: the word at the model's content size, its reading and meaning at
 * its detail size.
 */
public class DialogHanjaSettingBinding extends ViewDataBinding {
    @NonNull public final View closeBtn;
    @NonNull public final View initBtn;
    @NonNull public final View hideGridBtn;
    @NonNull public final View hideHanjaBtn;
    @NonNull public final View hideImgBtn;
    @NonNull public final View hideInfoBtn;
    @NonNull public final View hideMeanBtn;
    @NonNull public final View hideSelectBtn;
    @NonNull public final View hideStrokeBtn;
    @NonNull public final CompoundButton hideGridToggle;
    @NonNull public final CompoundButton hideHanjaToggle;
    @NonNull public final CompoundButton hideImgToggle;
    @NonNull public final CompoundButton hideInfoToggle;
    @NonNull public final CompoundButton hideMeanToggle;
    @NonNull public final CompoundButton hideSelectToggle;
    @NonNull public final CompoundButton hideStrokeToggle;
    @NonNull public final View sizeMeanBtn;
    @NonNull public final View sizeStrokeBtn;
    @NonNull public final View sizeSummaryBtn;
    @NonNull public final TextView meanFontSizeValue;
    @NonNull public final TextView strokeFontSizeValue;
    @NonNull public final TextView infoFontSizeValue;
    @NonNull public final SeekBar hanjaSettingProgress;
    @NonNull public final TextView currentPercent;
    @NonNull public final TextView meanField;
    @NonNull public final TextView strokeField;
    @NonNull public final TextView testField;
    @NonNull public final TextView summaryField;
    @NonNull public final View infoboxField;

    /**
     * Holds the last value given to setModel; executeBindings reads it under the binding's lock.
     */
    @Nullable
    protected InfoBoxModel mModel;
    /**
     * Starts true so that the first executeBindings after construction applies the model.
     */
    private boolean dirty = true;

    public DialogHanjaSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the superclass that no observable fields are tracked, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0);
        // findViewById results are not checked, so the layout must hold each id for the @NonNull
        // fields to hold.
        closeBtn = root.findViewById(R.id.close_btn);
        initBtn = root.findViewById(R.id.init_btn);
        hideGridBtn = root.findViewById(R.id.hide_grid_btn);
        hideHanjaBtn = root.findViewById(R.id.hide_hanja_btn);
        hideImgBtn = root.findViewById(R.id.hide_img_btn);
        hideInfoBtn = root.findViewById(R.id.hide_info_btn);
        hideMeanBtn = root.findViewById(R.id.hide_mean_btn);
        hideSelectBtn = root.findViewById(R.id.hide_select_btn);
        hideStrokeBtn = root.findViewById(R.id.hide_stroke_btn);
        hideGridToggle = root.findViewById(R.id.hide_grid_toggle);
        hideHanjaToggle = root.findViewById(R.id.hide_hanja_toggle);
        hideImgToggle = root.findViewById(R.id.hide_img_toggle);
        hideInfoToggle = root.findViewById(R.id.hide_info_toggle);
        hideMeanToggle = root.findViewById(R.id.hide_mean_toggle);
        hideSelectToggle = root.findViewById(R.id.hide_select_toggle);
        hideStrokeToggle = root.findViewById(R.id.hide_stroke_toggle);
        sizeMeanBtn = root.findViewById(R.id.size_mean_btn);
        sizeStrokeBtn = root.findViewById(R.id.size_stroke_btn);
        sizeSummaryBtn = root.findViewById(R.id.size_summary_btn);
        meanFontSizeValue = root.findViewById(R.id.mean_font_size_value);
        strokeFontSizeValue = root.findViewById(R.id.stroke_font_size_value);
        infoFontSizeValue = root.findViewById(R.id.info_font_size_value);
        hanjaSettingProgress = root.findViewById(R.id.hanja_setting_progress);
        currentPercent = root.findViewById(R.id.current_percent);
        meanField = root.findViewById(R.id.mean_field);
        strokeField = root.findViewById(R.id.stroke_field);
        testField = root.findViewById(R.id.test_field);
        summaryField = root.findViewById(R.id.summary_field);
        infoboxField = root.findViewById(R.id.infobox_field);
        // Clears any tag the layout set and registers this binding on the root, so the binding can
        // later be found from the view.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @NonNull
    public static DialogHanjaSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_hanja_setting, parent, attachToParent);
    }

    @NonNull
    public static DialogHanjaSettingBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }

    /**
     * Text sizes change on a later pass, not inside this call. Passing null makes that pass return
     * early, which leaves the current sizes in place.
     */
    public void setModel(@Nullable InfoBoxModel model) {
        mModel = model;
        synchronized (this) {
            dirty = true;
        }
        notifyPropertyChanged(BR.model);
        requestRebind();
    }

    @Nullable
    public InfoBoxModel getModel() {
        return mModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Only BR.model is handled. A value of another type throws ClassCastException from the
        // cast, and any other id returns false so the caller knows it was not taken.
        if (variableId == BR.model) {
            setModel((InfoBoxModel) value);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        InfoBoxModel model;
        // The model is copied and the flag cleared under one lock. A setModel that arrives while
        // the loop runs therefore marks the binding dirty again and gets its own pass.
        synchronized (this) {
            dirty = false;
            model = mModel;
        }
        if (model == null) return;
        // A row missing from the layout is skipped, but each row that is present must hold
        // text_content, text_grammer and text_mean. text_content gets the content size and the
        // other two get the detail size, all in dp. Example: a content size of 18 and a detail
        // size of 14 give 18 dp and 14 dp in both rows.
        for (int rowId : new int[] {R.id.item_infobox1, R.id.item_infobox2}) {
            View row = getRoot().findViewById(rowId);
            if (row == null) continue;
            ((TextView) row.findViewById(R.id.text_content)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, model.getContentSize());
            ((TextView) row.findViewById(R.id.text_grammer)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, model.getDetailSize());
            ((TextView) row.findViewById(R.id.text_mean)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, model.getDetailSize());
        }
    }
}
