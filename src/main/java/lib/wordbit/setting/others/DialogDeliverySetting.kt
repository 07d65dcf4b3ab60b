/*
 * Builds the dialog for delivery and review notification settings. It covers alarm switches and
 * times, the review interval, the maximum review count, two matching-game reminders, and
 * per-category delivery rows built at runtime from stored data. onCreateView inflates the binding.
 * onViewCreated then attaches listeners, applies the theme, fills the fixed rows in initViews and,
 * when DeliveryDataManager reports data, appends category sections through setDynamicInitView.
 * Each change is written to preferences or the user database as soon as it is made. Picker
 * callbacks and onDismiss call DeliveryAlarmManager.setAlarm so schedules follow the stored
 * values.
 */
package lib.wordbit.setting.others

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Hashtable
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lib.page.core.BaseApplication2
import lib.page.core.SharedPreferenceManager
import lib.page.core.util.BaseCoreDialogFragment
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.wordbit.AppManager
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.data.DeliveryDataManager
import lib.wordbit.data.user.DateReview
import lib.wordbit.data.user.SettingDataManager
import lib.wordbit.data.user.UserDBHelper
import lib.wordbit.databinding.DialogDeliverySettingBinding
import lib.wordbit.delivery.DeliveryAlarmManager
import lib.wordbit.delivery.others.DeliveryOthersActivity
import lib.wordbit.delivery.others.ImageExtension
import lib.wordbit.delivery.review.ReviewCounts
import lib.wordbit.moreinfo.dao.PreferenceUtils
import lib.wordbit.popup.DialogMatchingNumberPicker
import lib.wordbit.popup.DialogNumberPicker
import lib.wordbit.popup.DialogStatisticTimePicker
import lib.wordbit.popup.DialogTimePicker
import lib.wordbit.utils.UiUtil
import lib.wordbit.utils.Util

class DialogDeliverySetting : BaseCoreDialogFragment() {
    /**
     * Dispatcher used by initViews for the five review-count queries, so the counting happens off
     * the main thread. The coroutine resumes on the lifecycle scope's main dispatcher to touch
     * views.
     */
    val RUNIO: CoroutineDispatcher = Dispatchers.IO

    /**
     * Assigned in onCreateView. Every other method reads its views through it, so none of them may
     * run before onCreateView has returned.
     */
    lateinit var binding: DialogDeliverySettingBinding

    /**
     * Gives the five preset review-count buttons the theme's background and text color. Which one
     * looks selected is set separately by updateMaxReviewViews through setSelected.
     */
    private fun applyLittleButtonTheme() {
        binding.btnReviewcount3.setBackgroundResource(ThemeManager.getLittleButtonBackground())
        binding.btnReviewcount3.setTextColor(ThemeManager.getLittleButtonTextColor())
        binding.btnReviewcount5.setBackgroundResource(ThemeManager.getLittleButtonBackground())
        binding.btnReviewcount5.setTextColor(ThemeManager.getLittleButtonTextColor())
        binding.btnReviewcount10.setBackgroundResource(ThemeManager.getLittleButtonBackground())
        binding.btnReviewcount10.setTextColor(ThemeManager.getLittleButtonTextColor())
        binding.btnReviewcount20.setBackgroundResource(ThemeManager.getLittleButtonBackground())
        binding.btnReviewcount20.setTextColor(ThemeManager.getLittleButtonTextColor())
        binding.btnReviewcount100.setBackgroundResource(ThemeManager.getLittleButtonBackground())
        binding.btnReviewcount100.setTextColor(ThemeManager.getLittleButtonTextColor())
    }

    /**
     * Themes the title bar and the done button. It is called once from onViewCreated, after the
     * listeners are attached and before initViews fills the rows.
     */
    private fun applyTheme() {
        binding.layoutTitle.setBackgroundColor(ThemeManager.getTitleBackgroundColor())
        ThemeManager.applyButtonTheme(binding.btnDone)
    }

    /**
     * Themes one setting row: root and title through applyItemTheme, summary text color and
     * checkbox drawable. It also repaints the shared container background on every call, so
     * theming any single row is enough to color the container.
     */
    private fun applyThemeButton(root:View, title: TextView, summary: TextView, checkbox: CheckBox) {
        binding.container.setBackgroundColor(ThemeManager.getContainerBackgroundColor())
        ThemeManager.applyItemTheme(root, title)
        summary.setTextColor(ThemeManager.getSummaryTextColor())
        checkbox.setButtonDrawable(ThemeManager.getCheckBoxDrawable())
    }

