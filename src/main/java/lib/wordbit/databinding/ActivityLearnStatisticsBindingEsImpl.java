/*
 * Binds a learning-statistics screen layout: the constructor resolves its views into 89 slots,
 * hands them to the base binding class and nests a bubble_today_count child binding. Eleven
 * TextViews take their text from a gc4 object given through setStaticdata, and setVariable is the
 * generic route to the same setter. Changes are recorded as bits in mDirtyFlags under the object
 * lock, and requestRebind schedules executeBindings, which reads and clears the bits, writes the
 * texts when the staticdata or full-invalidate bit is set, and rebinds the child on every pass.
 * invalidateAll, hasPendingBindings and setLifecycleOwner each also act on the child binding.
 */
package lib.wordbit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.page.core.databinding.ContainerBannerBinding;
import lib.page.core.gc4;
import lib.wordbit.BR;

public class ActivityLearnStatisticsBindingEsImpl extends ActivityLearnStatisticsBinding {

    /**
     * Describes the layout's includes by slot; 89 is the number of binding slots for the whole
     * layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, holds one include: the bubble_today_count layout, stored at slot 13
        // and later passed to the base class as the child binding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(89);
        sIncludes.setIncludes(0, 
            new String[] {"bubble_today_count"},
            new int[] {13},
            new int[] {lib.wordbit.R.layout.bubble_today_count});
        // Maps view ids to binding slots so mapBindings can place views that are known only by id.
        // Slots 1 to 11 and slot 13 have no entry here: 13 is filled through the include above,
        // and mapBindings locates 1 to 11 without an id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        // ad_view sits at slot 12, and the constructor wraps it with ContainerBannerBinding.bind
        // instead of casting it.
        sViewsWithIds.put(lib.wordbit.R.id.ad_view, 12);
        // From here the slots run without gaps from 14 to 88, the last index of the 89-slot array.
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_screen, 14);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_delivery, 15);
        sViewsWithIds.put(lib.wordbit.R.id.image_learn_statistics_delivery, 16);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_delivery, 17);
        sViewsWithIds.put(lib.wordbit.R.id.txt_delivery_state, 18);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_scroll, 19);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_main, 20);
        sViewsWithIds.put(lib.wordbit.R.id.btn_learn_statistics_pre, 21);
        sViewsWithIds.put(lib.wordbit.R.id.btn_learn_statistics_next, 22);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_title, 23);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_today, 24);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_today_title, 25);
        sViewsWithIds.put(lib.wordbit.R.id.image_learn_statics_diamond, 26);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_today_count, 27);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_today_subtext, 28);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_mode, 29);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_study_mode_main, 30);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_study_mode, 31);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_quiz, 32);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_quiz_title, 33);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_quiz_subtitle, 34);
        sViewsWithIds.put(lib.wordbit.R.id.inlayout_learn_statistics_quiz, 35);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_quiz_count, 36);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_review, 37);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_review_title, 38);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_review_count, 39);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_listchange, 40);
        sViewsWithIds.put(lib.wordbit.R.id.learn_statistics_listchange_title, 41);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_unknown, 42);
        sViewsWithIds.put(lib.wordbit.R.id.image_learn_statistics, 43);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_uncertain, 44);
        sViewsWithIds.put(lib.wordbit.R.id.image_learn_statistics2, 45);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_known, 46);
        sViewsWithIds.put(lib.wordbit.R.id.image_learn_statistics3, 47);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_bookmark, 48);
        sViewsWithIds.put(lib.wordbit.R.id.image_learn_statistics4, 49);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_wrong, 50);
        sViewsWithIds.put(lib.wordbit.R.id.image_learn_statistics5, 51);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_reviewmode, 52);
        sViewsWithIds.put(lib.wordbit.R.id.line_learn_statistics3, 53);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_review_today, 54);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_review_today, 55);
        sViewsWithIds.put(lib.wordbit.R.id.circle_view_today, 56);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_review_yesterday, 57);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_review_yesterday, 58);
        sViewsWithIds.put(lib.wordbit.R.id.circle_view_yesterday, 59);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_review_weekago, 60);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_review_weekago, 61);
        sViewsWithIds.put(lib.wordbit.R.id.circle_view_weekago, 62);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_review_monthago, 63);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_review_monthago, 64);
        sViewsWithIds.put(lib.wordbit.R.id.circle_view_monthago, 65);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_review_mylist, 66);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_review_mylist, 67);
        sViewsWithIds.put(lib.wordbit.R.id.circle_view_mylist, 68);
        sViewsWithIds.put(lib.wordbit.R.id.layout_learn_statistics_searchwords, 69);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_title2, 70);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_search_count2, 71);
        sViewsWithIds.put(lib.wordbit.R.id.learn_statistics_recycler, 72);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_search, 73);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_launch, 74);
        sViewsWithIds.put(lib.wordbit.R.id.text_learn_statistics_all_total, 75);
        sViewsWithIds.put(lib.wordbit.R.id.line_learn_statistics_ist3, 76);
        sViewsWithIds.put(lib.wordbit.R.id.guide_learn_statistics, 77);
        sViewsWithIds.put(lib.wordbit.R.id.guide_learn_statistics2, 78);
        sViewsWithIds.put(lib.wordbit.R.id.button_learn_statistics_download, 79);
        sViewsWithIds.put(lib.wordbit.R.id.button_learn_statistics_share, 80);
        sViewsWithIds.put(lib.wordbit.R.id.image_learn_statistics_logo, 81);
        sViewsWithIds.put(lib.wordbit.R.id.layout_slider, 82);
        sViewsWithIds.put(lib.wordbit.R.id.slider_thumb, 83);
        sViewsWithIds.put(lib.wordbit.R.id.bg_slider_thumb, 84);
        sViewsWithIds.put(lib.wordbit.R.id.img_slider_thumb, 85);
        sViewsWithIds.put(lib.wordbit.R.id.btn_done, 86);
        sViewsWithIds.put(lib.wordbit.R.id.img_btn_done, 87);
        // Slot 88 is the highest index, so a view added after it needs a larger count both in
        // IncludedLayouts and in the mapBindings call.
        sViewsWithIds.put(lib.wordbit.R.id.txt_btn_done, 88);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the root once and fills the 89-slot array from sIncludes and
     * sViewsWithIds, and the private constructor then unpacks that array.
     */
    public ActivityLearnStatisticsBindingEsImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 89, sIncludes, sViewsWithIds));
    }
    /**
     * Each base-constructor argument is one slot cast to its view type, matched by position to the
     * base class's parameters, so the order of the arguments must not change. Slot 12 becomes null
     * when no view was found there, and two of the arguments are passed as plain null.
     */
    private ActivityLearnStatisticsBindingEsImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The literal 1 is the number of observed local fields and matches the single case 0 in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (bindings[12] != null) ? ContainerBannerBinding.bind((View) bindings[12]) : null
            , (android.widget.ImageButton) bindings[84]
            , (android.widget.LinearLayout) bindings[86]
            , (android.widget.ImageButton) bindings[22]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageButton) bindings[79]
            , (android.widget.ImageButton) bindings[80]
            , (lib.wordbit.delivery.review.PercentCircleView) bindings[65]
            , (lib.wordbit.delivery.review.PercentCircleView) bindings[68]
            , (lib.wordbit.delivery.review.PercentCircleView) bindings[56]
            , (lib.wordbit.delivery.review.PercentCircleView) bindings[62]
            , (lib.wordbit.delivery.review.PercentCircleView) bindings[59]
            , (androidx.constraintlayout.widget.Guideline) bindings[77]
            , (androidx.constraintlayout.widget.Guideline) bindings[78]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[81]
            , (android.widget.ImageView) bindings[87]
            , null
            , (android.widget.ImageView) bindings[85]
            , (android.widget.LinearLayout) bindings[35]
            , (lib.wordbit.databinding.BubbleTodayCountBinding) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[63]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[66]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[54]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[60]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[57]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[52]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ScrollView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[69]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (lib.page.core.ui.slidetounlock.SlideLayout) bindings[82]
            , (android.widget.TextView) bindings[41]
            , (androidx.recyclerview.widget.RecyclerView) bindings[72]
            , (android.widget.TextView) bindings[53]
            , (android.widget.ImageView) bindings[76]
            , null
            , (android.widget.FrameLayout) bindings[83]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[88]
            , (android.widget.TextView) bindings[18]
            );
        // Registers the included child as contained in this binding before invalidateAll acts on
        // it.
        setContainedBinding(this.layoutBubbleToday);
        // mboundView0 holds slot 0, the root ConstraintLayout, and is used only here to clear its
        // tag.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags on the root and the eleven bound TextViews are set to null once mapBindings has
        // resolved them.
        this.textLearnStatisticsBookmarkChange.setTag(null);
        this.textLearnStatisticsBookmarkTotal.setTag(null);
        this.textLearnStatisticsConfuseChange.setTag(null);
        this.textLearnStatisticsConfuseTotal.setTag(null);
        this.textLearnStatisticsCuriousChange.setTag(null);
        this.textLearnStatisticsCuriousTotal.setTag(null);
        this.textLearnStatisticsKnowTotal.setTag(null);
        this.textLearnStatisticsKnownChange.setTag(null);
        this.textLearnStatisticsSubtitle.setTag(null);
        this.textLearnStatisticsWronglistChange.setTag(null);
        this.textLearnStatisticsWronglistTotal.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll then replaces the starting
        // all-ones flags with 0x4, so the first pass writes every text, and with staticdata still
        // null that sets them all to null.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks everything dirty, invalidates the child too, and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a pending 0x1 or 0x2 bit is dropped.
                // Nothing is lost, because 0x4 alone passes the 0x6 test in executeBindings and
                // the child is rebound anyway.
                mDirtyFlags = 0x4L;
        }
        layoutBubbleToday.invalidateAll();
        requestRebind();
    }

    /**
     * Pending when this binding has any dirty bit or the child reports pending work; the flags are
     * read under the same lock the writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutBubbleToday.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.staticdata is the only variable this layout accepts. Any other id returns false so the caller
        // knows nothing was set.
        if (BR.staticdata == variableId) {
            setStaticdata((gc4) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted, and the next pass then sets all eleven texts to null. Example: after
     * setStaticdata(x) the flags hold 0x2, and 0x2 & 0x6 is nonzero, so the pass reads eleven
     * values from x and writes them.
     */
    @Override
    public void setStaticdata(@Nullable gc4 Staticdata) {
        this.mStaticdata = Staticdata;
        synchronized(this) {
            // The bit is set under the same lock executeBindings uses to read and clear the flags,
            // so a bit set during a pass is kept for the next one.
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding are told about the new staticdata before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.staticdata);
        super.requestRebind();
    }

    /**
     * The child gets the same lifecycle owner as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutBubbleToday.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is layoutBubbleToday, counted by the literal 1 in the constructor; any
        // other id is ignored and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutBubbleToday((lib.wordbit.databinding.BubbleTodayCountBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutBubbleToday(lib.wordbit.databinding.BubbleTodayCountBinding LayoutBubbleToday, int fieldId) {
        // Only property BR._all of the child counts. Flag 0x1 is outside the 0x6 mask, so it triggers
        // a pass without rewriting the texts. The child is still rebound through
        // executeBindingsOn.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes: computes the texts when needed, writes them, then runs the child's
     * bindings.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed inside the lock and the work runs outside it; a change
        // that arrives meanwhile sets a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All eleven strings start as null, so when staticdata is null the texts below are cleared
        // rather than left unchanged.
        java.lang.String stringValueBookmarkChange = null;
        java.lang.String stringValueBookmarkTotal = null;
        java.lang.String stringValueWronglistChange = null;
        java.lang.String stringValueCuriousChange = null;
        java.lang.String stringValueCuriousTotal = null;
        java.lang.String stringValueConfuseTotal = null;
        java.lang.String stringValueWronglistTotal = null;
        java.lang.String stringValueKnownChange = null;
        java.lang.String stringValueConfuseChange = null;
        java.lang.String stringValueSubtitle = null;
        java.lang.String stringValueKnowTotal = null;
        // The field is read once into a local, so every getter call below uses the same object.
        gc4 staticdata = mStaticdata;

        // 0x6 covers the staticdata bit 0x2 and the full-invalidate bit 0x4. Example: flags 0x1
        // give 0x1 & 0x6 = 0, so no getter runs and no text changes; flags 0x4 give 4, so all
        // texts are recomputed.
        if ((dirtyFlags & 0x6L) != 0) {



                if (staticdata != null) {
                    // read staticdata.bookmarkTotal
                    stringValueBookmarkTotal = staticdata.b();
                    // read staticdata.wronglistTotal
                    stringValueWronglistTotal = staticdata.n();
                    // read staticdata.bookmarkChange
                    stringValueBookmarkChange = staticdata.a();
                    // read staticdata.curiousChange
                    stringValueCuriousChange = staticdata.i();
                    // read staticdata.curiousTotal
                    stringValueCuriousTotal = staticdata.j();
                    // read staticdata.confuseTotal
                    stringValueConfuseTotal = staticdata.l();
                    // read staticdata.wronglistChange
                    stringValueWronglistChange = staticdata.m();
                    // read staticdata.knownChange
                    stringValueKnownChange = staticdata.d();
                    // read staticdata.confuseChange
                    stringValueConfuseChange = staticdata.k();
                    // read staticdata.subtitle
                    stringValueSubtitle = staticdata.c();
                    // read staticdata.knowTotal
                    stringValueKnowTotal = staticdata.e();
                }
        }
        // This is the same test as above: the values computed there are written here with one
        // setText per bound TextView, eleven in all.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLearnStatisticsBookmarkChange, stringValueBookmarkChange);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLearnStatisticsBookmarkTotal, stringValueBookmarkTotal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLearnStatisticsConfuseChange, stringValueConfuseChange);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLearnStatisticsConfuseTotal, stringValueConfuseTotal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLearnStatisticsCuriousChange, stringValueCuriousChange);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLearnStatisticsCuriousTotal, stringValueCuriousTotal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLearnStatisticsKnowTotal, stringValueKnowTotal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLearnStatisticsKnownChange, stringValueKnownChange);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLearnStatisticsSubtitle, stringValueSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLearnStatisticsWronglistChange, stringValueWronglistChange);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLearnStatisticsWronglistTotal, stringValueWronglistTotal);
        }
        // Runs on every pass whatever the flags, so the included child's bindings are executed
        // each time this binding's are.
        executeBindingsOn(layoutBubbleToday);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutBubbleToday
        flag 1 (0x2L): staticdata
        flag 2 (0x4L): null
    flag mapping end*/
}
