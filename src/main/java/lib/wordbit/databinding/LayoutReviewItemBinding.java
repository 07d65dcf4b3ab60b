/*
 * Declares the data-binding holder for layout_review_item: eleven view fields fixed at
 * construction plus one nullable variable, mHolderItem. Creating instances is left to
 * DataBindingUtil, which both static methods call. Storing the variable is left to whatever
 * subclass implements setHolderItem.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lib.wordbit.R;
import lib.wordbit.delivery.review.ReviewHolderItem;

/** Binding of layout_review_item, one row of a review list; its variable is the row's holderItem. */
public abstract class LayoutReviewItemBinding extends ViewDataBinding {
    @NonNull public final ImageView btnFavorite;
    @NonNull public final ImageView btnLearned;
    @NonNull public final ImageView btnUncertain;
    @NonNull public final ImageView btnUnknown;
    @NonNull public final LinearLayout containerBtnStudy;
    @NonNull public final ImageView coverMean;
    @NonNull public final ImageView coverWord;
    @NonNull public final ImageView imageNext;
    @NonNull public final TextView textDate;
    @NonNull public final TextView textMean;
    @NonNull public final TextView textWord;

    /**
     * This class never writes this field, so it stays null until a subclass assigns it, and the
     * getter returns it as is.
     */
    @Nullable
    protected ReviewHolderItem mHolderItem;

    protected LayoutReviewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView btnFavorite, ImageView btnLearned, ImageView btnUncertain, ImageView btnUnknown,
            LinearLayout containerBtnStudy, ImageView coverMean, ImageView coverWord, ImageView imageNext,
            TextView textDate, TextView textMean, TextView textWord) {
        // The first three arguments go straight to ViewDataBinding; the view fields are then set
        // once and never change.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFavorite = btnFavorite;
        this.btnLearned = btnLearned;
        this.btnUncertain = btnUncertain;
        this.btnUnknown = btnUnknown;
        this.containerBtnStudy = containerBtnStudy;
        this.coverMean = coverMean;
        this.coverWord = coverWord;
        this.imageNext = imageNext;
        this.textDate = textDate;
        this.textMean = textMean;
        this.textWord = textWord;
    }

    public abstract void setHolderItem(@Nullable ReviewHolderItem holderItem);

    @Nullable
    public ReviewHolderItem getHolderItem() {
        return mHolderItem;
    }

    @NonNull
    public static LayoutReviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Unlike the view-binding classes, attachToRoot is forwarded to DataBindingUtil as given,
        // and there is no one-argument overload.
        return DataBindingUtil.inflate(inflater, R.layout.layout_review_item, root, attachToRoot);
    }

    @NonNull
    public static LayoutReviewItemBinding bind(@NonNull View view) {
        // Obtains the binding for a view already inflated from this layout through
        // DataBindingUtil, instead of searching for IDs here.
        return DataBindingUtil.bind(view);
    }
}
