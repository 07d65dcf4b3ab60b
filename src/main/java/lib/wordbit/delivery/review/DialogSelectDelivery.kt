/*
 * Shows a dialog that lets the user pick a review set, open memo, weather, statistics or
 * matching-game screens, or open a category listed under a subject. onViewCreated first builds and
 * themes the fixed sections and the subject and category rows. Then a coroutine counts the entries
 * in each review set off the main thread and writes the counts into the row labels. Choosing a
 * review row hands its DateReview code and count to the onDismiss callback, then closes the
 * dialog. The selected tab is kept in SharedPreferenceManager under KEY_SAVED_DELIVERY_TAB, and
 * updateTabUi reads it back each time it runs.
 */
package lib.wordbit.delivery.review

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Hashtable
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lib.page.core.BaseApplication2
import lib.page.core.SharedPreferenceManager
import lib.page.core.util.BaseCoreDialogFragment
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.ToastUtil2
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.page.core.weather.DialogWeatherSettingCore
import lib.page.core.weather.WeatherActivity
import lib.wordbit.AppManager
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.data.DeliveryDataManager
import lib.wordbit.data.user.DataManager
import lib.wordbit.data.user.DateReview
import lib.wordbit.databinding.DialogSelectDeliveryBinding
import lib.wordbit.databinding.DialogSelectReviewItemBinding
import lib.wordbit.delivery.matching.MatchingGameActivity
import lib.wordbit.delivery.others.DeliCategoryData
import lib.wordbit.delivery.others.DeliveryOthersActivity
import lib.wordbit.events.PreviewMatchEvent
import lib.wordbit.games.ChooseGameActivity
import lib.wordbit.learnstatistics.LearnStatisticsActivity
import lib.wordbit.moreinfo.dao.PreferenceUtils
import lib.wordbit.userdelivery.MemoDeliveryActivity
import lib.wordbit.userdelivery.MyMemoDeliverySettingActivity
import lib.wordbit.userdelivery.UserEditActivity
import lib.wordbit.utils.UiUtil
import lib.wordbit.utils.Util
import org.greenrobot.eventbus.EventBus

class DialogSelectDelivery : BaseCoreDialogFragment() {
    /**
     * Receives the chosen review set: the first argument is a DateReview code, or null when the
     * close button is used; the second is the count loaded for that set, and 0 for the interval,
     * setting and close actions. A row tapped before the counting coroutine finishes passes 0,
     * because the count fields start at 0.
     */
    var onDismiss: ((reviewSetCode: Int?, customReviewSetCode: Int) -> Unit)? = null
    /**
     * Assigned in onCreateView. Every method that touches it must run after that, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogSelectDeliveryBinding

    // 조회 결과를 담을 변수
    var todayLength = 0
    /**
     * The counts are written only by the coroutine in onViewCreated, on the main thread after each
     * IO query returns. The row click listeners read them when a row is chosen.
     */
    var monthLength = 0
    var weekLength = 0
    var yesterDaylength = 0
    var studyLength = 0
    /**
     * The dispatcher that every count query is moved onto, so that no database or file work runs
     * on the main thread.
     */
    val RUNIO = Dispatchers.IO


    private fun setSelect(it: View) {
    }

    fun adaptDarkUiTab() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before the layout is inflated, so any locale it sets is already active when the
        // layout text is resolved.
        Util.applyLanguage(context, AppManager.getSettings().getLanguage())
        binding = DialogSelectDeliveryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters here: initView hides the sections turned off in the config, and the
        // theming and dynamic rows are set up before the coroutine calls updateTabUi and fills the
        // labels.
        initView()
        applyTheme()
        initMatchingGame()
        dynamicInflate()

