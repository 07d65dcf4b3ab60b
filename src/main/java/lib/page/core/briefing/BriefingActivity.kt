/*
 * Shows a news briefing list in a Compose screen and decides what happens when the user taps a
 * related question, the back button or the time. onCreate reads the intent extras, sets the status
 * bar, starts the remote config fetch and sets up the repository, then passes the values and
 * callbacks to BriefingScreenContent. A tap on a related question is sent to one of three places:
 * a ResultReceiver extra, the static onRelatedQuestionClick, or an AI chat intent after an ad. The
 * companion's static callbacks are shared by every instance. onTimeChanged is set in onCreate and
 * cleared in onDestroy only if this instance still owns it.
 */
package lib.page.core.briefing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.ResultReceiver
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import lib.page.core.BaseActivity2
import lib.page.core.BaseApplication
import lib.page.core.R
import lib.page.core.databinding.ActivityBriefingBinding
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.LocaleContextWrapper

/**
 * Activity that shows a news briefing list with a Compose screen.
 *
 * Intent extras
 * -------------
 *
 * | Key                         | Type           | Description                                          |
 * |-----------------------------|----------------|------------------------------------------------------|
 * | "title"                     | String         | Header title text.                                   |
 * | "no_tag"                    | Boolean        | If true, the tag is not shown.                       |
 * | "icon_res"                  | Int            | Drawable resource for the header icon.               |
 * | "articles"                  | ArrayList      | Initial list of [BriefingArticle]s.                  |
 * | "activity_background_color" | Int            | Optional background color of the root view.          |
 * | "max_related_questions"     | Int            | Limit for the related question section.              |
 * | "fixed_highlight_color"     | Int            | Optional fixed highlight color.                      |
 * | "highlight_bg_color"        | Int            | Optional highlight background color.                 |
 * | "highlight_bg_alpha"        | Float          | Highlight background alpha.                          |
 * | "delivery_colors"           | Boolean        | If true, applies the delivery tag colors.            |
 * | "receiver"                  | ResultReceiver | Optional receiver of related-question clicks.        |
 */
class BriefingActivity : BaseActivity2() {

    companion object {
        const val ACTION_AI_CHAT = "com.tmtmbot.action.AI_CHAT"
        const val EXTRA_QUESTION = "question"
        /**
         * Called with this activity, the question, the article title and the article summary, in
         * that order. It is used only when no "receiver" extra was passed.
         */
        var onRelatedQuestionClick: ((Activity, String, String, String) -> Unit)? = null
        /**
         * onCreate sets this to a listener that writes displayTime, so invoking it with a string
         * changes the time shown in delivery mode.
         */
        var onTimeChanged: ((String) -> Unit)? = null
        /**
         * Called from the time click with the current time, the fragment manager and this activity
         * as the lifecycle owner.
         */
        var onTimeClick: ((String, FragmentManager, LifecycleOwner) -> Unit)? = null
    }