    /**
     * Fills the fixed rows from stored settings. It runs from onViewCreated and again after the
     * interval and review-time pickers save, so each call rereads storage and rewrites texts and
     * switch states. Click listeners are attached once in setListener, not here. The counts and
     * matching-game rows are filled later, inside a coroutine; everything after that block runs
     * immediately.
     */
    private fun initViews() {
        if (AppManager.getConfig().reviewEnabled) {

        } else {
            // With review disabled, the statistics key is cleared before the rows are hidden. In
            // the coroutine below, the report switch therefore reads an empty value and stays
            // unchecked, and the seeding branch is skipped because reviewEnabled.not() is true.
            SharedPreferenceManager.remove("KEY_STATISTICS_LEARNED")
            binding.headerDaily.visibility = View.GONE
            binding.itemReport.root.visibility = View.GONE
            binding.headerReview.visibility = View.GONE
            binding.itemInterval.root.visibility = View.GONE
            binding.itemToday.root.visibility = View.GONE
            binding.itemYesterday.root.visibility = View.GONE
            binding.itemWeek.root.visibility = View.GONE
            binding.itemMonth.root.visibility = View.GONE
            binding.labelIntervalNoti.visibility = View.GONE
            binding.itemStudy.root.visibility = View.GONE
            binding.labelReviewCount.visibility = View.GONE
            binding.labelReviewCount.visibility = View.GONE
            binding.labelTip.visibility = View.GONE
        }

        // The matching-game header and both of its rows are hidden together.
        // initSettingMatchingGame still fills them, so enabling the feature only needs these views
        // shown.
        if (!AppManager.getConfig().matchingGameEnabled) {
            binding.headerMatchingGame.visibility = View.GONE
            binding.itemPreviewMatchingGame.root.visibility = View.GONE
            binding.itemMatchingGame.root.visibility = View.GONE
        }

        // launchWhenStarted holds the block until the fragment reaches STARTED. The five counts
        // then run one after another on RUNIO, and none of the views below are updated until all
        // five have returned.
        lifecycleScope.launchWhenStarted {
            // The date from Util.getDate(0) as an eight-digit yyyyMMdd key, handed to the four
            // dated count helpers. Locale.ENGLISH keeps the digits ASCII even after onCreateView
            // switched the app language.
            val yyyymmdd = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(Util.getDate(0))
            val todayLength = withContext(RUNIO){todayLength(yyyymmdd)}
            val yesterDayLength = withContext(RUNIO){yesterDaylength(yyyymmdd)}
            val weekLength = withContext(RUNIO){weekLength(yyyymmdd)}
            val monthLength = withContext(RUNIO){monthLength(yyyymmdd)}
            val studyLength = withContext(RUNIO){studyLength()}

            ThemeManager.applyHeaderTheme(binding.headerReview)
            ThemeManager.applyHeaderTheme(binding.headerDaily)

            binding.itemReport.textItemSettingTitle.setText(
                resources.getString(R.string.statistic_learned)
            )
            binding.itemReport.imageItemSettingIcon.setImageResource(R.drawable.deliv_icon_10)

            applyThemeButton(binding.itemReport.root,binding.itemReport.textItemSettingTitle,binding.itemReport.textItemSettingSummary,binding.itemReport.checkItemSettingToggle)

            binding.itemReport.checkItemSettingToggle.visibility = View.VISIBLE
            // This summary is provisional. When review is enabled and a remembered time exists,
            // the block below replaces it with the HH:mm part of KEY_STATISTICS_LEARNED_DUMMY.
            binding.itemReport.textItemSettingSummary.setText("${SettingDataManager.getTodayAlarmTime()} >")

            val statistic_learned = SharedPreferenceManager.getString("KEY_STATISTICS_LEARNED", "")
            CLog.d("GHLEE", "SharedPreferenceManager time $statistic_learned")
            binding.itemReport.checkItemSettingToggle.setClickable(true)
            // The report switch is checked exactly when KEY_STATISTICS_LEARNED holds a non-empty
            // string. The toggle listener in setListener adds or removes that key to match.
            binding.itemReport.checkItemSettingToggle.setChecked(statistic_learned.isNullOrEmpty().not())
            binding.itemReport.underline.setBackgroundColor(ThemeManager.getUnderlineColor())

            // KEY_STATISTICS_LEARNED_DUMMY remembers the last chosen report time even while the
            // switch is off, so switching it on again can restore that time.
            val statistic_learned_dummy = SharedPreferenceManager.getString("KEY_STATISTICS_LEARNED_DUMMY", "")
            // There are three cases. Review enabled with a remembered time shows that time. Review
            // disabled changes nothing here. Review enabled with no remembered time is treated as
            // first use: the switch is checked and both keys are seeded with today at 22:00.
            if (statistic_learned_dummy.isNullOrEmpty().not() || AppManager.getConfig().reviewEnabled.not()) {
                if(AppManager.getConfig().reviewEnabled){
                    // Values written by this class have the form yyyy-MM-dd HH:mm. Characters 11
                    // to 15 are therefore the time: a stored yyyy-MM-dd 22:00 is shown as 22:00 >.
                    binding.itemReport.textItemSettingSummary.setText(statistic_learned_dummy?.substring(11,16)+" >")
                }
            } else {
                binding.itemReport.checkItemSettingToggle.setChecked(true)
                binding.itemReport.textItemSettingSummary.setText("22:00 >")
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                val sdf1 = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                // Formats today's date, appends 22:00 and parses the result, giving today at 22:00
                // in the default time zone. The same formatted string goes into both keys, so they
                // start out equal.
                val date =
                    sdf.parse(sdf1.format(System.currentTimeMillis()) + " " + "22:00")
                SharedPreferenceManager.putString(
                    "KEY_STATISTICS_LEARNED",
                    sdf.format(date)
                )
                SharedPreferenceManager.putString(
                    "KEY_STATISTICS_LEARNED_DUMMY",
                    sdf.format(date)
                )
            }

            // 매칭 게임
            initSettingMatchingGame()

            // 복습 알림 간격
            binding.itemInterval.textItemSettingTitle.setText(
                getString(R.string.review_interval)
            )
            binding.itemInterval.imageItemSettingIcon.setImageResource(R.drawable.deliv_icon_04)

            // 오늘의 복습
            binding.itemToday.textItemSettingTitle.setText(
                getString(R.string.review_today_history_count, todayLength)
            )
            // The titles carrying counts are set only when the coroutine finishes. The summaries
            // and switches of the same rows are set synchronously further down, so on screen the
            // times can appear before the counts do.
            binding.itemToday.imageItemSettingIcon.setImageResource(R.drawable.deliv_icon_05)

            // 어제의 복습
            binding.itemYesterday.textItemSettingTitle.setText(
                getString(R.string.review_yesterday_history_count, yesterDayLength)
            )
            binding.itemYesterday.imageItemSettingIcon.setImageResource(R.drawable.deliv_icon_06)

            // 이번주 복습
            binding.itemWeek.textItemSettingTitle.setText(
                getString(R.string.review_week_history_count, weekLength)
            )
            binding.itemWeek.imageItemSettingIcon.setImageResource(R.drawable.deliv_icon_07)

            // 이번달 복습
            binding.itemMonth.textItemSettingTitle.setText(
                getString(R.string.review_month_history_count, monthLength)
            )
            binding.itemMonth.imageItemSettingIcon.setImageResource(R.drawable.deliv_icon_08)

            // 학습한 전체 단어 복습
            binding.itemStudy.textItemSettingTitle.setText(
                getString(R.string.review_study_history_count, studyLength)
            )
            binding.itemStudy.imageItemSettingIcon.setImageResource(R.drawable.deliv_icon_09)
        }

        // 복습 알림 간격
        binding.itemInterval.textItemSettingSummary.setText(
            getString(
                R.string.txt_review_interval,
                PreferenceUtils.getReviewInterval()
            ) + " >"
        )
        // The interval summary above reads PreferenceUtils.getReviewInterval(), while this switch
        // reads SettingDataManager. The interval length and whether the interval alarm is on are
        // kept in two separate stores.
        binding.itemInterval.checkItemSettingToggle.visibility = View.VISIBLE
        binding.itemInterval.checkItemSettingToggle.setChecked(SettingDataManager.isIntervalAlarmOn())
        applyThemeButton(binding.itemInterval.root,binding.itemInterval.textItemSettingTitle,binding.itemInterval.textItemSettingSummary,binding.itemInterval.checkItemSettingToggle)

        // 오늘의 복습
        binding.itemToday.textItemSettingSummary.setText("${SettingDataManager.getTodayAlarmTime()} >")
        // Every review row follows the same pattern: summary from the stored HH:mm, visible switch
        // from the stored flag, then the row theme. showTimePicker tells the rows apart by their
        // summary TextView, so these views must stay distinct.
        binding.itemToday.checkItemSettingToggle.visibility = View.VISIBLE
        binding.itemToday.checkItemSettingToggle.setChecked(SettingDataManager.isTodayAlarmOn())
        applyThemeButton(binding.itemToday.root,binding.itemToday.textItemSettingTitle,binding.itemToday.textItemSettingSummary,binding.itemToday.checkItemSettingToggle)

        // 어제의 복습
        binding.itemYesterday.textItemSettingSummary.setText("${SettingDataManager.getYesterdayAlarmTime()} >")
        binding.itemYesterday.checkItemSettingToggle.visibility = View.VISIBLE
        binding.itemYesterday.checkItemSettingToggle.setChecked(SettingDataManager.isYesterdayAlarmOn())
        applyThemeButton(binding.itemYesterday.root,binding.itemYesterday.textItemSettingTitle,binding.itemYesterday.textItemSettingSummary,binding.itemYesterday.checkItemSettingToggle)

        // 이번주 복습
        binding.itemWeek.textItemSettingSummary.setText("${SettingDataManager.getWeekAlarmTime()} >")
        binding.itemWeek.checkItemSettingToggle.visibility = View.VISIBLE
        binding.itemWeek.checkItemSettingToggle.setChecked(SettingDataManager.isWeekAlarmOn())
        applyThemeButton(binding.itemWeek.root,binding.itemWeek.textItemSettingTitle,binding.itemWeek.textItemSettingSummary,binding.itemWeek.checkItemSettingToggle)

        // 이번달 복습
        binding.itemMonth.textItemSettingSummary.setText("${SettingDataManager.getMonthAlarmTime()} >")
        binding.itemMonth.checkItemSettingToggle.visibility = View.VISIBLE
        binding.itemMonth.checkItemSettingToggle.setChecked(SettingDataManager.isMonthAlarmOn())
        applyThemeButton(binding.itemMonth.root,binding.itemMonth.textItemSettingTitle,binding.itemMonth.textItemSettingSummary,binding.itemMonth.checkItemSettingToggle)

        // 학습한 전체 단어 복습
        binding.itemStudy.textItemSettingSummary.setText("${SettingDataManager.getStudyAlarmTime()} >")
        binding.itemStudy.checkItemSettingToggle.visibility = View.VISIBLE
        binding.itemStudy.checkItemSettingToggle.setChecked(SettingDataManager.isStudyAlarmOn())
        applyThemeButton(binding.itemStudy.root,binding.itemStudy.textItemSettingTitle,binding.itemStudy.textItemSettingSummary,binding.itemStudy.checkItemSettingToggle)

        // The review-count label and buttons are themed on every initViews call. Their selection
        // is then restored from the stored count by updateMaxReviewViews.
        binding.labelReviewCount.setTextColor(ThemeManager.getLabelTextColor())
        applyLittleButtonTheme()

        updateMaxReviewViews()

        // Underlines of the fixed review rows. The report row's underline is colored inside the
        // coroutine, and matching-game and category underlines are colored by their own init
        // methods.
        binding.itemInterval.underline.setBackgroundColor(ThemeManager.getUnderlineColor())
        binding.itemToday.underline.setBackgroundColor(ThemeManager.getUnderlineColor())
        binding.itemYesterday.underline.setBackgroundColor(ThemeManager.getUnderlineColor())
        binding.itemWeek.underline.setBackgroundColor(ThemeManager.getUnderlineColor())
        binding.itemMonth.underline.setBackgroundColor(ThemeManager.getUnderlineColor())
        binding.itemStudy.underline.setBackgroundColor(ThemeManager.getUnderlineColor())

    }