        // The five queries run one after another, each awaited in turn, so the progress bar stays
        // visible for the total of all five. The block pauses while the lifecycle is below
        // STARTED.
        lifecycleScope.launchWhenStarted {
            val todayAtStartOfDay = Util.getStartOfDay(0)
            // Locale.ENGLISH keeps the eight-digit yyyyMMdd string in ASCII digits whatever the
            // device locale is. The date-based queries receive this string as their reference day.
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
            val today = dateFormat.format(todayAtStartOfDay)

            // withContext runs the query on IO and then resumes on the main thread, so the field
            // is assigned and later read on the main thread.
            todayLength = withContext(RUNIO) { queryTodayCount(today) }
            yesterDaylength = withContext(RUNIO) { queryYesterdayCount(today) }
            weekLength = withContext(RUNIO) { queryWeekCount(today) }
            monthLength = withContext(RUNIO) { queryMonthCount(today) }
            // The study count takes no reference date and passes null to ReviewCounts.
            studyLength = withContext(RUNIO) { queryStudyCount() }


            // Hidden only after all counts are known, so the labels below are never shown half
            // filled.
            binding.loadingProgressBar.setVisibility(View.GONE)
            updateTabUi()

            // UI 업데이트
            binding.textInterval.text = getString(R.string.review_interval_count, PreferenceUtils.getReviewInterval())
            binding.textToday.text = getString(R.string.review_today_history_count, todayLength)
            binding.textYesterday.text = getString(R.string.review_yesterday_history_count, yesterDaylength)
            binding.textWeek.text = getString(R.string.review_week_history_count, weekLength)
            binding.textMonth.text = getString(R.string.review_month_history_count, monthLength)
            binding.textStudy.text = getString(R.string.review_study_history_count, studyLength)
        }

        // 탭 클릭 리스너
        binding.btnStudyDelivery.onThrottleClick {
            // The tab is saved before the UI is refreshed, because updateTabUi reads the choice
            // back from preferences. The choice also survives closing and reopening the dialog.
            SharedPreferenceManager.putInt(KEY_SAVED_DELIVERY_TAB, TAB_STUDY)
            updateTabUi()
        }
        binding.btnDailyDelivery.onThrottleClick {
            SharedPreferenceManager.putInt(KEY_SAVED_DELIVERY_TAB, TAB_DAILY)
            updateTabUi()
        }

        // 아이템 클릭 리스너
        binding.layoutInterval.setOnClickListener {
            // Each review row reports its code with the count it showed, then closes the dialog.
            // The caller learns of the choice only through onDismiss.
            onDismiss?.invoke(DateReview.getIntervalCode(), 0)
            dismiss()
        }

        binding.layoutToday.setOnClickListener {
            onDismiss?.invoke(DateReview.getTodayCode(), todayLength)
            dismiss()
        }

        binding.layoutYesterday.setOnClickListener {
            onDismiss?.invoke(DateReview.getYesterdayCode(), yesterDaylength)
            dismiss()
        }

        binding.layoutWeek.setOnClickListener {
            onDismiss?.invoke(DateReview.getWeekCode(), weekLength)
            dismiss()
        }

        binding.layoutMonth.setOnClickListener {
            onDismiss?.invoke(DateReview.getMonthCode(), monthLength)
            dismiss()
        }

        binding.layoutStudy.setOnClickListener {
            onDismiss?.invoke(DateReview.getStudyCode(), studyLength)
            dismiss()
        }

        binding.layoutSetting.setOnClickListener {
            // The setting row passes 0 as its count because no count exists for it.
            onDismiss?.invoke(DateReview.getSettingCode(), 0)
            dismiss()
        }

        // The memo settings screen opens without closing this dialog, so the user comes back to
        // it.
        binding.fieldMemoSetting.onThrottleClick {
            val intent = Intent(it.context, MyMemoDeliverySettingActivity::class.java)
            it.context.startActivity(intent)
        }

        // Each memo field opens that memo type. Each matching add button opens the editor for the
        // same type instead.
        binding.fieldGoal.onThrottleClick {
            onMemoClick(it.context, "goal")
        }

        binding.btnAddGoal.onThrottleClick {
            onMemoClick(it.context, "goal", true)
        }

        binding.fieldNote.onThrottleClick {
            onMemoClick(it.context, "note")
        }

        binding.btnAddNote.onThrottleClick {
            onMemoClick(it.context, "note", true)
        }

        binding.fieldTodo.onThrottleClick {
            onMemoClick(it.context, "todo")
        }

        binding.btnAddTodo.onThrottleClick {
            onMemoClick(it.context, "todo", true)
        }

        binding.fieldWish.onThrottleClick {
            onMemoClick(it.context, "wish")
        }

        binding.btnAddWish.onThrottleClick {
            onMemoClick(it.context, "wish", true)
        }

        binding.fieldWeatherSetting.onThrottleClick {
            val context = it.context
            // The weather settings dialog opens over this one and does not dismiss it. It gets the
            // current theme colour and checkbox drawable.
            val dialog = DialogWeatherSettingCore(context)
            dialog.setThemeColor(ThemeManager.getThemeBrightColor())
            dialog.setCheckboxRes(ThemeManager.getCheckBoxDrawable())
            dialog.show()
        }

