/*
 * Drives the hanja study card inside a learning fragment: bindFragment wires it to the fragment's
 * views and registers it on EventBus, and then updateContent fills each new item and reapplies
 * every stored visibility setting. Each applyXVisibility method reads a HanjaSetting flag from
 * SharedPreferenceManager and shows either the content view or its reveal button, so settings
 * events, item updates and the reveal buttons all end in the same methods. The writing area, the
 * detail section and the quiz loads lock or unlock the shared scroll view, and the grid mode is
 * kept in the "QUIZ_GRID_MODE" preference. bindFragment must run before any other call, and
 * unregisterEventBus pairs with it.
 */
package lib.wordbit.learning

import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.page.core.BaseApplication2
import lib.page.core.SharedPreferenceManager
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.TextUtil
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.wordbit.ActionBar
import lib.wordbit.AppManager
import lib.wordbit.BaseHanjaSub
import lib.wordbit.MainActivity
import lib.wordbit.ThemeManager
import lib.wordbit.data.data3.InfoboxData
import lib.wordbit.data.data3.Item3
import lib.wordbit.data.data3.ItemData3
import lib.wordbit.data.data3.ItemDataWord
import lib.wordbit.data.user.DataManager
import lib.wordbit.events.GuideEvent
import lib.wordbit.events.HanjaSettingsEvent
import lib.wordbit.events.HanjaSettingsInitEvent
import lib.wordbit.events.InfoboxSizeEvent
import lib.wordbit.hanja.HanjaSetting
import lib.wordbit.utils.LockableScrollView
import lib.wordbit.utils.UiUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HanjaSub : BaseHanjaSub() {

    /**
     * These lateinit views are assigned only in bindFragment, so any method that touches them
     * before that call throws UninitializedPropertyAccessException.
     */
    lateinit var main_scroll: LockableScrollView
    private lateinit var mBaseFragment: LearningFragment
    lateinit var button_unknown: LinearLayout
    lateinit var button_learn: LinearLayout
    lateinit var button_favorite: ImageButton
    /**
     * Stays null when the hosting activity is not a MainActivity, because of the safe cast.
     */
    private var actionBar: ActionBar? = null
    /**
     * Starts expanded; showDetail flips it only after the new value has been saved, and
     * updateMoreWordButton and updateDetailVisibility read it to choose their branch.
     */
    var detailExpanded = true

    /**
     * Attaches the base class to the hanja container first, then caches the scroll view and
     * learn-level buttons that the other methods reach through the lateinit fields.
     */
    fun bindFragment(fragment: LearningFragment) {
        mBaseFragment = fragment
        super.attachBinding(fragment.binding.containerLearningContent.layoutContent.containerHanja)
        main_scroll = fragment.binding.containerLearningContent.layoutContent.contentScroll
        actionBar = (fragment.activity as? MainActivity)?.mActionBar
        button_unknown = fragment.binding.containerLearningContent.fieldLearnlevelButtons.buttonUnknown
        button_favorite = fragment.binding.containerLearningContent.layoutContent.buttonFavorite
        button_learn = fragment.binding.containerLearningContent.fieldLearnlevelButtons.buttonLearned
        // greenrobot EventBus refuses a subscriber that is already registered, so a second
        // bindFragment needs an unregisterEventBus call in between.
        EventBus.getDefault().register(this)
    }

    override fun enableScroll() {
        main_scroll.setScrollingEnabled(true)
    }



    /**
     * Builds the settings screen from the current item's first title, subtitle, word and extra
     * texts joined by UiUtil.list2Text, plus the first two infobox values; the item is cast to
     * ItemDataWord, so it has to be a word item.
     */
    private fun showSettings(item: ItemData3) {
        val setting = HanjaSetting.newInstance(
            item.titles[0] as String,
            item.subtitle,
            UiUtil.list2Text((item as ItemDataWord).wordTexts),
            UiUtil.list2Text(item.extraTexts),
            getInfoboxValue(0),
            getInfoboxValue(1)
        )
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the cost of the fragment not being restored with that state.
        mBaseFragment.requireActivity().supportFragmentManager.beginTransaction()
            .add(setting, "HANJA_SETTING")
            .commitAllowingStateLoss()

    }

    /**
     * Reads values[index] of the first infobox as a number; an empty infobox list, a short values
     * list or a non-numeric value all fall into the catch and give -1.
     */
    fun getInfoboxValue(index: Int): Int {
        return try {
            ((currentItem.itemData.infoboxes[0] as InfoboxData).values[index] as Number).toInt()
        } catch (e: Exception) {
            -1
        }
    }

    override fun applyFont() {
        super.applyFont()

        // Runs after the base fonts so the more-word label ends up in the bundled Quicksand bold
        // face.
        TextUtil.applyFontFromAsset(binding.hanja1TextMoreWord, "font/Quicksand-Bold.ttf")
    }

    fun applyHanjaVisibility() {
        // When HIDE_HANJA is true the character view is gone and its show button appears, and when
        // it is false the reverse; if hanjaView is null nothing changes.
        val forceShow = SharedPreferenceManager.getBoolean(HanjaSetting.HIDE_HANJA, false)
        hanjaView?.apply {
            if (!forceShow) {
                visibility = View.VISIBLE
                binding.hanja1ShowBtn.visibility = View.GONE
            } else {
                visibility = View.GONE
                binding.hanja1ShowBtn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The stroke count and the exam info share the HIDE_STROKE_HANJA flag, so they are hidden and
     * shown together with one reveal button.
     */
    fun applyStrokeVisibility() {
        val forceShow =
            SharedPreferenceManager.getBoolean(HanjaSetting.HIDE_STROKE_HANJA, false)
        binding.hanja1StrokeCount.apply {
            if (!forceShow) {
                visibility = View.VISIBLE
                binding.hanja1ExamInfo.visibility = View.VISIBLE
                binding.hanja1StrokeShowBtn.visibility = View.GONE
            } else {
                visibility = View.GONE
                binding.hanja1ExamInfo.visibility = View.GONE
                binding.hanja1StrokeShowBtn.visibility = View.VISIBLE
            }
        }
    }

    fun applyImageVisibility() {
        // INVISIBLE rather than GONE keeps the background's space, so hiding the image does not
        // shift the card layout.
        val hide = SharedPreferenceManager.getBoolean(HanjaSetting.HIDE_IMG_HANJA, false)
        binding.hanja1Background.apply {
            if (hide) {
                visibility = View.INVISIBLE
            } else visibility = View.VISIBLE
        }
    }

    fun applyMeanVisibility() {
        val hideMean = SharedPreferenceManager.getBoolean(HanjaSetting.HIDE_MEAN_HANJA, false)
        binding.hanja1TextMeanHanja?.apply {

            if (!hideMean) {
                visibility = View.VISIBLE
                binding.hanja1MeanShowBtn.visibility = View.GONE
            } else {
                visibility = View.GONE
                binding.hanja1MeanShowBtn.visibility = View.VISIBLE
            }
        }
    }

    fun applyInfoVisibility() {
        // Unlike the other flags, hiding the infobox empties its container instead of changing its
        // visibility, so showing it again depends on the base updateInfoVisibility rebuilding the
        // views.
        if (!SharedPreferenceManager.getBoolean(HanjaSetting.HIDE_INFO_HANJA, false)) {
            updateInfoVisibility()
            binding.hanja1InfoShowBtn.visibility = View.GONE
        } else {
            infobox.container.removeAllViews()
            binding.hanja1InfoShowBtn.visibility = View.VISIBLE
        }
    }


    /**
     * Wraps the base version so that every refresh of the infobox, including the one from
     * updateDetailVisibility, still honours HIDE_INFO_HANJA.
     */
    override fun updateInfoVisibility() {
        val hideMean = SharedPreferenceManager.getBoolean(HanjaSetting.HIDE_INFO_HANJA, false)
        if (!hideMean) {
            binding.hanja1InfoShowBtn.visibility = View.GONE
            super.updateInfoVisibility()
        } else {
            binding.hanja1InfoShowBtn.visibility = View.VISIBLE
            infobox.container.removeAllViews()
        }
    }

    fun applyGridVisibility() {
        // Defaults to true, so with no stored choice both the main grid and the writing grid are
        // hidden.
        val hideGrid = SharedPreferenceManager.getBoolean(HanjaSetting.HIDE_GRID_HANJA, true)

        binding.hanja1BgGrid?.apply {
            if (!hideGrid) {
                visibility = View.VISIBLE
                binding.hanja1WriteBgGrid.visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
                binding.hanja1WriteBgGrid.visibility = View.INVISIBLE
            }
        }
    }


    fun applyLearnedVisibility() {
        val forceShow =
            SharedPreferenceManager.getBoolean(HanjaSetting.HIDE_SELECT_HANJA, false)
        // With learn levels disabled the method returns before touching the buttons and leaves
        // their visibility as it is.
        if (!AppManager.getConfig().learnLevelEnabled) return

        // INVISIBLE keeps the three buttons' space so the button row keeps its width when they are
        // hidden.
        button_unknown.apply {
            if (!forceShow) visibility = View.VISIBLE
            else visibility = View.INVISIBLE
        }
        button_learn.apply {
            if (!forceShow) visibility = View.VISIBLE
            else visibility = View.INVISIBLE
        }
        button_favorite.apply {
            if (!forceShow) visibility = View.VISIBLE
            else visibility = View.INVISIBLE
        }
    }

    /**
     * Keeps the base listeners and adds throttled ones, so fast repeated taps on these controls
     * run only once.
     */
    override fun bindClickListeners() {
        super.bindClickListeners()
        binding.hanja1ButtonMoreWord.onThrottleClick {
            showDetail()
        }

        binding.hanja1WriteShowBtn.onThrottleClick {
            cycleGridMode()
        }

        binding.hanja1WriteClearBtn.onThrottleClick {
            logGridMode()
        }

        binding.hanja1LayoutMainWord.onThrottleClick{
            onMainWordClick()
        }
    }

    override fun updateDetailVisibility() {
        val currentTime = System.currentTimeMillis()
        // A disabled detail section stays gone and skips the guide logic below as well.
        if (isDetailDisabled) {
            binding.hanja1LayoutDetailWord.visibility = View.GONE
            return
        }
        if (detailExpanded) {
            binding.hanja1LayoutDetailWord.visibility = View.VISIBLE
            // The detail body is loaded only while expanded, so collapsed cards skip loadDetail
            // entirely.
            loadDetail()
            CLog.d("ALEX_LOADING", "LOADED_TIME2 :: ${System.currentTimeMillis() - currentTime}")

            updateInfoVisibility()
        } else {
            binding.hanja1LayoutDetailWord.visibility = View.GONE
        }
        CLog.d("ALEX_LOADING", "LOADED_TIME3 :: ${System.currentTimeMillis() - currentTime}")

        // The example guide shows on at most ten detail refreshes: with a stored count of 9 it
        // shows and stores 10, and from then on the else branch hides it.
        if (SharedPreferenceManager.getInt("example_new_guide_count", 0) < 10 && AppManager.getConfig().exampleGuideEnabled) {
            SharedPreferenceManager.putInt(
                "example_new_guide_count",
                SharedPreferenceManager.getInt("example_new_guide_count", 0) + 1
            )
            binding.hanja1TextEmojiGuide.visibility = View.VISIBLE

            val anim: Animation = AlphaAnimation(1.0f, 0.0f)
            anim.duration = 500

            // REVERSE with repeatCount 5 plays six 500 ms passes, fading out and back in three
            // times over 3 seconds and ending fully opaque.
            anim.repeatMode = Animation.REVERSE
            anim.repeatCount = 5
            binding.hanja1TextEmojiGuide.startAnimation(anim)
        } else {
            binding.hanja1TextEmojiGuide.visibility = View.GONE
        }

    }

    /**
     * The button stays visible in both states; isSelected marks the expanded state and the text
     * label shows only while collapsed.
     */
    fun updateMoreWordButton() {
        if (isDetailDisabled) {
            binding.hanja1ButtonMoreWord.visibility = View.GONE
            return
        }
        if (detailExpanded) {
            binding.hanja1ButtonMoreWord.visibility = View.VISIBLE
            binding.hanja1ButtonMoreWord.isSelected = true
            binding.hanja1TextMoreWord.visibility = View.GONE
        } else {
            binding.hanja1ButtonMoreWord.visibility = View.VISIBLE
            binding.hanja1ButtonMoreWord.isSelected = false
            binding.hanja1TextMoreWord.visibility = View.VISIBLE
        }
    }

    override fun loadQuiz(hanzi: String) {
        super.loadQuiz(hanzi)
        // Each quiz load locks the main scroll view, and enableScroll or closeWriteArea unlocks it
        // again.
        main_scroll.setScrollingEnabled(false)
    }

    override fun loadQuiz(hanzi: String, size: Int, field: WebView) {
        super.loadQuiz(hanzi, size, field)
        main_scroll.setScrollingEnabled(false)
    }

    override fun loadQuizHidden(
        hanzi: String,
        size: Int,
        field: WebView
    ) {
        super.loadQuizHidden(hanzi, size, field)
        main_scroll.setScrollingEnabled(false)
    }

    override fun updateContent(item: Item3) {
        CLog.v("TOM_0808", "updateContent : $this")
        val currentTime = System.currentTimeMillis()
        super.updateContent(item)
        // Called directly rather than through EventBus so that this card alone gets the stored
        // text sizes.
        onHanjaFontSettingEvent(InfoboxSizeEvent()) // Info box setting
        // post runs updateLayout after the current layout pass, once the new content has been
        // measured.
        binding.hanja1LayoutMainWord.post {
            mBaseFragment.mContainer.updateLayout()
        }
        // The writing grid follows the same HIDE_GRID_HANJA default of true as
        // applyGridVisibility, but uses GONE here.
        if (SharedPreferenceManager.getBoolean(
                HanjaSetting.HIDE_GRID_HANJA,
                true,
            )
        ) {
            binding.hanja1WriteBgGrid.visibility = View.GONE
        } else {
            binding.hanja1WriteBgGrid.visibility = View.VISIBLE
        }
        // setOnClickListener replaces any earlier listener, so binding again on every item does
        // not stack handlers; with hanja disabled these controls get no new listeners.
        if (BaseApplication2.getInstance().isHanjaEnabled) {
            binding.hanja1MainWriteBtn.setOnClickListener { openWriteArea() }
            binding.hanja1Setting.setOnClickListener { showSettings(currentItem.itemData) }
            binding.hanja1Setting2.setOnClickListener { showSettings(currentItem.itemData) }
            binding.hanja1WriteCloseBtn.setOnClickListener { closeWriteArea() }
            binding.hanja1WriteAnimation.setOnClickListener { startWriteAnimation() }
            binding.hanja1StopAnimation.setOnClickListener { stopWriteAnimation() }
            binding.hanja1ShowBtn.setOnClickListener { toggleHanjaVisibility() }
            binding.hanja1StrokeShowBtn.setOnClickListener { toggleStrokeVisibility() }
            binding.hanja1MeanShowBtn.setOnClickListener { toggleMeanVisibility() }
            binding.hanja1InfoShowBtn.setOnClickListener { toggleInfoVisibility() }
        }
        // Reapplies the stored hide flags, which also drops any temporary reveals made by the show
        // buttons on the previous item.
        applyHanjaVisibility()
        applyImageVisibility()
        applyGridVisibility()
        applyLearnedVisibility()
        applyMeanVisibility()
        applyStrokeVisibility()
        CLog.d("ALEX_LOADING", "LOADED_TIME :: ${System.currentTimeMillis() - currentTime}")
    }

    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * 자세히 보기 클릭
     */
    fun showDetail() {
        // The toggled value is saved on the Default dispatcher before the state flips on Main, and
        // the work belongs to the fragment's lifecycleScope, so it is cancelled when the fragment
        // is destroyed.
        mBaseFragment.lifecycleScope.launch(Dispatchers.Default) {
            DataManager.saveShowDetail(!detailExpanded)
            withContext(Dispatchers.Main) {
                detailExpanded = !detailExpanded
                updateMoreWordButton()
                updateDetailVisibility()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHanjaFontSettingEvent(event: InfoboxSizeEvent) {
        CLog.v("TOM_0808", "InfoboxSizeEvent : $debugLabel")
        // A fresh InfoBoxModel is loaded on every event so the sizes reflect the latest stored
        // settings.
        val mInfoBoxModel = InfoBoxModel()
        mInfoBoxModel.loadSizes()
        binding.hanja1TextMeanHanja.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            mInfoBoxModel.meanTextSize.toFloat()
        )
        // meanHeight is in dp and converted to pixels; the new LinearLayout params replace any
        // margins or weight set in the layout.
        binding.hanja1TextMeanHanja.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            UiUtil.dpToPx(mInfoBoxModel.meanHeight)
        )

        binding.hanja1StrokeCount.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            mInfoBoxModel.strokeTextSize.toFloat()
        )

        binding.hanja1ExamInfo.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            mInfoBoxModel.examInfoTextSize.toFloat()
        )

        infobox.applySize()
    }

    // Cycles the stored grid mode between 0 and 1.
    private fun cycleGridMode() {
        // Wraps around after 1, so 0 becomes 1 and 1 becomes 0; a stored value above 1 also resets
        // to 0. The mode is applied before it is stored.
        var mode = SharedPreferenceManager.getInt("QUIZ_GRID_MODE", 0)
        mode = ++mode
        if (mode > 1) {
            mode = 0
        }
        applyGridMode(mode)
        SharedPreferenceManager.putInt("QUIZ_GRID_MODE", mode)
    }

    /**
     * Wired to the clear button: it reapplies the stored grid mode without changing it.
     */
    private fun logGridMode() {

        val mode = SharedPreferenceManager.getInt("QUIZ_GRID_MODE", 0)
        CLog.d("ALEX_HANJA", "MODE :: $mode")
        applyGridMode(mode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHanjaSettingEvent(event: HanjaSettingsInitEvent) {
        applyHanjaVisibility()
        applyStrokeVisibility()
        applyMeanVisibility()
        applyInfoVisibility()
        applyImageVisibility()
        applyLearnedVisibility()
        applyGridVisibility()

        // Posting from a MAIN-mode handler delivers the size event to every registered card, this
        // one included, so sizes are refreshed after the visibility pass.
        EventBus.getDefault().post(InfoboxSizeEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHanjaSettingEvent(event: HanjaSettingsEvent) {
        CLog.d("ALEX_HANJA", "SETTINGS EVENT :: ${event.type}")
        // SHOW_REDI maps to the stroke flag, and any other type is ignored.
        when (event.type) {
            HanjaSettingsEvent.Companion.HanjaSettingsType.SHOW_HANJA -> applyHanjaVisibility()
            HanjaSettingsEvent.Companion.HanjaSettingsType.SHOW_REDI -> applyStrokeVisibility()
            HanjaSettingsEvent.Companion.HanjaSettingsType.SHOW_MEAN -> applyMeanVisibility()
            HanjaSettingsEvent.Companion.HanjaSettingsType.SHOW_INFO -> applyInfoVisibility()
            HanjaSettingsEvent.Companion.HanjaSettingsType.SHOW_IMG -> applyImageVisibility()
            HanjaSettingsEvent.Companion.HanjaSettingsType.SHOW_LEARNED -> applyLearnedVisibility()
            HanjaSettingsEvent.Companion.HanjaSettingsType.SHOW_GRID -> applyGridVisibility()
            else -> {}
        }
    }

    /**
     * Undoes openWriteArea step for step and unlocks scrolling.
     */
    private fun closeWriteArea() {
        main_scroll.setScrollingEnabled(true)
        binding.hanja1MainLayout.visibility = View.VISIBLE
        binding.hanja1MainDivider1.visibility = View.VISIBLE
        binding.hanja1WriteLayout.visibility = View.GONE
        binding.containerHanjaInfobox.visibility = View.VISIBLE
    }

    private fun startWriteAnimation() {
        binding.hanja1StopAnimation.visibility = View.VISIBLE
        binding.hanja1WriteAnimation.visibility = View.GONE
        // Plays the stroke animation of the current character at size 300 in the theme's normal
        // content colour inside the writing field, and swaps the start button for the stop button.
        loadAnimationRedical(
            currentItem.content,
            300,
            ThemeManager.getMainContentNormalColorString(),
            binding.hanja1WriteField
        )
    }

    private fun stopWriteAnimation() {
        // Stopping reapplies the stored grid mode to the writing field and swaps the buttons back.
        applyGridMode(SharedPreferenceManager.getInt("QUIZ_GRID_MODE", 0))
        binding.hanja1StopAnimation.visibility = View.GONE
        binding.hanja1WriteAnimation.visibility = View.VISIBLE
    }

    // The toggle helpers clear the hide flag only while the view is refreshed,
    // so the item is revealed without changing the stored setting.
    private fun toggleHanjaVisibility() {
        SharedPreferenceManager.putBoolean(HanjaSetting.HIDE_HANJA, false)
        applyHanjaVisibility()
        SharedPreferenceManager.putBoolean(HanjaSetting.HIDE_HANJA, true)
    }

    private fun toggleStrokeVisibility() {
        SharedPreferenceManager.putBoolean(HanjaSetting.HIDE_STROKE_HANJA, false)
        applyStrokeVisibility()
        SharedPreferenceManager.putBoolean(HanjaSetting.HIDE_STROKE_HANJA, true)
    }

    private fun toggleMeanVisibility() {
        SharedPreferenceManager.putBoolean(HanjaSetting.HIDE_MEAN_HANJA, false)
        applyMeanVisibility()
        SharedPreferenceManager.putBoolean(HanjaSetting.HIDE_MEAN_HANJA, true)
    }

    /**
     * After the flag is set back to true, a later updateInfoVisibility, for example from
     * updateDetailVisibility, empties the infobox again.
     */
    private fun toggleInfoVisibility() {
        SharedPreferenceManager.putBoolean(HanjaSetting.HIDE_INFO_HANJA, false)
        applyInfoVisibility()
        SharedPreferenceManager.putBoolean(HanjaSetting.HIDE_INFO_HANJA, true)
    }

    private fun openWriteArea() {
        // Scrolls to the top before locking, so the writing area is fully in view while scrolling
        // is disabled.
        main_scroll.fullScroll(View.FOCUS_UP)
        main_scroll.setScrollingEnabled(false)
        binding.hanja1MainLayout.visibility = View.GONE
        binding.hanja1WriteLayout.visibility = View.VISIBLE
        binding.hanja1MainDivider1.visibility = View.GONE
        binding.containerHanjaInfobox.visibility = View.GONE
        applyGridMode(SharedPreferenceManager.getInt("QUIZ_GRID_MODE", 0))
        // Posts a guide event and logs the click after the write layout has replaced the main
        // layout and the infobox.
        EventBus.getDefault().post(GuideEvent("category_clicked"))
        EventLogger.sendEventLog("click_hanja_write")
    }
}