    /**
     * Attached once from onViewCreated. Every handler writes to storage immediately instead of
     * waiting for the done button. Switch changes reach the alarm schedule when onDismiss calls
     * setAlarm, while the time pickers also reschedule right away.
     */
    private fun setListener() {
        // report
        binding.itemReport.checkItemSettingToggle.setOnClickListener {
            // A CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new state the user just chose.
            if (binding.itemReport.checkItemSettingToggle.isChecked) {
                val timeChangedDay = Calendar.getInstance()
                val simpleDataFormatYYMMDD = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val simpleDataFormatYYMMDDHHMM = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                val simpleDataFormatHHMM = SimpleDateFormat("HH:mm", Locale.US)

                // Keeps the remembered hour and minute but moves them to today. A dummy value of
                // yyyy-MM-dd 22:00 saved on an earlier day becomes today's date at 22:00. This
                // expects KEY_STATISTICS_LEARNED_DUMMY to hold the yyyy-MM-dd HH:mm form that
                // initViews and showPickerDialog write.
                val yymmdd = simpleDataFormatYYMMDD.format(System.currentTimeMillis())
                val hhmm =
                    simpleDataFormatHHMM.format(
                        simpleDataFormatYYMMDDHHMM.parse(
                            SharedPreferenceManager.getString(
                                "KEY_STATISTICS_LEARNED_DUMMY",
                                ""
                            )
                        )
                    )
                timeChangedDay.time =
                    simpleDataFormatYYMMDDHHMM.parse("$yymmdd $hhmm")

                SharedPreferenceManager.putString(
                    "KEY_STATISTICS_LEARNED",
                    simpleDataFormatYYMMDDHHMM.format(timeChangedDay.time)
                )
            } else {
                // Only the active key is removed. The dummy key keeps the time, so switching on
                // again restores it through the branch above.
                SharedPreferenceManager.remove("KEY_STATISTICS_LEARNED")
            }
            // Logged in both branches with the final checked state, so the event records on and
            // off alike.
            EventLogger.sendAddEventLog(
                "delivery_count_report_0523",
                binding.itemReport.checkItemSettingToggle.isChecked
            )
        }

        // Tapping the row body opens the report time picker, while tapping the switch only
        // toggles. The two gestures are separate handlers.
        binding.itemReport.root.setOnClickListener {
            showPickerDialog()
        }

        // The optional callback runs before dismiss(). onDismiss then reschedules alarms, so the
        // callback sees the stored settings but runs before that rescheduling.
        binding.btnDone.setOnClickListener {
            CLog.e("settingDoneListener :: $settingDoneListener")
            settingDoneListener?.invoke()
            dismiss()
        }
        // Each review row opens the time picker. The summary TextView passed in is the only thing
        // showTimePicker uses to decide which stored time to read and write.
        binding.itemInterval.root.setOnClickListener { showNumberPicker() }
        binding.itemToday.root.setOnClickListener { showTimePicker(binding.itemToday.textItemSettingSummary) }
        binding.itemYesterday.root.setOnClickListener {
            showTimePicker(binding.itemYesterday.textItemSettingSummary)
        }
        binding.itemWeek.root.setOnClickListener { showTimePicker(binding.itemWeek.textItemSettingSummary) }
        binding.itemMonth.root.setOnClickListener { showTimePicker(binding.itemMonth.textItemSettingSummary) }
        binding.itemStudy.root.setOnClickListener { showTimePicker(binding.itemStudy.textItemSettingSummary) }

        // These switches only store their flag and set no alarm themselves. The schedule is
        // updated when the dialog closes and onDismiss calls DeliveryAlarmManager.setAlarm.
        binding.itemInterval.checkItemSettingToggle.setOnClickListener {
            SettingDataManager.setIntervalAlarmOn(binding.itemInterval.checkItemSettingToggle.isChecked)
        }
        binding.itemToday.checkItemSettingToggle.setOnClickListener {
            SettingDataManager.setTodayAlarmOn(binding.itemToday.checkItemSettingToggle.isChecked)
        }
        binding.itemYesterday.checkItemSettingToggle.setOnClickListener {
            SettingDataManager.setYesterdayAlarmOn(binding.itemYesterday.checkItemSettingToggle.isChecked)
        }
        binding.itemWeek.checkItemSettingToggle.setOnClickListener {
            SettingDataManager.setWeekAlarmOn(binding.itemWeek.checkItemSettingToggle.isChecked)
        }
        binding.itemMonth.checkItemSettingToggle.setOnClickListener {
            SettingDataManager.setMonthAlarmOn(binding.itemMonth.checkItemSettingToggle.isChecked)
        }
        binding.itemStudy.checkItemSettingToggle.setOnClickListener {
            SettingDataManager.setStudyAlarmOn(binding.itemStudy.checkItemSettingToggle.isChecked)
        }

        // Each preset button stores its count and redraws the selection at once. These five values
        // are the only ones updateMaxReviewViews can highlight.
        binding.btnReviewcount3.setOnClickListener {
            PreferenceUtils.setMaxReviewCount(3)
            updateMaxReviewViews()
        }
        binding.btnReviewcount5.setOnClickListener {
            PreferenceUtils.setMaxReviewCount(5)
            updateMaxReviewViews()
        }
        binding.btnReviewcount10.setOnClickListener {
            PreferenceUtils.setMaxReviewCount(10)
            updateMaxReviewViews()
        }
        binding.btnReviewcount20.setOnClickListener {
            PreferenceUtils.setMaxReviewCount(20)
            updateMaxReviewViews()
        }
        binding.btnReviewcount100.setOnClickListener {
            PreferenceUtils.setMaxReviewCount(100)
            updateMaxReviewViews()
        }
    }