        binding.fieldWeather.onThrottleClick {
            val intent = Intent(it.context, WeatherActivity::class.java)
            // The background colour is a fixed value. The other extras come from ThemeManager, and
            // the game class is passed by name as a string.
            intent.putExtra("bg_color", Color.parseColor("#1d2125"))
            intent.putExtra("btn_bg_res", ThemeManager.getButtonBackgroundResource())
            intent.putExtra("theme_color", ThemeManager.getThemeBrightColor())
            intent.putExtra("checkbox_res", ThemeManager.getCheckBoxDrawable())
            intent.putExtra("chooseGameClass", ChooseGameActivity::class.java.name)
            it.context.startActivity(intent)
            dismiss()
        }

        binding.btnClose.setOnClickListener {
            // A null code tells the listener that no review set was chosen.
            onDismiss?.invoke(null, 0)
            dismiss()
        }
    }

    /**
     * Logs an event named after the type, so "goal" gives "my_delivery_click_goal". With isAdd it
     * opens UserEditActivity and keeps the dialog open. Otherwise it opens MemoDeliveryActivity
     * for that type and dismisses.
     */
    fun onMemoClick(context: Context, type: String, isAdd: Boolean = false) {
        EventLogger.sendEventLog("my_delivery_click_$type")
        if(isAdd) {
            val intent = Intent(context, UserEditActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("save_msg_require", true)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, MemoDeliveryActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
            dismiss()
        }

    }

    /**
     * Only changes visibility: rows hidden here keep their click listeners, and their counts are
     * still queried in onViewCreated.
     */
    fun initView() {
        if (!AppManager.getConfig().reviewEnabled) {
            binding.headerReport.visibility = View.GONE
            binding.layoutReport.visibility = View.GONE

            binding.headerReview.visibility = View.GONE
            binding.layoutInterval.visibility = View.GONE
            binding.lineInterval.visibility = View.GONE

            binding.layoutToday.visibility = View.GONE
            binding.lineToday.visibility = View.GONE

            binding.layoutYesterday.visibility = View.GONE
            binding.lineYesterday.visibility = View.GONE

            binding.layoutWeek.visibility = View.GONE
            binding.lineWeek.visibility = View.GONE


            binding.layoutMonth.visibility = View.GONE
            binding.lineMonth.visibility = View.GONE

            binding.textReport.visibility = View.GONE
            binding.layoutStudy.visibility = View.GONE
        }

        if (!AppManager.getConfig().matchingGameEnabled) {
            binding.headerMatchingGame.visibility = View.GONE
            binding.layoutPreviewMatchingGame.visibility = View.GONE
            binding.lineMatch.visibility = View.GONE
            binding.layoutMatchingGame.visibility = View.GONE
        }
    }

    /**
     * Sets colours for the static layout only. The tab buttons are coloured separately in
     * updateTabUi, and the dynamic rows are themed as they are built.
     */
    private fun applyTheme() {
        binding.fieldRoot.setBackgroundColor(ThemeManager.getRootBackgroundColor())
        binding.fieldTitle.setBackgroundColor(ThemeManager.getThemeBrightColor())
        binding.loadingProgressBar.indeterminateTintList = ColorStateList.valueOf(ThemeManager.getThemeBrightColor())
        ThemeManager.applyButtonTheme(binding.btnClose)

        ThemeManager.applyItemTheme(binding.layoutReport, binding.textReport)
        ThemeManager.applyItemTheme(binding.layoutInterval, binding.textInterval)
        ThemeManager.applyItemTheme(binding.layoutToday, binding.textToday)
        ThemeManager.applyItemTheme(binding.layoutYesterday, binding.textYesterday)
        ThemeManager.applyItemTheme(binding.layoutWeek, binding.textWeek)
        ThemeManager.applyItemTheme(binding.layoutMonth, binding.textMonth)
        ThemeManager.applyItemTheme(binding.layoutStudy, binding.textStudy)

        ThemeManager.applyItemTheme(binding.layoutSetting, binding.textReviewSetting)

        binding.lineMatch.setBackgroundColor(ThemeManager.getUnderlineColor())
        binding.lineInterval.setBackgroundColor(ThemeManager.getUnderlineColor())
        binding.lineToday.setBackgroundColor(ThemeManager.getUnderlineColor())
        binding.lineYesterday.setBackgroundColor(ThemeManager.getUnderlineColor())
        binding.lineWeek.setBackgroundColor(ThemeManager.getUnderlineColor())
        binding.lineMonth.setBackgroundColor(ThemeManager.getUnderlineColor())

        ThemeManager.applyHeaderTheme(binding.headerMemo)
        ThemeManager.applyHeaderTheme(binding.headerWeather)

        ThemeManager.applyItemTheme(binding.fieldMemoSetting, binding.textMemoSetting)
        ThemeManager.applyItemTheme(binding.fieldGoal, binding.textGoal)
        ThemeManager.applyItemTheme(binding.fieldNote, binding.textNote)
        ThemeManager.applyItemTheme(binding.fieldTodo, binding.textTodo)
        ThemeManager.applyItemTheme(binding.fieldWish, binding.textWish)
        ThemeManager.applyItemTheme(binding.fieldWeather, binding.textWeather)
        ThemeManager.applyItemTheme(binding.fieldWeatherSetting, binding.textWeatherSetting)
        binding.lineSetting.setBackgroundColor(ThemeManager.getUnderlineColor())
        binding.lineNote.setBackgroundColor(ThemeManager.getUnderlineColor())
        binding.lineTodo.setBackgroundColor(ThemeManager.getUnderlineColor())
        binding.lineWish.setBackgroundColor(ThemeManager.getUnderlineColor())
        binding.lineEnd.setBackgroundColor(ThemeManager.getUnderlineColor())
    }

    /**
     * The report row is always wired. Subject and category rows are built only when
     * DeliveryDataManager has data. Any exception while building them is printed and swallowed, so
     * the rest of the dialog still works, and rows added before the failure stay on screen.
     */
    private fun dynamicInflate() {
        ThemeManager.applyHeaderTheme(binding.headerReview)
        ThemeManager.applyHeaderTheme(binding.headerReport)
        binding.layoutReport.setOnClickListener {
            context?.startActivity(Intent(context, LearnStatisticsActivity::class.java))
            dismiss()
        }

        if (DeliveryDataManager.hasData()) {
            try {
                getDeliveryDynamicInflate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces any earlier callback: only one listener is held.
     */
    fun addDismissListener(onDismiss: (reviewSetCode: Int?, customReviewSetCode: Int) -> Unit) {
        this.onDismiss = onDismiss
    }

    /**
     * Adds one header layout per subject to layoutDynamic, then places each category under every
     * header whose tag equals its numeric subject_code. A subject_code that is not numeric throws
     * NumberFormatException, which dynamicInflate catches. If either list is null, that step adds
     * nothing.
     */
    fun getDeliveryDynamicInflate() {
        val layoutList = mutableListOf<LinearLayout>()
        val dataManager = DeliveryDataManager.Companion
        val categoryList = dataManager.getInstance().getSubjectList()
        val contentList = dataManager.getInstance().getCategoryList()

        categoryList?.forEach {
            val layout = getHeaderLayout(it)
            binding.layoutDynamic.addView(layout)
            layoutList.add(layout)
        }

        // 각 항목은 subject_code 가 태그와 같은 헤더 아래에 붙는다
        contentList?.forEachIndexed { index, hashtable ->
            CLog.d("DEVLOG", "setDynamicInitView table -> $hashtable")
            layoutList.forEach {
                // The tag is a boxed Int, so == compares by value. A category is inflated
                // separately for each header that matches.
                if (it.tag == hashtable["subject_code"]?.toInt()) {
                    // isLast is judged by position in the whole category list, not within one
                    // header. With three categories under subjects 1, 2 and 1, only index 2 hides
                    // its divider. The only item under subject 2, at index 1, keeps its divider.
                    val view = if (index == contentList.size - 1) {
                        getTextview(hashtable, isLast = true)
                    } else {
                        getTextview(hashtable, false)
                    }
                    it.addView(view)
                }
            }
        }
    }

    /**
     * Returns a vertical container tagged with the subject_code as an Int, or null if that key is
     * missing. Its first child is a themed 26dp title with 14dp side padding, and category rows
     * are appended after it. requireContext throws if the fragment is not attached.
     */
    fun getHeaderLayout(data: Hashtable<String, String>): LinearLayout {
        val headerLayout = LinearLayout(requireContext()).also {
            it.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            it.tag = data["subject_code"]?.toInt()
            it.orientation = LinearLayout.VERTICAL
        }

        TextView(requireContext()).also {
            it.text = data["subject_name"]
            it.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UiUtil.dpToPx(26)
            )
            it.gravity = Gravity.CENTER_VERTICAL
            it.setPadding(UiUtil.dpToPx(14), 0, UiUtil.dpToPx(14), 0)
            headerLayout.addView(it)
            ThemeManager.applyHeaderTheme(it)
        }

        return headerLayout
    }

    /**
     * The local binding shadows the fragment's binding, so inside this method binding means the
     * row layout.
     */
    fun getTextview(data: Hashtable<String, String>, isLast: Boolean): View {
        val binding = DialogSelectReviewItemBinding.inflate(layoutInflater)
        // The icon is looked up by name as "deliv_" plus the trimmed value, in the app's package.
        // Any exception while setting it is ignored. The divider colour is set only when an icon
        // key is present.
        data["icon"]?.let {
            try {
                val fileName = it.trim()
                val id =
                    resources.getIdentifier("deliv_$fileName", "drawable", BaseApplication2.getInstance().packageName)
                binding.itemIconField.setImageResource(id)
            } catch (ignore: Exception) {
            }
            binding.itemLine.setBackgroundColor(ThemeManager.getUnderlineColor())
        }
        binding.itemTextField.text = data["category_name"]

        // Tapping a category opens DeliveryOthersActivity and dismisses the dialog.
        binding.root.setOnClickListener {
            val intent = Intent(context, DeliveryOthersActivity::class.java)

            // The JSON category extra is attached only when both category_code and type parse as
            // integers. Otherwise the activity starts without it.
            data["category_code"]?.toIntOrNull()?.let { categoryCode ->
                data["type"]?.toIntOrNull()?.let { type ->
                    val categoryData = DeliCategoryData(
                        categoryCode,
                        type
                    )

                    val json = Gson().toJson(categoryData)
                    intent.putExtra(DeliveryOthersActivity.getExtraCategoryData(), json)
                }
            }
            context?.startActivity(intent)
            dismiss()
        }

        ThemeManager.applyItemTheme(binding.root, binding.itemTextField)

        if (isLast) {
            binding.itemLine.visibility = View.GONE
        }

        return binding.root
    }


    /**
     * The preview row posts a PreviewMatchEvent on the default EventBus for whatever subscriber
     * handles it. The game row opens MatchingGameActivity only when the play history is non-empty,
     * and shows a toast when it is empty. Both rows dismiss the dialog either way.
     */
    fun initMatchingGame() {
        binding.layoutPreviewMatchingGame.setOnClickListener {
            CLog.d("onClick PreviewMatchGame")
            EventLogger.sendEventLog("preview_match_from_pigeon")
            EventBus.getDefault().post(PreviewMatchEvent())
            dismiss()
        }

        binding.layoutMatchingGame.setOnClickListener {
            CLog.d("onClick MatchGame")

            val list = DataManager.getMatchingGameHistory()
            if (list.isNullOrEmpty()) {
                EventLogger.sendEventLog("match_empty_msg_from_dialog")
                ToastUtil2.message(
                    getString(R.string.matching_game_history_empty_msg),
                    Toast.LENGTH_LONG
                )
            } else {
                EventLogger.sendEventLog("match_from_pigeon")
                val matchIntent = Intent(context, MatchingGameActivity::class.java)
                context?.startActivity(matchIntent)
            }

            dismiss()
        }

        ThemeManager.applyHeaderTheme(binding.headerMatchingGame)
        ThemeManager.applyItemTheme(binding.layoutPreviewMatchingGame, binding.textPreviewMatchingGame)
        ThemeManager.applyItemTheme(binding.layoutMatchingGame, binding.textMatchingGame)
    }

    /**
     * Picks colours in three passes, and each later pass overrides the earlier: theme type, then
     * dark theme, then blueTabStyle. For example, a dark theme5 takes its top text colour from the
     * theme5 branch and its other colours from the dark branch. The selected tab gets the base
     * background and top text colour, and the other tab gets the top background and bottom text
     * colour.
     */
    fun updateTabUi() {
        var baseBgColor = resources.getColor(R.color.bg_content_light, null)
        var targetTopBgColor = Color.parseColor("#41b4d2")
        var targetTopTextColor = Color.parseColor("#4ed3f6")
        var targetBottomTextColor = Color.parseColor("#aeeeff")

        val type = ThemeManager.getThemeType()
        CLog.e("Type : $type")

        // Theme types not listed here keep the initial colours.
        when (type) {
            "theme3", "theme4" -> {
                targetTopBgColor = Color.parseColor("#08bdac")
                targetTopTextColor = Color.parseColor("#04d6c4")
                targetBottomTextColor = Color.parseColor("#8bfbf2")
            }

            "theme5", "theme6" -> {
                targetTopBgColor = Color.parseColor("#e27638")
                targetTopTextColor = Color.parseColor("#fa813d")
                targetBottomTextColor = Color.parseColor("#ffc7a8")
            }

            "theme7", "theme8" -> {
                targetTopBgColor = Color.parseColor("#d66ea2")
                targetTopTextColor = Color.parseColor("#f77cb9")
                targetBottomTextColor = Color.parseColor("#ffc8e3")
            }

            "theme9", "theme10" -> {
                targetTopBgColor = Color.parseColor("#a656d3")
                targetTopTextColor = Color.parseColor("#b75fe9")
                targetBottomTextColor = Color.parseColor("#e3b1ff")
            }

            "theme11", "theme12" -> {
                targetTopBgColor = Color.parseColor("#858585")
                // For these themes only the top text colour depends on dark mode. The dark branch
                // below does not override it.
                targetTopTextColor = Color.parseColor(if (ThemeManager.isDarkTheme()) "#ffffff" else "#121619")
                targetBottomTextColor = Color.parseColor("#cecece")
            }
        }

        if (ThemeManager.isDarkTheme()) {
            baseBgColor = resources.getColor(R.color.bg_content_dark, null)
            targetTopBgColor = Color.parseColor("#353535")
            targetBottomTextColor = Color.parseColor("#a4a4a4")
        }

        if(AppManager.getConfig().blueTabStyle) {
            baseBgColor = Color.WHITE
            targetTopTextColor = Color.parseColor("#1343BF")
            targetTopBgColor = Color.parseColor("#e0e0e0")
            targetBottomTextColor = Color.parseColor("#4a4a4a")
        }

        // With nothing saved, the study tab is the default. Any saved value other than TAB_STUDY
        // shows the daily tab.
        if (SharedPreferenceManager.getInt(KEY_SAVED_DELIVERY_TAB, TAB_STUDY) == TAB_STUDY) {
            binding.fieldStudyTab.visibility = View.VISIBLE
            binding.fieldDailyTab.visibility = View.GONE
            binding.btnStudyDelivery.setBackgroundColor(baseBgColor)
            binding.btnStudyDelivery.setTextColor(targetTopTextColor)
            binding.btnDailyDelivery.setBackgroundColor(targetTopBgColor)
            binding.btnDailyDelivery.setTextColor(targetBottomTextColor)
        } else {
            binding.fieldStudyTab.visibility = View.GONE
            binding.fieldDailyTab.visibility = View.VISIBLE
            binding.btnDailyDelivery.setBackgroundColor(baseBgColor)
            binding.btnDailyDelivery.setTextColor(targetTopTextColor)
            binding.btnStudyDelivery.setBackgroundColor(targetTopBgColor)
            binding.btnStudyDelivery.setTextColor(targetBottomTextColor)
        }
    }

    /**
     * Each query asks ReviewCounts to count one DateReview set relative to the formatted day. The
     * caller runs them on RUNIO.
     */
    private fun queryTodayCount(today: String): Int = ReviewCounts.count(DateReview.getTodayCode(), today)

    private fun queryYesterdayCount(today: String): Int = ReviewCounts.count(DateReview.getYesterdayCode(), today)

    private fun queryWeekCount(today: String): Int = ReviewCounts.count(DateReview.getWeekCode(), today)

    private fun queryMonthCount(today: String): Int = ReviewCounts.count(DateReview.getMonthCode(), today)

    private fun queryStudyCount(): Int = ReviewCounts.count(DateReview.getStudyCode(), null)

    /**
     * The tab values are stored as ints in SharedPreferenceManager under this key. The tab
     * listeners and updateTabUi must use the same key and values.
     */
    companion object {
        const val TAB_STUDY = 0
        const val TAB_DAILY = 1
        const val KEY_SAVED_DELIVERY_TAB = "key_delivery_tab"
    }
}