    private lateinit var binding: ActivityBriefingBinding
    /**
     * Kept so onDestroy can compare it by identity with the static onTimeChanged.
     */
    private var timeChangedListener: ((String) -> Unit)? = null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, BaseApplication.defaultLocale))
    }

    /**
     * Every exit path, including the back click and the ad callback, goes through here. The
     * delivery result is set before super.finish so that it is delivered. Without "from_delivery"
     * the result is left untouched.
     */
    override fun finish() {
        if (intent.getBooleanExtra("from_delivery", false)) {
            val resultIntent = Intent().apply {
                putExtra("delivery_done", true)
                putExtra("briefing_delivery_done", true)
            }
            setResult(RESULT_OK, resultIntent)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBriefingBinding.inflate(layoutInflater)
        // Set before setContentView so that data-bound views follow this activity's lifecycle.
        binding.lifecycleOwner = this
        setContentView(binding.root)

        // The value of "light_mode" is stored as isDarkThemeStatusbar. True picks the first bar
        // color and light-status-bar icons, and it also chooses the delivery tag colors below.
        val isDarkThemeStatusbar = intent.getBooleanExtra("light_mode", false)
        window.statusBarColor = if (isDarkThemeStatusbar) Color.parseColor("#E6FFFFFF") else Color.parseColor("#801b1b1b")
        WindowCompat.getInsetsController(this.window, this.window.decorView)
            .isAppearanceLightStatusBars = (isDarkThemeStatusbar)

        // fetchAndActivate is started and not awaited, so onCreate goes on without waiting for the
        // fetch.
        WeatherRemoteConfig.getRemoteConfig(this).fetchAndActivate()
        // For example, a package name that contains "jp" uses "daily_news_jp". Any other name uses
        // "daily_news", and the page size defaults to 20.
        val repoName = if (packageName.contains("jp")) "daily_news_jp" else "daily_news"
        val pageSize = intent.getIntExtra("page_size", 20)
        // Runs before the Compose content is set, so setup has finished by the time the screen is
        // composed.
        BriefingRepository.setup(this, repoName, pageSize)

        var isAdShown = intent.getBooleanExtra("ad_shown", false)
        val isFromDelivery = intent.getBooleanExtra("from_delivery", false)

        // Delivery mode always forces isAdShown to false, so showTopAd is true whatever "ad_shown"
        // says. It also preloads the "delivery_news" ad that showNewsFullAd shows on exit.
        if (isFromDelivery) {
            preloadAd("delivery_news")
            isAdShown = false
            EventLogger.sendEventLog("delivery_popup_show")
        } else {
            EventLogger.sendEventLog("briefing_enter")
        }

        // Extract Intent extras into variables
        val title = intent.getStringExtra("title") ?: getString(R.string.txt_today_news_briefing)
        // A missing time becomes "", and it is displayed only in delivery mode.
        val time = intent.getStringExtra("time") ?: ""
        val iconRes = intent.getIntExtra("icon_res", 0)
        val noTag = intent.getBooleanExtra("no_tag", false)
        val isDeliveryColor = intent.getBooleanExtra("delivery_colors", false)
        // -1 means no scroll target was given.
        val scrollIndex = intent.getIntExtra("scroll_to_index", -1)
        val highlightBgColorInt = intent.getIntExtra("highlight_bg_color", 0)
        // 0 is treated as "not provided" and becomes null. So an ARGB value of 0 can't be
        // requested through this extra, and the same rule holds for the other color extras.
        val highlightBgColor = if (highlightBgColorInt != 0) androidx.compose.ui.graphics.Color(highlightBgColorInt) else null
        val fixedHighlightInt = intent.getIntExtra("fixed_highlight_color", 0)
        val fixedHighlightColor = if (fixedHighlightInt != 0) androidx.compose.ui.graphics.Color(fixedHighlightInt) else null
        // Defaults to 3 related questions and 0.25f alpha when the extras are missing.
        val maxRelatedQuestions = intent.getIntExtra("max_related_questions", 3)
        val highlightBgAlpha = intent.getFloatExtra("highlight_bg_alpha", 0.25f)
        
        // Custom Color Overrides
        val containerColorInt = intent.getIntExtra("container_color", 0)
        val containerColor = if (containerColorInt != 0) androidx.compose.ui.graphics.Color(containerColorInt) else null
        
        val cardContainerColorInt = intent.getIntExtra("card_container_color", 0)
        val cardContainerColor = if (cardContainerColorInt != 0) androidx.compose.ui.graphics.Color(cardContainerColorInt) else null 
        
        // This is null when there is no "articles" extra, and it is passed on unchanged.
        val initialArticles = intent.getParcelableArrayListExtra<BriefingArticle>("articles")

        // Compose state, so any write made through onTimeChanged recomposes the screen that reads
        // displayTime.value.
        val displayTime = mutableStateOf(time)
        timeChangedListener = { newTime -> displayTime.value = newTime }
        // The static reference keeps this lambda, and through it displayTime, alive until
        // onDestroy clears it.
        onTimeChanged = timeChangedListener

        // Optional receiver that gets related-question clicks
        val receiver = BundleCompat.getParcelable(intent.extras ?: bundleOf(), "receiver", ResultReceiver::class.java)

        val onRelatedQuestionClickListener: (BriefingArticle, String) -> Unit = { article, question ->
            CLog.v("onRelatedQuestionClick : $onRelatedQuestionClick")
            if (receiver != null) {
                // Runs in lifecycleScope, so if the activity is destroyed while it waits for the
                // ad, the coroutine is cancelled and nothing is sent.
                lifecycleScope.launch {
                    val gptAdEvent = intent.getStringExtra("gpt_ad_event")
                    if(gptAdEvent != null) {
                        // Suspends until showNativeAd invokes showAd. The send below runs only
                        // after that.
                        suspendCancellableCoroutine<Unit> { continuation ->
                            showNativeAd(
                                gptAdEvent,
                                showAd = { continuation.resume(Unit) }
                            )
                        }
                    }
                    if(receiver != null) {
                        val resultData = Bundle().apply {
                            putParcelable("article", article)
                            putString("question", question)
                        }
                        // The receiver gets RESULT_OK with the article parcelable and the question
                        // string.
                        receiver.send(Activity.RESULT_OK, resultData)
                    }
                }
            } else {
                // Copied to a local so the null check and the call use the same value.
                val activeListener = onRelatedQuestionClick
                if (activeListener != null) {
                    activeListener.invoke(
                        this@BriefingActivity,
                        question,
                        article.title,
                        article.summary
                    )
                } else {
                    // Used when there is neither a receiver nor a static listener. The
                    // "gpt_question" ad is shown with forceShow, and the chat opens only after its
                    // showAd callback resumes the coroutine.
                    lifecycleScope.launch {
                        suspendCancellableCoroutine<Unit> { continuation ->
                            showNativeAd(
                                "gpt_question",
                                forceShow = true,
                                showAd = { continuation.resume(Unit) }
                            )
                        }
                        EventLogger.sendEventLog("news_ai_question_click", Bundle().apply { putString("title", question) })
                        val chatIntent =
                            Intent(ACTION_AI_CHAT).apply {
                                // setPackage limits this implicit intent to components in this
                                // app's own package. If none of them handles ACTION_AI_CHAT,
                                // startActivity throws ActivityNotFoundException.
                                setPackage(this@BriefingActivity.packageName)
                                putExtra(EXTRA_QUESTION, question)
                            }
                        this@BriefingActivity.startActivity(chatIntent)
                    }
                }
            }
        }

        // Passed only outside delivery mode. It logs the event and finishes straight away.
        val activeBackClick = {
            EventLogger.sendEventLog("news_click_back")
            finish()
        }

        // If onTimeClick is null, only the log event is sent.
        val activeTimeClick: ((String) -> Unit)? = { currentTime ->
            onTimeClick?.invoke(currentTime, supportFragmentManager, this@BriefingActivity)
            EventLogger.sendEventLog("delivery_click_setting")
        }

        // Back in delivery mode does not call finish directly. showNewsFullAd finishes from the ad
        // callback, and finish then sets the delivery result.
        val activeBackClickDelivery = {
            // Trigger the full-screen ad on exit
            showNewsFullAd()
            EventLogger.sendEventLog("delivery_click_back")
        }

        // Apply dynamic background color if provided
        val bgColorArgb = intent.getIntExtra("activity_background_color", 0)
        // 0 keeps the layout's own background.
        if (bgColorArgb != 0) {
            binding.fieldRoot.setBackgroundColor(bgColorArgb)
        }

        // Lay out the banner area relative to the content
        updateBannerBottom(binding.fieldRoot, binding.adLayout.id, binding.fieldContent.id, true)

        // Compose UI Setup
        binding.briefComposeView.setContent {
            // With delivery colors on, the tag background and text pair is chosen by
            // isDarkThemeStatusbar. Otherwise both are null and the screen's defaults apply.
            val tagBg = if (isDeliveryColor) {
                androidx.compose.ui.graphics.Color(if (isDarkThemeStatusbar) 0xFFFBEFFF else 0xFF35283B)
            } else null

            val tagText = if (isDeliveryColor) {
                androidx.compose.ui.graphics.Color(if (isDarkThemeStatusbar) 0xFF7B1FA2 else 0xFFBB86FC)
            } else null

            // From delivery, onBackClick is null and the time, onTimeClick and onBackClickDelivery
            // are set. Otherwise it is the reverse and the time is "". Reading displayTime.value
            // here is what makes the screen recompose when the time changes.
            BriefingScreenContent(
                onBackClick = if(isFromDelivery == true) null else activeBackClick,
                showTopAd = !isAdShown,
                isDarkTheme = isDarkThemeStatusbar,
                showTag = !noTag,
                title = title,
                iconRes = iconRes,
                time = if(isFromDelivery == true) displayTime.value else "",
                initialArticles = initialArticles,
                fixedHighlightColor = fixedHighlightColor,
                scrollToIndex = scrollIndex,
                highlightBackgroundColor = highlightBgColor,
                highlightBackgroundTagColor = tagBg,
                highlightTextColor = tagText,
                highlightBackgroundAlpha = highlightBgAlpha,
                containerColor = containerColor,
                cardContainerColor = cardContainerColor,
                onRelatedQuestionClick = onRelatedQuestionClickListener,
                maxRelatedQuestions = maxRelatedQuestions,
                onTimeClick = if(isFromDelivery == true) activeTimeClick else null,
                onBackClickDelivery = if(isFromDelivery == true) activeBackClickDelivery else null,
            )
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // These static callbacks are cleared so they stop holding this activity and its state,
        // unless a newer instance has taken over onTimeChanged.
        // onTimeClick is set from outside, so it must be set again before the next instance is
        // created.
        if (onTimeChanged === timeChangedListener) {
            // onRelatedQuestionClick is not cleared here and stays set after the activity is gone.
            onTimeClick = null
            onTimeChanged = null
        }
    }

    /**
     * Shows the "delivery_news" ad that onCreate preloads in delivery mode. The activity closes
     * only when showNativeAd invokes the showAd callback, which calls finish.
     */
    fun showNewsFullAd() {
        showNativeAd(
            "delivery_news",
            showAd = {
                finish()
            }
        )
    }
}
