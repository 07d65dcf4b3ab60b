/*
 * Declares the typed view references and the single data variable of the learn statistics layout,
 * and leaves the handling of that variable to a subclass. inflate and bind go through
 * DataBindingUtil; because this class is abstract, what they return is an instance of a subclass.
 * That subclass calls the protected constructor with the views it found, and the constructor
 * stores each one in a final field. Callers then read the view fields directly, supply data
 * through setStaticdata and read it back through getStaticdata.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lib.page.core.gc4;
import lib.wordbit.R;

/**
 * Binding of activity_learn_statistics, the learning statistics screen. Its variable "staticdata"
 * gives the totals and changes of the edited lists. Views only some variants of the layout have are
 * nullable.
 */
public abstract class ActivityLearnStatisticsBinding extends ViewDataBinding {
    /**
     * adView is a nested ContainerBannerBinding rather than a View. Like imgShareBackground and
     * shareContent, it may be null, so each of these three needs a null check before use.
     */
    @Nullable public final lib.page.core.databinding.ContainerBannerBinding adView;
    @NonNull public final android.widget.ImageButton bgSliderThumb;
    @NonNull public final android.widget.LinearLayout btnDone;
    @NonNull public final android.widget.ImageButton btnLearnStatisticsNext;
    @NonNull public final android.widget.ImageButton btnLearnStatisticsPre;
    @NonNull public final android.widget.ImageButton buttonLearnStatisticsDownload;
    @NonNull public final android.widget.ImageButton buttonLearnStatisticsShare;
    /**
     * The five PercentCircleView suffixes Today, Yesterday, Weekago, Monthago and Mylist recur in
     * the layoutLearnStatisticsReview containers and the textLearnStatisticsReview text views, so
     * each period's circle, container and text share one suffix.
     */
    @NonNull public final lib.wordbit.delivery.review.PercentCircleView circleViewMonthago;
    @NonNull public final lib.wordbit.delivery.review.PercentCircleView circleViewMylist;
    @NonNull public final lib.wordbit.delivery.review.PercentCircleView circleViewToday;
    @NonNull public final lib.wordbit.delivery.review.PercentCircleView circleViewWeekago;
    @NonNull public final lib.wordbit.delivery.review.PercentCircleView circleViewYesterday;
    /**
     * Guideline views are positioning guides for ConstraintLayout and are not drawn, so they have
     * no content to set.
     */
    @NonNull public final androidx.constraintlayout.widget.Guideline guideLearnStatistics;
    @NonNull public final androidx.constraintlayout.widget.Guideline guideLearnStatistics2;
    @NonNull public final android.widget.ImageView imageLearnStaticsDiamond;
    @NonNull public final android.widget.ImageView imageLearnStatistics;
    @NonNull public final android.widget.ImageView imageLearnStatistics2;
    @NonNull public final android.widget.ImageView imageLearnStatistics3;
    @NonNull public final android.widget.ImageView imageLearnStatistics4;
    @NonNull public final android.widget.ImageView imageLearnStatistics5;
    @NonNull public final android.widget.ImageView imageLearnStatisticsDelivery;
    @NonNull public final android.widget.ImageView imageLearnStatisticsLogo;
    @NonNull public final android.widget.ImageView imgBtnDone;
    @Nullable public final android.widget.ImageView imgShareBackground;
    @NonNull public final android.widget.ImageView imgSliderThumb;
    @NonNull public final android.widget.LinearLayout inlayoutLearnStatisticsQuiz;
    /**
     * layoutBubbleToday is a BubbleTodayCountBinding, so its inner views are reached through that
     * binding rather than by ID lookups on this root.
     */
    @NonNull public final lib.wordbit.databinding.BubbleTodayCountBinding layoutBubbleToday;
    /**
     * Each ConstraintLayout field is a container, so changing its visibility shows or hides all of
     * its children at once.
     */
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsBookmark;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsDelivery;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsKnown;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsListchange;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsMain;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsMode;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsQuiz;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsReview;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsReviewMonthago;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsReviewMylist;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsReviewToday;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsReviewWeekago;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsReviewYesterday;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsReviewmode;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsScreen;
    @NonNull public final android.widget.ScrollView layoutLearnStatisticsScroll;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsSearchwords;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsToday;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsUncertain;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsUnknown;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsWrong;
    /**
     * layoutSlider is a SlideLayout, and sliderThumb, bgSliderThumb and imgSliderThumb are
     * separate fields, so each of these views can be changed on its own.
     */
    @NonNull public final lib.page.core.ui.slidetounlock.SlideLayout layoutSlider;
    @NonNull public final android.widget.TextView learnStatisticsListchangeTitle;
    /**
     * A RecyclerView shows no rows until a LayoutManager and an Adapter are set on it, and this
     * binding sets neither.
     */
    @NonNull public final androidx.recyclerview.widget.RecyclerView learnStatisticsRecycler;
    /**
     * lineLearnStatistics3 is a TextView while lineLearnStatisticsIst3 is an ImageView, so text
     * goes to the first and images to the second.
     */
    @NonNull public final android.widget.TextView lineLearnStatistics3;
    @NonNull public final android.widget.ImageView lineLearnStatisticsIst3;
    @Nullable public final android.view.View shareContent;
    @NonNull public final android.widget.FrameLayout sliderThumb;
    /**
     * The text views come in Total and Change pairs for Bookmark, Confuse, Curious, Known and
     * Wronglist, and the known total is spelled textLearnStatisticsKnowTotal. Code that fills a
     * pair must use both names exactly as declared.
     */
    @NonNull public final android.widget.TextView textLearnStatisticsAllTotal;
    @NonNull public final android.widget.TextView textLearnStatisticsBookmarkChange;
    @NonNull public final android.widget.TextView textLearnStatisticsBookmarkTotal;
    @NonNull public final android.widget.TextView textLearnStatisticsConfuseChange;
    @NonNull public final android.widget.TextView textLearnStatisticsConfuseTotal;
    @NonNull public final android.widget.TextView textLearnStatisticsCuriousChange;
    @NonNull public final android.widget.TextView textLearnStatisticsCuriousTotal;
    @NonNull public final android.widget.TextView textLearnStatisticsDelivery;
    @NonNull public final android.widget.TextView textLearnStatisticsKnowTotal;
    @NonNull public final android.widget.TextView textLearnStatisticsKnownChange;
    @NonNull public final android.widget.TextView textLearnStatisticsLaunch;
    @NonNull public final android.widget.TextView textLearnStatisticsQuizCount;
    @NonNull public final android.widget.TextView textLearnStatisticsQuizSubtitle;
    @NonNull public final android.widget.TextView textLearnStatisticsQuizTitle;
    @NonNull public final android.widget.TextView textLearnStatisticsReviewCount;
    @NonNull public final android.widget.TextView textLearnStatisticsReviewMonthago;
    @NonNull public final android.widget.TextView textLearnStatisticsReviewMylist;
    @NonNull public final android.widget.TextView textLearnStatisticsReviewTitle;
    @NonNull public final android.widget.TextView textLearnStatisticsReviewToday;
    @NonNull public final android.widget.TextView textLearnStatisticsReviewWeekago;
    @NonNull public final android.widget.TextView textLearnStatisticsReviewYesterday;
    @NonNull public final android.widget.TextView textLearnStatisticsSearch;
    @NonNull public final android.widget.TextView textLearnStatisticsSearchCount2;
    @NonNull public final android.widget.TextView textLearnStatisticsStudyMode;
    @NonNull public final android.widget.TextView textLearnStatisticsStudyModeMain;
    @NonNull public final android.widget.TextView textLearnStatisticsSubtitle;
    @NonNull public final android.widget.TextView textLearnStatisticsTitle;
    @NonNull public final android.widget.TextView textLearnStatisticsTitle2;
    @NonNull public final android.widget.TextView textLearnStatisticsTodayCount;
    @NonNull public final android.widget.TextView textLearnStatisticsTodaySubtext;
    @NonNull public final android.widget.TextView textLearnStatisticsTodayTitle;
    @NonNull public final android.widget.TextView textLearnStatisticsWronglistChange;
    @NonNull public final android.widget.TextView textLearnStatisticsWronglistTotal;
    @NonNull public final android.widget.TextView txtBtnDone;
    @NonNull public final android.widget.TextView txtDeliveryState;

