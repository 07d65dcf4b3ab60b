/*
 * Binds one item_matching_game row, whose ConstraintLayout root holds seventeen required child
 * views: a View, a TextView and two LottieAnimationViews for the content, the same set for the
 * mean, a container View and four View-plus-ImageView pairs. bind looks up every id in a fixed
 * order with ViewBindings.findChildViewById, breaking out of the labeled missingId block at the
 * first one not found so a single throw reports it. The inflate overloads build the tree from the
 * layout and then call bind, so every path to an instance passes those checks.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of item_matching_game: one row of the matching game (a word, a meaning, their effects and the word's my-list buttons). */
public final class ItemMatchingGameBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the given root to it; a root of any other class
   * makes bind throw ClassCastException after all lookups pass.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * btn_match_content and btn_match_mean are held as plain View, so listeners and visibility can
   * be set on them but any subclass method needs a cast.
   */
  @NonNull
  public final android.view.View btnMatchContent;

  @NonNull
  public final android.widget.TextView textMatchContent;

  /**
   * The content side has two LottieAnimationView fields, lottie_content and lottie_content2, each
   * a distinct required id; a layout with only one of them fails bind.
   */
  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieContent;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieContent2;

  @NonNull
  public final android.view.View btnMatchMean;

  @NonNull
  public final android.widget.TextView textMatchMean;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieMean;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieMean2;

  /**
   * The container is checked as its own id, separate from the buttons and images, which bind finds
   * anywhere below the root, so each of them must carry its own id whether or not it sits inside
   * this container.
   */
  @NonNull
  public final android.view.View layoutMylistBtnMother;

  /**
   * Each of the four actions (unknown, uncertain, known, bookmark) is a View plus a separate
   * ImageView, so an icon is changed through the img field, not through the btn field.
   */
  @NonNull
  public final android.view.View btnMatchContentUnknown;

  @NonNull
  public final android.widget.ImageView imgMatchContentUnknown;

  @NonNull
  public final android.view.View btnMatchContentUncertain;

  @NonNull
  public final android.widget.ImageView imgMatchContentUncertain;

  @NonNull
  public final android.view.View btnMatchContentKnown;

  @NonNull
  public final android.widget.ImageView imgMatchContentKnown;

  @NonNull
  public final android.view.View btnMatchContentBookmark;

  @NonNull
  public final android.widget.ImageView imgMatchContentBookmark;

  /**
   * Private: only bind creates instances, after every argument has been found non-null; the
   * argument order matches the order of the lookups.
   */
  private ItemMatchingGameBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.view.View btnMatchContent, @NonNull android.widget.TextView textMatchContent, @NonNull com.airbnb.lottie.LottieAnimationView lottieContent, @NonNull com.airbnb.lottie.LottieAnimationView lottieContent2, @NonNull android.view.View btnMatchMean, @NonNull android.widget.TextView textMatchMean, @NonNull com.airbnb.lottie.LottieAnimationView lottieMean, @NonNull com.airbnb.lottie.LottieAnimationView lottieMean2, @NonNull android.view.View layoutMylistBtnMother, @NonNull android.view.View btnMatchContentUnknown, @NonNull android.widget.ImageView imgMatchContentUnknown, @NonNull android.view.View btnMatchContentUncertain, @NonNull android.widget.ImageView imgMatchContentUncertain, @NonNull android.view.View btnMatchContentKnown, @NonNull android.widget.ImageView imgMatchContentKnown, @NonNull android.view.View btnMatchContentBookmark, @NonNull android.widget.ImageView imgMatchContentBookmark) {
    this.rootView = rootView;
    this.btnMatchContent = btnMatchContent;
    this.textMatchContent = textMatchContent;
    this.lottieContent = lottieContent;
    this.lottieContent2 = lottieContent2;
    this.btnMatchMean = btnMatchMean;
    this.textMatchMean = textMatchMean;
    this.lottieMean = lottieMean;
    this.lottieMean2 = lottieMean2;
    this.layoutMylistBtnMother = layoutMylistBtnMother;
    this.btnMatchContentUnknown = btnMatchContentUnknown;
    this.imgMatchContentUnknown = imgMatchContentUnknown;
    this.btnMatchContentUncertain = btnMatchContentUncertain;
    this.imgMatchContentUncertain = imgMatchContentUncertain;
    this.btnMatchContentKnown = btnMatchContentKnown;
    this.imgMatchContentKnown = imgMatchContentKnown;
    this.btnMatchContentBookmark = btnMatchContentBookmark;
    this.imgMatchContentBookmark = imgMatchContentBookmark;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMatchingGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMatchingGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the row's own root even when a
    // parent is given; the parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.item_matching_game, parent, false);
    // True needs a non-null parent, because addView is called on it; false leaves the root
    // detached for the caller to add.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMatchingGameBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress; each failed check breaks out of missingId with id
    // still set, so the throw after the block names that view.
    int id;
    missingId: {
      // Lookups follow the constructor's argument order, so when several ids are missing the
      // earliest is reported; e.g. a layout without lottie_mean2 and img_match_content_known fails
      // naming lottie_mean2.
      id = R.id.btn_match_content;
      android.view.View btnMatchContent = ViewBindings.findChildViewById(rootView, id);
      if (btnMatchContent == null) {
        break missingId;
      }

      id = R.id.text_match_content;
      android.widget.TextView textMatchContent = ViewBindings.findChildViewById(rootView, id);
      if (textMatchContent == null) {
        break missingId;
      }

      id = R.id.lottie_content;
      com.airbnb.lottie.LottieAnimationView lottieContent = ViewBindings.findChildViewById(rootView, id);
      if (lottieContent == null) {
        break missingId;
      }

      id = R.id.lottie_content2;
      com.airbnb.lottie.LottieAnimationView lottieContent2 = ViewBindings.findChildViewById(rootView, id);
      if (lottieContent2 == null) {
        break missingId;
      }

      id = R.id.btn_match_mean;
      android.view.View btnMatchMean = ViewBindings.findChildViewById(rootView, id);
      if (btnMatchMean == null) {
        break missingId;
      }

      id = R.id.text_match_mean;
      android.widget.TextView textMatchMean = ViewBindings.findChildViewById(rootView, id);
      if (textMatchMean == null) {
        break missingId;
      }

      id = R.id.lottie_mean;
      com.airbnb.lottie.LottieAnimationView lottieMean = ViewBindings.findChildViewById(rootView, id);
      if (lottieMean == null) {
        break missingId;
      }

      id = R.id.lottie_mean2;
      com.airbnb.lottie.LottieAnimationView lottieMean2 = ViewBindings.findChildViewById(rootView, id);
      if (lottieMean2 == null) {
        break missingId;
      }

      id = R.id.layout_mylist_btn_mother;
      android.view.View layoutMylistBtnMother = ViewBindings.findChildViewById(rootView, id);
      if (layoutMylistBtnMother == null) {
        break missingId;
      }

      id = R.id.btn_match_content_unknown;
      android.view.View btnMatchContentUnknown = ViewBindings.findChildViewById(rootView, id);
      if (btnMatchContentUnknown == null) {
        break missingId;
      }

      id = R.id.img_match_content_unknown;
      android.widget.ImageView imgMatchContentUnknown = ViewBindings.findChildViewById(rootView, id);
      if (imgMatchContentUnknown == null) {
        break missingId;
      }

      id = R.id.btn_match_content_uncertain;
      android.view.View btnMatchContentUncertain = ViewBindings.findChildViewById(rootView, id);
      if (btnMatchContentUncertain == null) {
        break missingId;
      }

      id = R.id.img_match_content_uncertain;
      android.widget.ImageView imgMatchContentUncertain = ViewBindings.findChildViewById(rootView, id);
      if (imgMatchContentUncertain == null) {
        break missingId;
      }

      id = R.id.btn_match_content_known;
      android.view.View btnMatchContentKnown = ViewBindings.findChildViewById(rootView, id);
      if (btnMatchContentKnown == null) {
        break missingId;
      }

      id = R.id.img_match_content_known;
      android.widget.ImageView imgMatchContentKnown = ViewBindings.findChildViewById(rootView, id);
      if (imgMatchContentKnown == null) {
        break missingId;
      }

      id = R.id.btn_match_content_bookmark;
      android.view.View btnMatchContentBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnMatchContentBookmark == null) {
        break missingId;
      }

      id = R.id.img_match_content_bookmark;
      android.widget.ImageView imgMatchContentBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imgMatchContentBookmark == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups returned non-null views.
      return new ItemMatchingGameBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, btnMatchContent, textMatchContent, lottieContent, lottieContent2, btnMatchMean, textMatchMean, lottieMean, lottieMean2, layoutMylistBtnMother, btnMatchContentUnknown, imgMatchContentUnknown, btnMatchContentUncertain, imgMatchContentUncertain, btnMatchContentKnown, imgMatchContentKnown, btnMatchContentBookmark, imgMatchContentBookmark);
    }
    // Only a break reaches this point, since the block ends with a return; getResourceName turns
    // the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