    /**
     * Makes a vertical section for one subject, headed by a themed 26dp text with 14dp side
     * padding. The tag is subject_code parsed to Int, or null if the key is missing, and
     * setDynamicInitView matches each user category's subject_code against it. A non-numeric code
     * throws from toInt(), and onViewCreated catches that.
     */
    fun getHeaderLayout(data: Hashtable<String, String>):LinearLayout{
        val layout = LinearLayout(requireContext())
        layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout.tag = data["subject_code"]?.toInt()
        layout.orientation = LinearLayout.VERTICAL

        val textView = TextView(requireContext())
        textView.setText(data["subject_name"])
        textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,UiUtil.dpToPx(26))
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setPadding(UiUtil.dpToPx(14),0,UiUtil.dpToPx(14),0)
        layout.addView(textView)
        ThemeManager.applyHeaderTheme(textView)
        return layout
    }

    /**
     * Builds one category row from a table of strings. The icon comes from the category's image
     * name, the switch from enable being 1, the title from category_name and the summary from
     * default_time. Clicking opens the time picker only when both category_code and default_time
     * are present. Every call inflates and returns a new view.
     */
    fun inflateSettingItem(table: Hashtable<String, String>):View?{
        val item = layoutInflater.inflate(R.layout.item_review_setting,null)
        val icon = item.findViewById<ImageView>(R.id.image_item_setting_icon)
        val item_title = item.findViewById<TextView>(R.id.text_item_setting_title)
        val item_summary = item.findViewById<TextView>(R.id.text_item_setting_summary)
        val item_toggle = item.findViewById<CheckBox>(R.id.check_item_setting_toggle)
        val item_line = item.findViewById<View>(R.id.underline)

        // The !! requires category_code in every user-category row; a missing key throws here,
        // before the row is built.
        val category = DeliveryDataManager.getInstance().getCategoryImageName(table["category_code"]!!)
        category?.let {
            try {
                // The drawable is looked up by name as deliv_ plus the trimmed image name in the
                // application's package. getIdentifier returns 0 when nothing matches, and any
                // exception while setting the icon is swallowed so the row still appears.
                val resId = resources.getIdentifier("deliv_" + it.trim(), "drawable", BaseApplication2.getInstance().packageName)
                icon.setImageResource(resId)
            }catch (e:Exception){

            }
        }
        item_toggle.visibility = View.VISIBLE
        item_toggle.isClickable = true
        item_toggle.setButtonDrawable(ThemeManager.getCheckBoxDrawable())
        // An enable value of 1 gives checked and any other number gives unchecked. A missing key
        // gives unchecked, and a non-numeric value throws from toInt().
        item_toggle.isChecked = table["enable"]?.let { it.toInt() == 1 } ?: false
        item_title.text = table["category_name"]
        table["default_time"]?.let {
            item_summary.setText("$it >")
        }
        // The listener is attached after the initial isChecked assignment above, so building the
        // row does not write to the database. The enabled flag goes into the database as 1 or 0,
        // with 1 used as the category code if it is missing, and the event name embeds the code.
        item_toggle.setOnCheckedChangeListener { compoundButton, isChekd ->
            if(isChekd){
                UserDBHelper.getInstance().setCategoryEnabled(table["category_code"] ?: "1","1")
            }else{
                UserDBHelper.getInstance().setCategoryEnabled(table["category_code"] ?: "1","0")
            }
            EventLogger.sendAddEventLog(
                "delivery_count_${table["category_code"]}_0519",
                isChekd
            )
        }
        ThemeManager.applyItemTheme(item,item_title)

        item.setOnClickListener {
            val subject_code: String = table["category_code"] ?: return@setOnClickListener
            val default_time: String = table["default_time"] ?: return@setOnClickListener
            showDeliveryNumberPicker(item_summary, subject_code, default_time)
        }
        applyThemeButton(item,item_title,item_summary,item_toggle)
        item_line.setBackgroundColor(ThemeManager.getUnderlineColor())
        return item
    }



    /**
     * Opens DialogTimePicker seeded from the category's HH:mm default time. Parsing HH:mm alone
     * yields that time on the epoch date, which is reformatted as the yyyy-MM-dd HH:mm string the
     * picker takes. On change, the picked hour and minute are joined as HH:mm, shown in the row,
     * saved for the category and alarms are rescheduled at once. Nothing happens without an
     * attached activity.
     */
    private fun showDeliveryNumberPicker(titleSummary: TextView, subject_code: String, default_time: String) {
        activity?.let {
            val timeText = SimpleDateFormat("HH:mm", Locale.US).parse(default_time)
            val timeFormatYYDDMMHHMM = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(timeText)

            val dialog = DialogTimePicker(it, timeFormatYYDDMMHHMM)
            dialog.setOnTimeChanged { date, timezoneOffset ->
                val timeChangedCal = Calendar.getInstance()
                timeChangedCal.time = date
                CLog.d("GHLEE", "HOUR_OF_DAY "+ timeChangedCal[Calendar.HOUR_OF_DAY])
                CLog.d("GHLEE", "time "+ timeChangedCal[Calendar.HOUR_OF_DAY])
                val time = String.format(
                    "%s:%s",
                    ImageExtension.toTwoDigits(timeChangedCal[Calendar.HOUR_OF_DAY]),
                    ImageExtension.toTwoDigits(timeChangedCal[Calendar.MINUTE])
                )
                CLog.d("GHLEE", "time "+ time)
                titleSummary.setText(time +" >")
                UserDBHelper.getInstance().setCategoryTime(subject_code, time)
                DeliveryAlarmManager.setAlarm(it)
            }
            dialog.show()
        }
    }

    /**
     * Fills the review matching-game row from PreferenceUtils and wires its switch and click. The
     * click reads the interval fresh from preferences rather than the intervalTime captured here,
     * so the picker always starts from the last saved value.
     */
    fun initReviewMatchingGame(){
        val rootView = binding.itemMatchingGame.root
        val icon: ImageView = rootView.findViewById(R.id.image_item_setting_icon)
        val item_title: TextView = rootView.findViewById(R.id.text_item_setting_title)
        val item_summary: TextView = rootView.findViewById(R.id.text_item_setting_summary)
        val item_checkbox:CheckBox = rootView.findViewById(R.id.check_item_setting_toggle)
        val underLineView:View = rootView.findViewById(R.id.underline)
        var intervalTime = PreferenceUtils.getMatchingGameInterval()

        item_title.setText(resources.getString(R.string.title_matching_game))
        // Intervals are stored in units of hourInMillis. Integer division gives whole hours, and
        // exactly 1 picks the singular string. For example, 3 * hourInMillis gives 3 and the
        // plural form.
        if((intervalTime/DeliveryOthersActivity.hourInMillis).toInt() == 1){
            item_summary.setText(resources.getString(R.string.one_hour_repeat_setence,intervalTime/DeliveryOthersActivity.hourInMillis)+" >")
        }else{
            item_summary.setText(resources.getString(R.string.hour_repeat_setence,intervalTime/DeliveryOthersActivity.hourInMillis)+" >")
        }
        icon.setImageResource(R.drawable.matching_game_setting_icon)

        item_checkbox.visibility = View.VISIBLE
        item_checkbox.isClickable = true
        item_checkbox.setButtonDrawable(ThemeManager.getCheckBoxDrawable())
        item_checkbox.isChecked = PreferenceUtils.isMatchingGameOn() == true
        // Attached after the initial isChecked assignment, so filling the row logs no event and
        // writes nothing. Only user changes store the flag and send match_user_on or
        // match_user_off.
        item_checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                EventLogger.sendEventLog("match_user_on")
                PreferenceUtils.setMatchingGameOn(true)
            }else{
                EventLogger.sendEventLog("match_user_off")
                PreferenceUtils.setMatchingGameOn(false)
            }
        }
        ThemeManager.applyItemTheme(rootView,item_title)
        rootView.setOnClickListener {
            showMatchingNumberPicker(item_summary,PreferenceUtils.getMatchingGameInterval())
        }
        applyThemeButton(rootView, item_title, item_summary, item_checkbox)
        underLineView.setBackgroundColor(ThemeManager.getUnderlineColor())
    }

    /**
     * Shared by both matching-game rows. isReviewGame, true by default, picks which interval and
     * next-time preferences receive the picked hour count. The summary is then refreshed by
     * reading the stored interval back, so it shows exactly what was saved. With no context no
     * dialog is created and nothing happens.
     */
    private fun showMatchingNumberPicker(titleSummary: TextView, startTime: Long, isReviewGame: Boolean = true) {
        val dialog = context?.let { DialogMatchingNumberPicker(it, startTime) }
        dialog?.setListener {
            CLog.d("GHLEE", "select time - ? $it")
            val calendar = Calendar.getInstance()
            // The next run is now plus the picked number of hours. The interval is stored as hours
            // * hourInMillis, which is the same unit the summaries divide by.
            calendar.add(Calendar.HOUR,it)
            if(isReviewGame){
                PreferenceUtils.setMatchingGameInterval(it * DeliveryOthersActivity.hourInMillis)
                PreferenceUtils.setNextMatchingGameTime(calendar.timeInMillis)
            }else{
                PreferenceUtils.setPreviewMatchingGameInterval(it * DeliveryOthersActivity.hourInMillis)
                PreferenceUtils.setPreviewMatchingGameNextTime(calendar.timeInMillis)
            }


            // Reading back a pick of 1 stores 1 * hourInMillis, divides back to 1 and takes the
            // singular string. A pick of 4 divides back to 4 and takes the plural string.
            val intervalTime = if(isReviewGame) PreferenceUtils.getMatchingGameInterval() else PreferenceUtils.getPreviewMatchingGameInterval()
            if((intervalTime/DeliveryOthersActivity.hourInMillis).toInt() == 1){
                titleSummary.setText(resources.getString(R.string.one_hour_repeat_setence,intervalTime/DeliveryOthersActivity.hourInMillis)+" >")
            }else{
                titleSummary.setText(resources.getString(R.string.hour_repeat_setence,intervalTime/DeliveryOthersActivity.hourInMillis)+" >")
            }
        }
        dialog?.show()
    }

    /**
     * Fills the preview matching-game row the same way as the review row, but bound to the preview
     * preferences and event names. Its click passes false, so picks go to the preview interval and
     * next time.
     */
    fun initPreviewMatchingGame(){
        val rootView = binding.itemPreviewMatchingGame.root
        val icon: ImageView = rootView.findViewById(R.id.image_item_setting_icon)
        val item_title: TextView = rootView.findViewById(R.id.text_item_setting_title)
        val item_summary: TextView = rootView.findViewById(R.id.text_item_setting_summary)
        val item_checkbox:CheckBox = rootView.findViewById(R.id.check_item_setting_toggle)
        val underLineView:View = rootView.findViewById(R.id.underline)
        var intervalTime = PreferenceUtils.getPreviewMatchingGameInterval()

        item_title.setText(resources.getString(R.string.title_preview_matching_game))
        if((intervalTime/DeliveryOthersActivity.hourInMillis).toInt() == 1){
            item_summary.setText(resources.getString(R.string.one_hour_repeat_setence,intervalTime/DeliveryOthersActivity.hourInMillis)+" >")
        }else{
            item_summary.setText(resources.getString(R.string.hour_repeat_setence,intervalTime/DeliveryOthersActivity.hourInMillis)+" >")
        }
        icon.setImageResource(R.drawable.matching_game_setting_icon)

        item_checkbox.visibility = View.VISIBLE
        item_checkbox.isClickable = true
        item_checkbox.setButtonDrawable(ThemeManager.getCheckBoxDrawable())
        item_checkbox.isChecked = PreferenceUtils.isPreviewMatchingGameOn() == true
        item_checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                EventLogger.sendEventLog("preivew_match_user_on")
                PreferenceUtils.setPreviewMatchingGameOn(true)
            }else{
                EventLogger.sendEventLog("preview_match_user_off")
                PreferenceUtils.setPreviewMatchingGameOn(false)
            }
        }
        ThemeManager.applyItemTheme(rootView,item_title)
        rootView.setOnClickListener {
            showMatchingNumberPicker(item_summary,PreferenceUtils.getPreviewMatchingGameInterval(),false)
        }
        applyThemeButton(rootView, item_title, item_summary, item_checkbox)
        underLineView.setBackgroundColor(ThemeManager.getUnderlineColor())
    }

    /**
     * Called from the initViews coroutine after the counts are computed, so both matching-game
     * rows are refilled, and their listeners replaced, on every initViews call. The preview row is
     * filled before the review row.
     */
    fun initSettingMatchingGame(){
        ThemeManager.applyHeaderTheme(binding.headerMatchingGame)
        initPreviewMatchingGame()
        initReviewMatchingGame()
    }

    /**
     * Seeds the picker with the stored review interval. Saving stores the new value and reruns
     * initViews, which redraws the summary and also starts a fresh count coroutine. Nothing
     * happens when the fragment has no context.
     */
    private fun showNumberPicker() {
        val dialog = context?.let { DialogNumberPicker(it, PreferenceUtils.getReviewInterval()) }
        dialog?.valueListener = {
            PreferenceUtils.setReviewInterval(it)
            initViews()
        }
        dialog?.show()
    }

    /**
     * The picker starts from KEY_STATISTICS_LEARNED, with the dummy value passed as the fallback
     * default. A picked time is written in full to both keys and shown as HH:mm. Alarms are
     * rescheduled immediately rather than waiting for onDismiss.
     */
    fun showPickerDialog() {
        val learned = SharedPreferenceManager.getString("KEY_STATISTICS_LEARNED", SharedPreferenceManager.getString("KEY_STATISTICS_LEARNED_DUMMY",""))
        val dialog = activity?.let { DialogStatisticTimePicker(it, learned,false) }

        dialog?.setOnTimeChanged { date, timezoneOffset ->
            val timeChangedCal = Calendar.getInstance()
            timeChangedCal.time = date
            val time = String.format(
                "%s:%s",
                ImageExtension.toTwoDigits(timeChangedCal[Calendar.HOUR_OF_DAY]),
                ImageExtension.toTwoDigits(timeChangedCal[Calendar.MINUTE])
            )
            binding.itemReport.textItemSettingSummary.setText(time +" >")
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
            SharedPreferenceManager.putString(
                "KEY_STATISTICS_LEARNED",
                sdf.format(date)
            )
            SharedPreferenceManager.putString(
                "KEY_STATISTICS_LEARNED_DUMMY",
                sdf.format(date)
            )
            CLog.d("GHLEE", "time ${SharedPreferenceManager.getString("KEY_STATISTICS_LEARNED", "없음")}")
            CLog.d("GHLEE", "dummytime  ${SharedPreferenceManager.getString("KEY_STATISTICS_LEARNED_DUMMY", "없음")}")

            activity?.let {
                DeliveryAlarmManager.setAlarm(it)
            }
        }
        dialog?.show()
    }

    /**
     * Maps the given summary TextView to its row by identity, and the same chain in the callback
     * chooses the setter. Any other view reads today's time and saves nothing. After saving,
     * alarms are rescheduled and initViews redraws all summaries instead of this method setting
     * the text.
     */
    private fun showTimePicker(textView: TextView) {
        var timeText = "ERROR"
         if(textView == binding.itemToday.textItemSettingSummary) {
            timeText =  SettingDataManager.getTodayAlarmTime()
        }else if(textView == binding.itemYesterday.textItemSettingSummary) {
            timeText =  SettingDataManager.getYesterdayAlarmTime()
        }else if(textView == binding.itemWeek.textItemSettingSummary){
            timeText =  SettingDataManager.getWeekAlarmTime()
        }else if(textView == binding.itemMonth.textItemSettingSummary){
            timeText =  SettingDataManager.getMonthAlarmTime()
        }else if(textView == binding.itemStudy.textItemSettingSummary){
            timeText =  SettingDataManager.getStudyAlarmTime()
        }else{
             timeText =  SettingDataManager.getTodayAlarmTime()
         }

        activity?.let {
            // The stored value is HH:mm. Parsing it alone gives that time on the epoch date, and
            // reformatting produces the yyyy-MM-dd HH:mm string DialogTimePicker is given.
            val timeText = SimpleDateFormat("HH:mm", Locale.US).parse(timeText)
            val timeFormatYYDDMMHHMM = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(timeText)
            val dialog = DialogTimePicker(it, timeFormatYYDDMMHHMM)
            dialog.setOnTimeChanged { date, timezoneOffset ->
                val timeChangedCal = Calendar.getInstance()
                timeChangedCal.time = date
                val time = String.format(
                    "%s:%s",
                    ImageExtension.toTwoDigits(timeChangedCal[Calendar.HOUR_OF_DAY]),
                    ImageExtension.toTwoDigits(timeChangedCal[Calendar.MINUTE])
                )
                if(textView == binding.itemToday.textItemSettingSummary) {
                    SettingDataManager.setTodayAlarmTime(time)
                }else if(textView == binding.itemYesterday.textItemSettingSummary) {
                    SettingDataManager.setYesterdayAlarmTime(time)
                }else if(textView == binding.itemWeek.textItemSettingSummary){
                    SettingDataManager.setWeekAlarmTime(time)
                }else if(textView == binding.itemMonth.textItemSettingSummary){
                    SettingDataManager.setMonthAlarmTime(time)
                }else if(textView == binding.itemStudy.textItemSettingSummary){
                    SettingDataManager.setStudyAlarmTime(time)
                }
                DeliveryAlarmManager.setAlarm(it)
                initViews()
            }
            dialog.show()
        }
    }

    /**
     * Clears all five buttons, then selects the one equal to the stored count. A stored value
     * outside 3, 5, 10, 20 and 100 leaves every button unselected.
     */
    private fun updateMaxReviewViews() {
        binding.btnReviewcount3.setSelected(false)
        binding.btnReviewcount5.setSelected(false)
        binding.btnReviewcount10.setSelected(false)
        binding.btnReviewcount20.setSelected(false)
        binding.btnReviewcount100.setSelected(false)

        when (PreferenceUtils.getMaxReviewCount()) {
            3 -> binding.btnReviewcount3.setSelected(true)
            5 -> binding.btnReviewcount5.setSelected(true)
            10 -> binding.btnReviewcount10.setSelected(true)
            20 -> binding.btnReviewcount20.setSelected(true)
            100 -> binding.btnReviewcount100.setSelected(true)
        }
    }


    /**
     * Optional callback set by the host. Only the done button invokes it; closing the dialog any
     * other way skips it, although onDismiss still reschedules alarms.
     */
    var settingDoneListener: (() -> Unit)? = null

    /**
     * Util.setLocale runs with the saved language before inflating, so the layout's strings are
     * resolved after the language change. The binding is inflated without a parent and its root is
     * returned as the dialog's view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Util.setLocale(context, AppManager.getSettings().getLanguage())
        binding = DialogDeliverySettingBinding.inflate(layoutInflater,null,false)
        return binding.getRoot()
    }

    /** The alarms follow the switches and times changed here once the dialog closes. */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The context check skips rescheduling once the fragment is detached. Otherwise alarms are
        // rebuilt from stored settings on every dismissal, whatever closed the dialog.
        context?.let { DeliveryAlarmManager.setAlarm(it) }
    }

    /**
     * The order is listeners, theme, fixed rows, then category sections. Exceptions from building
     * the category sections are printed and swallowed, so the fixed rows stay usable when the
     * subject data is malformed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListener()
        applyTheme()
        initViews()
        if(DeliveryDataManager.hasData()){
            try {
                setDynamicInitView()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Each dated count passes a DateReview period code and the yyyyMMdd string to
     * ReviewCounts.count. These helpers run on RUNIO from initViews.
     */
    private fun todayLength(today: String): Int = ReviewCounts.count(DateReview.getTodayCode(), today)

    private fun yesterDaylength(today: String): Int = ReviewCounts.count(DateReview.getYesterdayCode(), today)

    private fun weekLength(today: String): Int = ReviewCounts.count(DateReview.getWeekCode(), today)

    private fun monthLength(today: String): Int = ReviewCounts.count(DateReview.getMonthCode(), today)

    /**
     * The all-studied count passes null instead of a date string.
     */
    private fun studyLength(): Int = ReviewCounts.count(DateReview.getStudyCode(), null)

    /**
     * Adds one header section per subject to dynamicContainer and keeps a list of them. Then, for
     * each user-category row, it adds a newly built item under every section whose tag equals that
     * row's subject_code as Int. A category matching no section is not shown. Sections follow the
     * subject-list order and items follow the user-category order; map is used only for its side
     * effects.
     */
    fun setDynamicInitView(){
        var linearLayouts = ArrayList<LinearLayout>()
        val category_list = DeliveryDataManager.getInstance().getSubjectList()
        val user_category = UserDBHelper.getInstance().getUserCategories()
        category_list?.map {
            val temp = getHeaderLayout(it)
            binding.dynamicContainer.addView(temp)
            linearLayouts.add(temp)
        }
        user_category?.map {
            CLog.d("GHLEE","setDynamicInitView table -> $it")
            linearLayouts.map {parent->
                if(parent.tag == it["subject_code"]?.toInt()){
                    parent.addView(inflateSettingItem(it))
                }
            }
        }
    }
}