    /**
     * The constructor does not set this field, so it stays null until a value is stored. It is
     * protected so that the subclass's setStaticdata can write to it.
     */
    @Nullable
    protected gc4 mStaticdata;

    /**
     * Protected, so only a subclass can build this binding. The first three arguments go to
     * ViewDataBinding, and the rest map one to one, in the same order, onto the fields declared
     * above.
     */
    protected ActivityLearnStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            lib.page.core.databinding.ContainerBannerBinding adView,
            android.widget.ImageButton bgSliderThumb,
            android.widget.LinearLayout btnDone,
            android.widget.ImageButton btnLearnStatisticsNext,
            android.widget.ImageButton btnLearnStatisticsPre,
            android.widget.ImageButton buttonLearnStatisticsDownload,
            android.widget.ImageButton buttonLearnStatisticsShare,
            lib.wordbit.delivery.review.PercentCircleView circleViewMonthago,
            lib.wordbit.delivery.review.PercentCircleView circleViewMylist,
            lib.wordbit.delivery.review.PercentCircleView circleViewToday,
            lib.wordbit.delivery.review.PercentCircleView circleViewWeekago,
            lib.wordbit.delivery.review.PercentCircleView circleViewYesterday,
            androidx.constraintlayout.widget.Guideline guideLearnStatistics,
            androidx.constraintlayout.widget.Guideline guideLearnStatistics2,
            android.widget.ImageView imageLearnStaticsDiamond,
            android.widget.ImageView imageLearnStatistics,
            android.widget.ImageView imageLearnStatistics2,
            android.widget.ImageView imageLearnStatistics3,
            android.widget.ImageView imageLearnStatistics4,
            android.widget.ImageView imageLearnStatistics5,
            android.widget.ImageView imageLearnStatisticsDelivery,
            android.widget.ImageView imageLearnStatisticsLogo,
            android.widget.ImageView imgBtnDone,
            android.widget.ImageView imgShareBackground,
            android.widget.ImageView imgSliderThumb,
            android.widget.LinearLayout inlayoutLearnStatisticsQuiz,
            lib.wordbit.databinding.BubbleTodayCountBinding layoutBubbleToday,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsBookmark,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsDelivery,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsKnown,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsListchange,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsMain,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsMode,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsQuiz,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsReview,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsReviewMonthago,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsReviewMylist,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsReviewToday,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsReviewWeekago,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsReviewYesterday,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsReviewmode,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsScreen,
            android.widget.ScrollView layoutLearnStatisticsScroll,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsSearchwords,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsToday,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsUncertain,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsUnknown,
            androidx.constraintlayout.widget.ConstraintLayout layoutLearnStatisticsWrong,
            lib.page.core.ui.slidetounlock.SlideLayout layoutSlider,
            android.widget.TextView learnStatisticsListchangeTitle,
            androidx.recyclerview.widget.RecyclerView learnStatisticsRecycler,
            android.widget.TextView lineLearnStatistics3,
            android.widget.ImageView lineLearnStatisticsIst3,
            android.view.View shareContent,
            android.widget.FrameLayout sliderThumb,
            android.widget.TextView textLearnStatisticsAllTotal,
            android.widget.TextView textLearnStatisticsBookmarkChange,
            android.widget.TextView textLearnStatisticsBookmarkTotal,
            android.widget.TextView textLearnStatisticsConfuseChange,
            android.widget.TextView textLearnStatisticsConfuseTotal,
            android.widget.TextView textLearnStatisticsCuriousChange,
            android.widget.TextView textLearnStatisticsCuriousTotal,
            android.widget.TextView textLearnStatisticsDelivery,
            android.widget.TextView textLearnStatisticsKnowTotal,
            android.widget.TextView textLearnStatisticsKnownChange,
            android.widget.TextView textLearnStatisticsLaunch,
            android.widget.TextView textLearnStatisticsQuizCount,
            android.widget.TextView textLearnStatisticsQuizSubtitle,
            android.widget.TextView textLearnStatisticsQuizTitle,
            android.widget.TextView textLearnStatisticsReviewCount,
            android.widget.TextView textLearnStatisticsReviewMonthago,
            android.widget.TextView textLearnStatisticsReviewMylist,
            android.widget.TextView textLearnStatisticsReviewTitle,
            android.widget.TextView textLearnStatisticsReviewToday,
            android.widget.TextView textLearnStatisticsReviewWeekago,
            android.widget.TextView textLearnStatisticsReviewYesterday,
            android.widget.TextView textLearnStatisticsSearch,
            android.widget.TextView textLearnStatisticsSearchCount2,
            android.widget.TextView textLearnStatisticsStudyMode,
            android.widget.TextView textLearnStatisticsStudyModeMain,
            android.widget.TextView textLearnStatisticsSubtitle,
            android.widget.TextView textLearnStatisticsTitle,
            android.widget.TextView textLearnStatisticsTitle2,
            android.widget.TextView textLearnStatisticsTodayCount,
            android.widget.TextView textLearnStatisticsTodaySubtext,
            android.widget.TextView textLearnStatisticsTodayTitle,
            android.widget.TextView textLearnStatisticsWronglistChange,
            android.widget.TextView textLearnStatisticsWronglistTotal,
            android.widget.TextView txtBtnDone,
            android.widget.TextView txtDeliveryState) {
        // Java requires the super call to come first, so ViewDataBinding is set up with the root
        // and the local field count before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment stores the reference it is given without a null check. A null passed for
        // a @NonNull view therefore surfaces only when a caller dereferences that field.
        this.adView = adView;
        this.bgSliderThumb = bgSliderThumb;
        this.btnDone = btnDone;
        this.btnLearnStatisticsNext = btnLearnStatisticsNext;
        this.btnLearnStatisticsPre = btnLearnStatisticsPre;
        this.buttonLearnStatisticsDownload = buttonLearnStatisticsDownload;
        this.buttonLearnStatisticsShare = buttonLearnStatisticsShare;
        this.circleViewMonthago = circleViewMonthago;
        this.circleViewMylist = circleViewMylist;
        this.circleViewToday = circleViewToday;
        this.circleViewWeekago = circleViewWeekago;
        this.circleViewYesterday = circleViewYesterday;
        this.guideLearnStatistics = guideLearnStatistics;
        this.guideLearnStatistics2 = guideLearnStatistics2;
        this.imageLearnStaticsDiamond = imageLearnStaticsDiamond;
        this.imageLearnStatistics = imageLearnStatistics;
        this.imageLearnStatistics2 = imageLearnStatistics2;
        this.imageLearnStatistics3 = imageLearnStatistics3;
        this.imageLearnStatistics4 = imageLearnStatistics4;
        this.imageLearnStatistics5 = imageLearnStatistics5;
        this.imageLearnStatisticsDelivery = imageLearnStatisticsDelivery;
        this.imageLearnStatisticsLogo = imageLearnStatisticsLogo;
        this.imgBtnDone = imgBtnDone;
        // imgShareBackground is one of the nullable views and is stored as given.
        this.imgShareBackground = imgShareBackground;
        this.imgSliderThumb = imgSliderThumb;
        this.inlayoutLearnStatisticsQuiz = inlayoutLearnStatisticsQuiz;
        this.layoutBubbleToday = layoutBubbleToday;
        this.layoutLearnStatisticsBookmark = layoutLearnStatisticsBookmark;
        this.layoutLearnStatisticsDelivery = layoutLearnStatisticsDelivery;
        this.layoutLearnStatisticsKnown = layoutLearnStatisticsKnown;
        this.layoutLearnStatisticsListchange = layoutLearnStatisticsListchange;
        this.layoutLearnStatisticsMain = layoutLearnStatisticsMain;
        this.layoutLearnStatisticsMode = layoutLearnStatisticsMode;
        this.layoutLearnStatisticsQuiz = layoutLearnStatisticsQuiz;
        this.layoutLearnStatisticsReview = layoutLearnStatisticsReview;
        this.layoutLearnStatisticsReviewMonthago = layoutLearnStatisticsReviewMonthago;
        this.layoutLearnStatisticsReviewMylist = layoutLearnStatisticsReviewMylist;
        this.layoutLearnStatisticsReviewToday = layoutLearnStatisticsReviewToday;
        this.layoutLearnStatisticsReviewWeekago = layoutLearnStatisticsReviewWeekago;
        this.layoutLearnStatisticsReviewYesterday = layoutLearnStatisticsReviewYesterday;
        this.layoutLearnStatisticsReviewmode = layoutLearnStatisticsReviewmode;
        this.layoutLearnStatisticsScreen = layoutLearnStatisticsScreen;
        this.layoutLearnStatisticsScroll = layoutLearnStatisticsScroll;
        this.layoutLearnStatisticsSearchwords = layoutLearnStatisticsSearchwords;
        this.layoutLearnStatisticsToday = layoutLearnStatisticsToday;
        this.layoutLearnStatisticsUncertain = layoutLearnStatisticsUncertain;
        this.layoutLearnStatisticsUnknown = layoutLearnStatisticsUnknown;
        this.layoutLearnStatisticsWrong = layoutLearnStatisticsWrong;
        this.layoutSlider = layoutSlider;
        this.learnStatisticsListchangeTitle = learnStatisticsListchangeTitle;
        this.learnStatisticsRecycler = learnStatisticsRecycler;
        this.lineLearnStatistics3 = lineLearnStatistics3;
        this.lineLearnStatisticsIst3 = lineLearnStatisticsIst3;
        this.shareContent = shareContent;
        this.sliderThumb = sliderThumb;
        this.textLearnStatisticsAllTotal = textLearnStatisticsAllTotal;
        this.textLearnStatisticsBookmarkChange = textLearnStatisticsBookmarkChange;
        this.textLearnStatisticsBookmarkTotal = textLearnStatisticsBookmarkTotal;
        this.textLearnStatisticsConfuseChange = textLearnStatisticsConfuseChange;
        this.textLearnStatisticsConfuseTotal = textLearnStatisticsConfuseTotal;
        this.textLearnStatisticsCuriousChange = textLearnStatisticsCuriousChange;
        this.textLearnStatisticsCuriousTotal = textLearnStatisticsCuriousTotal;
        this.textLearnStatisticsDelivery = textLearnStatisticsDelivery;
        this.textLearnStatisticsKnowTotal = textLearnStatisticsKnowTotal;
        this.textLearnStatisticsKnownChange = textLearnStatisticsKnownChange;
        this.textLearnStatisticsLaunch = textLearnStatisticsLaunch;
        this.textLearnStatisticsQuizCount = textLearnStatisticsQuizCount;
        this.textLearnStatisticsQuizSubtitle = textLearnStatisticsQuizSubtitle;
        this.textLearnStatisticsQuizTitle = textLearnStatisticsQuizTitle;
        this.textLearnStatisticsReviewCount = textLearnStatisticsReviewCount;
        this.textLearnStatisticsReviewMonthago = textLearnStatisticsReviewMonthago;
        this.textLearnStatisticsReviewMylist = textLearnStatisticsReviewMylist;
        this.textLearnStatisticsReviewTitle = textLearnStatisticsReviewTitle;
        this.textLearnStatisticsReviewToday = textLearnStatisticsReviewToday;
        this.textLearnStatisticsReviewWeekago = textLearnStatisticsReviewWeekago;
        this.textLearnStatisticsReviewYesterday = textLearnStatisticsReviewYesterday;
        this.textLearnStatisticsSearch = textLearnStatisticsSearch;
        this.textLearnStatisticsSearchCount2 = textLearnStatisticsSearchCount2;
        this.textLearnStatisticsStudyMode = textLearnStatisticsStudyMode;
        this.textLearnStatisticsStudyModeMain = textLearnStatisticsStudyModeMain;
        this.textLearnStatisticsSubtitle = textLearnStatisticsSubtitle;
        this.textLearnStatisticsTitle = textLearnStatisticsTitle;
        this.textLearnStatisticsTitle2 = textLearnStatisticsTitle2;
        this.textLearnStatisticsTodayCount = textLearnStatisticsTodayCount;
        this.textLearnStatisticsTodaySubtext = textLearnStatisticsTodaySubtext;
        this.textLearnStatisticsTodayTitle = textLearnStatisticsTodayTitle;
        this.textLearnStatisticsWronglistChange = textLearnStatisticsWronglistChange;
        this.textLearnStatisticsWronglistTotal = textLearnStatisticsWronglistTotal;
        this.txtBtnDone = txtBtnDone;
        this.txtDeliveryState = txtDeliveryState;
    }

    /**
     * Abstract, so the subclass decides how a new value is stored and applied to the views.
     * Outside this package and its subclasses the protected field is not visible, so this method
     * is the way to supply the data.
     */
    public abstract void setStaticdata(@Nullable gc4 staticdata);

    @Nullable
    public gc4 getStaticdata() {
        return mStaticdata;
    }

    @NonNull
    public static ActivityLearnStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attach set to false, the root gets no layout params from a
        // parent. The generic result is taken as this class, so this layout must map to one of its
        // subclasses.
        return DataBindingUtil.inflate(inflater, R.layout.activity_learn_statistics, null, false);
    }

    @NonNull
    public static ActivityLearnStatisticsBinding bind(@NonNull View view) {
        // DataBindingUtil.bind returns the binding already attached to the view if there is one
        // and otherwise creates one, so the view passed in must be the root of this layout.
        return DataBindingUtil.bind(view);
    }
}
