/*
 * Runs a word-matching round. A view model supplies a list of items, and each item becomes one row
 * with a word button on the left and a meaning button on the right. The word comes from a shuffled
 * list, so the two buttons in a row usually belong to different items. Taps reach the view model
 * by row index, and its event flow is collected and handed to onMatchEvent. This class handles
 * sounds, speech, Lottie animations and the per-word study marks. Content comes from JSON in the
 * launching intent or from a random draw, and every content emission rebuilds the rows. Closing,
 * whether by completion or the done button, logs the entry source, may push the next scheduled
 * round forward, and shows an ad before finishing with a result.
 */
package lib.wordbit.delivery.matching

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Calendar

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import lib.page.core.SharedPreferenceManager
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.ToastUtil2
import lib.page.core.util.Utils
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.wordbit.AppManager
import lib.wordbit.LockScreenActivity2
import lib.wordbit.R
import lib.wordbit.aichatbot.AiActivity
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.data3.Item3
import lib.wordbit.data.user.EditedDataManager
import lib.wordbit.databinding.ActivityMatchingGameBinding
import lib.wordbit.databinding.ItemMatchingGameBinding
import lib.wordbit.databinding.ItemMatchingHintBinding
import lib.wordbit.delivery.others.DeliveryOthersActivity
import lib.wordbit.editedlist.ContentPopupActivity
import lib.wordbit.games.AlphaCrossActivity
import lib.wordbit.games.animateBottomLayout
import lib.wordbit.games.markTimeAttackNewSeasonBannerSeen
import lib.wordbit.games.showTimeAttackNewSeason
import lib.wordbit.games.startChooseGame
import lib.wordbit.moreinfo.dao.PreferenceUtils
import lib.wordbit.setting.others.DialogDeliverySetting
import lib.wordbit.utils.Extensions
import lib.wordbit.utils.MatchGameNotiWorker
import lib.wordbit.utils.SyncedCounter
import lib.wordbit.utils.TagsHandler
import lib.wordbit.utils.UiUtil

import org.greenrobot.eventbus.EventBus

/**
 * Back presses are ignored and every finish reports delivery_done, so the user leaves through the
 * screen's own buttons or by completing the round, not with the back key.
 */
class MatchingGameActivity : LockScreenActivity2() {

    lateinit var binding: ActivityMatchingGameBinding
    lateinit var viewModel: MatchingViewModel
    /**
     * Filled on each doVibrate call from the system service that fits the API level, and stays
     * null until the first call.
     */
    var vibrator: Vibrator? = null
    /**
     * One binding per problem row, in the same order as the content list. A position here is
     * therefore the index passed to the view model and looked up in solvedIndexList.
     */
    var inflateviewList = ArrayList<ItemMatchingGameBinding>()

    /**
     * Read once when the activity is constructed, defaulting to on. It gates both the sound
     * effects and the spoken words, and btnResponseSound keeps it in step with the stored
     * preference.
     */
    var isUserOnResponseSound = SharedPreferenceManager.getBoolean(USER_SETTING_RESPONSE_MATCHING_GAME, true)

    var soundPool: SoundPool? = null
    /**
     * Sound ids in the load order of prepareSoundPool: 0 clear, 1 wrong answer, 2 right answer, 3
     * click. Callers pick a sound by position, for example 3 for the tap sound.
     */
    var soundIds = arrayListOf<Int>()
    var selectAnim: Animation? = null
    var wrongAnim: Animation? = null
    /**
     * Set to the number of rows each time the content is rebuilt. checkSolveAllProblem treats zero
     * as every problem being solved.
     */
    var problemCount: Int = 0


    /**
     * Result launchers must be registered before the activity reaches STARTED, which is why both
     * are property initializers. When this one returns, every row's study marks are reread, and a
     * round with no problems left is closed through finishMatchingGame on the main dispatcher.
     */
    private val activityResultForWrong =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            fun(result: ActivityResult) {
                inflateviewList.forEach {
                    updateButtons(it, it.textMatchContent.tag as Int)
                }

                lifecycleScope.launch(Dispatchers.Main) {
                    if (checkSolveAllProblem()) {
                        finishMatchingGame()
                    }
                }
            })

    /**
     * Launched by showHintDialog. The content popup can change a word's marks or bookmark, so on
     * return each row is refreshed from the item id stored in its word text's tag.
     */
    private val activityResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            fun(result: ActivityResult) {
                inflateviewList.forEach {
                    updateButtons(it, it.textMatchContent.tag as Int)
                }
            })

    companion object {
        private val USER_SETTING_RESPONSE_MATCHING_GAME = "USER_SETTING_RESPONSE_MATCHING_GAME"
        // Preference key for the my-list checkbox. It is public, while the sound key stays
        // private.
        val USER_SETTING_MYLIST_VISBIBLE = "USER_SETTING_MYLIST_VISBIBLE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding and view model must exist before initView and observeContent run, because
        // both observe view model data.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_matching_game)
        binding.lifecycleOwner = this
        viewModel = ViewModelProvider(this).get(MatchingViewModel::class.java)

        initView()
        // The content observer is attached before any data is requested, so the first emission
        // already builds the rows.
        observeContent()
        clickListener()
        getEventFlow()
        EventLogger.sendEventLog("ai_chat_btn_delivery_show")

        // Notification launches carry the round as JSON, which is deserialized with a TypeToken so
        // Gson keeps the element type. Every other launch asks the view model for a random set.
        if (intent.getBooleanExtra("from_noti", false)) {
            val data = intent.getStringExtra("data")
            if (data != null) {
                EventLogger.sendEventLog("match_from_noti")
                val type = object : TypeToken<List<MatchingGameData>>() {}.type
                val dataList = Gson().fromJson<List<MatchingGameData>>(data, type) as ArrayList<MatchingGameData>
                viewModel.updateContent(dataList)
            }
        } else {
            viewModel.getRandomData()
        }
        prepareSoundPool()
        // preloadAds uses the same keys and raw resources as the later showNativeAd calls.
        preloadAds()
        // Takes four callbacks: show the banner, hide it, wire its close button, and wire a tap on
        // the banner itself. Both wired handlers log, mark the banner seen on the main dispatcher
        // and hide it, and the tap also opens AlphaCrossActivity.
        showTimeAttackNewSeason(
            lifecycleScope,
            this,
            { binding.gameTimeAttackNewSeasonBanner.root.visibility = View.VISIBLE },
            { binding.gameTimeAttackNewSeasonBanner.root.visibility = View.GONE },
            {
                binding.gameTimeAttackNewSeasonBanner.close.onThrottleClick {
                    EventLogger.sendEventLog("time_attack_new_season_banner_close")

                    lifecycleScope.launch(Dispatchers.Main) {
                        markTimeAttackNewSeasonBannerSeen()
                    }

                    binding.gameTimeAttackNewSeasonBanner.root.visibility = View.GONE
                }
            },
            {
                binding.gameTimeAttackNewSeasonBanner.root.onThrottleClick {
                    EventLogger.sendEventLog("time_attack_new_season_banner_click")

                    lifecycleScope.launch(Dispatchers.Main) {
                        markTimeAttackNewSeasonBannerSeen()
                    }

                    binding.gameTimeAttackNewSeasonBanner.root.visibility = View.GONE
                    startActivity(Intent(this, AlphaCrossActivity::class.java))
                }
            }
        )
        updateBannerBottom(binding.fieldRoot, binding.adView.root.id, binding.fieldContent.id)
    }

    /**
     * Every close path, including both ad callbacks, goes through here, so the caller always
     * receives RESULT_OK with delivery_done set to true.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("delivery_done", true)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * The body is empty and does not call super, so the back key does nothing on this screen.
     */
    @Deprecated("This method has been deprecated in favor of using the\n      {@link OnBackPressedDispatcher} via {@link #getOnBackPressedDispatcher()}.\n      The OnBackPressedDispatcher controls how back button events are dispatched\n      to one or more {@link OnBackPressedCallback} objects.")
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()

        // Ids are zeroed before the pool is released. The pool reference is then cleared, so later
        // play calls made through soundPool?. do nothing.
        soundIds.forEachIndexed { index, i ->
            soundIds[index] = 0
        }

        soundPool?.release()
        soundPool = null
    }

    override fun onResume() {
        super.onResume()

        // When Utils.hasOverlay returns false, a one-time pass suppresses the restrict banner for
        // exactly one resume and is consumed here. Without the pass, the banner is shown, and both
        // its body and its close button lead to the permission request.
        if (!Utils.hasOverlay(this)) {
            if (SharedPreferenceManager.getBoolean("ONETIME_FREE_PASS", false)) {
                SharedPreferenceManager.putBoolean("ONETIME_FREE_PASS", false)
            } else {
            EventLogger.sendEventLog("show_restrict")
            binding.fieldRestrictMode.root.visibility = View.VISIBLE
            binding.fieldRestrictMode.textDesc.text =
                resources.getString(lib.page.core.R.string.txt_restrict_action_msg) + "  >"
            binding.fieldRestrictMode.root.onThrottleClick {
                EventLogger.sendEventLog("click_restrict")
                startPermissionRequest(MatchingGameActivity::class.java.getName(), fromRestrictMode = true)
            }
            binding.fieldRestrictMode.btnClose.onThrottleClick {
                // The pass is set before leaving for the permission screen, which keeps the banner
                // from reappearing on the very next resume.
                SharedPreferenceManager.putBoolean("ONETIME_FREE_PASS", true)
                EventLogger.sendEventLog("click_restrict_close")
                binding.fieldRestrictMode.root.visibility = View.GONE
                startPermissionRequest(MatchingGameActivity::class.java.getName(), fromRestrictMode = true)
            }
            }
        } else {
            // When the overlay check passes, the banner is hidden, which also clears one left
            // visible by an earlier resume.
            binding.fieldRestrictMode.root.visibility = View.GONE
        }
    }

    /**
     * Logged when the user leaves the activity by their own action, such as pressing Home.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        EventLogger.sendEventLog("match_leave")
    }

    private fun initView() {
        initSettingTime()
        userSoundSetting()

        // The solve count is shown with a plus sign, so a count of 3 reads +3.
        viewModel.solveCount.observe(this) {
            binding.txtScreenReviewCount.text = "+" + it
        }

        // The checkbox state is restored before its listener is attached, so restoring it does not
        // fire the listener or rewrite the preference.
        binding.checkMatchGame.isChecked = SharedPreferenceManager.getBoolean(USER_SETTING_MYLIST_VISBIBLE, false)
        checkboxListener()
        selectAnim = AnimationUtils.loadAnimation(this, R.anim.match_select_ani)
        wrongAnim = AnimationUtils.loadAnimation(this, R.anim.match_wrong_ani)

        SyncedCounter.increment()

        checkPhoneCallPermission()
    }

    /**
     * Plays the sound at position v of soundIds at full volume on both channels, priority 0, no
     * loop and normal rate, but only when response sound is on. The launch runs the call on the
     * main dispatcher.
     */
    fun PlaySoundpoolsWithCororutine(v: Int) {
        if (isUserOnResponseSound) {
            lifecycleScope.launch(Dispatchers.Main) {
                soundPool?.play(soundIds[v], 1f, 1f, 0, 0, 1f)
            }
        }
    }

    /**
     * Speech goes through AppManager.playTts under the same switch, so muting stops both the
     * effects and the spoken words.
     */
    fun playTTSWithCoroutine(ttsData: String) {
        if (isUserOnResponseSound) {
            lifecycleScope.launch(Dispatchers.Main) {
                AppManager.playTts(ttsData)
            }
        }
    }

    /**
     * True only when problemCount is zero. A fresh set of n rows starts at n.
     */
    fun checkSolveAllProblem(): Boolean {
        return problemCount == 0
    }

    fun checkboxListener() {
        // The new state is stored first. When checked, the my-list buttons appear only on rows
        // whose index is in viewModel.solvedIndexList. When unchecked, they are hidden on every
        // row.
        binding.checkMatchGame.setOnCheckedChangeListener { buttonView, isChecked ->
            SharedPreferenceManager.putBoolean(USER_SETTING_MYLIST_VISBIBLE, isChecked)

            if (isChecked) {
                inflateviewList.forEachIndexed { index, it ->
                    if (viewModel.solvedIndexList.indexOf(index) != -1) {
                        CLog.d("GHLEE", "널이 아닌 푼 문제임")
                        it.layoutMylistBtnMother.visibility = View.VISIBLE
                    }
                }
            } else {
                inflateviewList.forEach {
                    it.layoutMylistBtnMother.visibility = View.GONE
                }
            }
        }
    }

    fun clickListener() {
        binding.btnHint.setOnClickListener {
            showHintDialog()
        }
        binding.textDelivery.setOnClickListener {
            // Shows the hint bubble for three seconds. The timer runs on lifecycleScope, so it
            // stops when the activity is destroyed.
            binding.layoutHintDialog.visibility = View.VISIBLE
            binding.textDelivery.isSelected = true
            lifecycleScope.launch(Dispatchers.Main) {
                delay(3000L)
                binding.layoutHintDialog.visibility = View.GONE
                binding.textDelivery.isSelected = false
            }
        }

        binding.btnSwitch.setOnClickListener {
            // Asks for a new random set. The content observer then removes and rebuilds all rows.
            viewModel.getRandomData()
        }

        binding.btnSetting.setOnClickListener {
            val dialogDeliverySetting = DialogDeliverySetting()
            dialogDeliverySetting.show(supportFragmentManager, "DialogSettingReview")

            // Set after show(). It refreshes the interval text once the dialog reports that its
            // settings are saved.
            dialogDeliverySetting.settingDoneListener = {
                initSettingTime()
            }
        }

        binding.containerBottom.btnPlayGame.onThrottleClick {
            this@MatchingGameActivity.startChooseGame()
            EventLogger.sendEventLog("start_game_from_match_game")
        }

        binding.containerBottom.txtBtnDone.setOnClickListener {
            // The log key comes from the first true launch extra, checked in the order
            // from_delivery, from_noti, from_icon. It stays match_done when none is set.
            var feedKey = "match_done"
            if (intent.getBooleanExtra("from_delivery", false)) {
                feedKey = "delivery_match_done"

                // Example with an interval of 2 and a stored next time of 100 at a current time of
                // 105: the loop stores 102, then 104, then 106, and stops. The schedule keeps its
                // spacing instead of restarting from now.
                while (PreferenceUtils.getNextMatchingGameTime() <= System.currentTimeMillis()) {
                    // 다음 매칭 게임 시간이 현재 이후가 될 때까지 간격만큼 미룬다.
                    PreferenceUtils.setNextMatchingGameTime(PreferenceUtils.getNextMatchingGameTime() + PreferenceUtils.getMatchingGameInterval().toLong())
                }
            } else if (intent.getBooleanExtra("from_noti", false)) {
                feedKey = "noti_match_done"
            } else if (intent.getBooleanExtra("from_icon", false)) {
                feedKey = "icon_match_done"
            }
            EventLogger.sendEventLog(feedKey)
            // The screen closes only from the ad callback, after the done-ad flow returns.
            showNativeAd(
                "match_done",
                R.raw.matching_game_postpone,
                null,
                "",
                false
             ) { _ ->
                finish()
            }
        }

        binding.btnResponseSound.setOnClickListener {
            // Flips the switch and its stored preference, and the icon is redrawn through
            // userSoundSetting at the end.
            if (isUserOnResponseSound) {
                isUserOnResponseSound = false
                SharedPreferenceManager.putBoolean(USER_SETTING_RESPONSE_MATCHING_GAME, false)
            } else {
                isUserOnResponseSound = true
                SharedPreferenceManager.putBoolean(USER_SETTING_RESPONSE_MATCHING_GAME, true)
            }
            // Solved rows get a replacement word-button listener. Like the one from
            // inflateProblemLayout, it reports the tap, plays the tap sound and speaks the word,
            // but it starts no Lottie animation. It also passes the displayed word text as the
            // selection instead of the item's mean.
            viewModel.content.value!!.forEachIndexed { index, _ ->
                val itemBinding = inflateviewList[index]
                if (viewModel.solvedIndexList.indexOf(index) != -1) {
                    itemBinding.btnMatchContent.setOnClickListener {
                        viewModel.setNowSelectContentWord(itemBinding.textMatchContent.text as String?)
                        viewModel.userDoingSelectBtn(index, null)

                        PlaySoundpoolsWithCororutine(3)
                        var word = itemBinding.textMatchContent.text.toString()

                        // Speech prefers the item's TTS text, looked up by the id in the tag, and
                        // falls back to the displayed word.
                        var data: Item3? = null
                        if (itemBinding.textMatchContent.tag is Int) {
                            val tag = itemBinding.textMatchContent.tag as Int
                            data = WordBitItemManger.getItem(tag)
                        }
                        if (data != null && data.getTtsText() != null) {
                            word = data.getTtsText()!!
                        }
                        // isTtsDisabled is checked at tap time, so a settings change takes effect
                        // without rebuilding rows.
                        if (!AppManager.getSettings().isTtsDisabled)
                            playTTSWithCoroutine(word)
                    }
                }
            }

            userSoundSetting()
        }

        binding.containerBottom.sliderThumb.onThrottleClick {
            EventLogger.sendEventLog("ai_chat_btn_delivery_click")
            startActivity(Intent(this@MatchingGameActivity, AiActivity::class.java))
        }
        // The empty exception handler keeps a failure in the bottom bar animation from crashing
        // the activity. updateBottomLayout is passed as the layout callback, and the final block
        // brings the chatbot Lottie above its siblings.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            lifecycle.animateBottomLayout(
                activity = this@MatchingGameActivity,
                btnPlayGame = binding.containerBottom.btnPlayGame,
                sliderThumb = binding.containerBottom.sliderThumb,
                aiChatbotLottie = binding.containerBottom.aiChatbotLottie,
                aiChatbotButton = binding.containerBottom.aiChatbotButton,
                updateUI = ::updateBottomLayout
            ) {
                binding.containerBottom.aiChatbotLottie.bringToFront()
            }
        }
    }

    /**
     * Rewires the constraints of the three bottom controls into one row. With the AI button shown,
     * the order is slider, done, play game, with a 16dp end margin on play game. Otherwise the
     * order is mirrored to play game, done, slider, with a 16dp start margin. The tooltip and its
     * icon switch horizontal bias between 1 and 0.82 and between 0 and 0.18, following the side
     * play game is on.
     */
    private fun updateBottomLayout(isAiBtnShow: Boolean) {
        val sliderThumb = binding.containerBottom.sliderThumb
        val done = binding.containerBottom.btnDone
        val playGame = binding.containerBottom.btnPlayGame
        val tooltip = binding.containerBottom.tooltip
        val tooltipIcon = binding.containerBottom.imageView13

        var paramSlider: ConstraintLayout.LayoutParams
        var paramDone: ConstraintLayout.LayoutParams
        var paramPlay: ConstraintLayout.LayoutParams

        if (isAiBtnShow){
            paramSlider = sliderThumb.layoutParams as ConstraintLayout.LayoutParams
            paramSlider.also {
                it.bottomToBottom = done.id
                // Anchors belonging to the other arrangement are cleared with UNSET. Because the
                // params objects are changed in place, links from an earlier call would otherwise
                // remain next to the new ones.
                it.endToEnd = ConstraintLayout.LayoutParams.UNSET
                it.startToEnd = ConstraintLayout.LayoutParams.UNSET
                it.endToStart = done.id
                it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // Assigning the params back is what requests a new layout. Changing them in place
            // alone would not.
            sliderThumb.layoutParams = paramSlider

            paramDone = done.layoutParams as ConstraintLayout.LayoutParams
            paramDone.also {
                it.endToStart = playGame.id
                it.startToEnd = sliderThumb.id
                it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            done.layoutParams = paramDone


            paramPlay = playGame.layoutParams as ConstraintLayout.LayoutParams
            paramPlay.also {
                it.bottomToBottom = done.id
                it.endToStart = ConstraintLayout.LayoutParams.UNSET
                it.startToStart = ConstraintLayout.LayoutParams.UNSET
                it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

                it.startToEnd = done.id
                it.topToTop = done.id
                it.marginEnd = UiUtil.dpToPx(16)
                it.marginStart = 0
            }
            playGame.layoutParams = paramPlay

            (tooltip.layoutParams as ConstraintLayout.LayoutParams).also {
                it.horizontalBias = 1f
            }.run {
                tooltip.layoutParams = this
            }
            (tooltipIcon.layoutParams as ConstraintLayout.LayoutParams).also {
                it.horizontalBias = 0.82f
            }.run {
                tooltipIcon.layoutParams = this
            }
        } else {
            paramSlider = sliderThumb.layoutParams as ConstraintLayout.LayoutParams
            paramSlider.also {
                it.bottomToBottom = done.id
                it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                it.startToEnd = done.id
                it.endToStart = ConstraintLayout.LayoutParams.UNSET
                it.startToStart = ConstraintLayout.LayoutParams.UNSET
            }
            sliderThumb.layoutParams = paramSlider

            paramDone = done.layoutParams as ConstraintLayout.LayoutParams
            paramDone.also {
                it.endToStart = sliderThumb.id
                it.startToEnd = playGame.id
                it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            done.layoutParams = paramDone


            paramPlay = playGame.layoutParams as ConstraintLayout.LayoutParams
            paramPlay.also {
                it.bottomToBottom = done.id
                it.endToStart = done.id
                it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                it.endToEnd = ConstraintLayout.LayoutParams.UNSET
                it.startToEnd = ConstraintLayout.LayoutParams.UNSET
                it.topToTop = done.id
                it.marginEnd = 0
                it.marginStart = UiUtil.dpToPx(16)
            }
            playGame.layoutParams = paramPlay


            (tooltip.layoutParams as ConstraintLayout.LayoutParams).also {
                it.horizontalBias = 0.0f
            }.run {
                tooltip.layoutParams = this
            }
            (tooltipIcon.layoutParams as ConstraintLayout.LayoutParams).also {
                it.horizontalBias = 0.18f
            }.run {
                tooltipIcon.layoutParams = this
            }
        }
    }

    /**
     * The vibrator is fetched again on every call: API 31 and up use VibratorManager's default
     * vibrator, and older versions use the legacy service. API 26 and up vibrate with a 500 ms
     * one-shot at default amplitude, and below that the older duration overload gives the same 500
     * ms.
     */
    fun doVibrate() {
        if (Build.VERSION.SDK_INT >= 31) {
            val vibratorManager = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        }

        if (Build.VERSION.SDK_INT >= 26) {
            vibrator!!.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator!!.vibrate(500)
        }
    }


    /**
     * Completion counterpart of the done button. It uses the same source-dependent log key with a
     * complete suffix and the same forward push of the next round time for delivery launches, and
     * then calls saveNextDelivery.
     */
    fun finishMatchingGame() {
        var feedKey = "match_complete"
        if (intent.getBooleanExtra("from_delivery", false)) {
            feedKey = "delivery_match_complete"

            while (PreferenceUtils.getNextMatchingGameTime() <= System.currentTimeMillis()) {
                // 다음 매칭 게임 시간이 현재 이후가 될 때까지 간격만큼 미룬다.
                PreferenceUtils.setNextMatchingGameTime(PreferenceUtils.getNextMatchingGameTime() + PreferenceUtils.getMatchingGameInterval().toLong())
            }
            // Runs after the loop. When the intent has is_delivery, it replaces the pushed time
            // with one counted from now.
            saveNextDelivery()

        } else if (intent.getBooleanExtra("from_noti", false)) {
            feedKey = "noti_match_complete"
        } else if (intent.getBooleanExtra("from_icon", false)) {
            feedKey = "icon_match_complete"
        }

        EventLogger.sendEventLog(feedKey)
        playTTSWithCoroutine("")

        // After the completion ad flow returns, a MatchNudgeEvent tagged match is posted on the
        // default EventBus, and then the screen closes.
        showNativeAd(
            "match_complete",
            R.raw.match_finish_lottie,
            null,
            "",
            false) { _ ->
            EventBus.getDefault().post(
                MatchNudgeEvent("match")
            )

            finish()
        }
    }

    fun getEventFlow() {
        // Every event from viewModel.flowEvent is logged and handed to onMatchEvent, within
        // Extensions.repeatOnStarted.
        Extensions.repeatOnStarted(this) {
            viewModel.flowEvent.collect { event ->
                CLog.d("GHLEE", "flowEvent $event")
                onMatchEvent(event)
            }
        }
    }

    /**
     * Builds one row. The left button shows the word of shuffledMainContent and the right button
     * shows the mean of gamedata, so a row usually pairs different items and the player matches
     * across rows. Both buttons report the row's index, one as the content side and the other as
     * the mean side.
     */
    fun inflateProblemLayout(
        gamedata: MatchingGameData,
        shuffledMainContent: MatchingGameData?,
        index: Int
    ): ItemMatchingGameBinding {

        val item = ItemMatchingGameBinding.inflate(layoutInflater).also { itemBinding ->
            itemBinding.root.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
            (itemBinding.btnMatchContent.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The params are changed in place. The row is not attached yet, so they take
                // effect at its first layout.
                setMargins(UiUtil.dpToPx(10), UiUtil.dpToPx(8), 0, 0)
            }

            (itemBinding.btnMatchMean.layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(0, UiUtil.dpToPx(8), UiUtil.dpToPx(10), 0)
            }

            // My-list buttons start hidden, and checkboxListener later shows them on solved rows.
            itemBinding.layoutMylistBtnMother.visibility = View.GONE

            // tagString and tagId are captured by the click handlers below. With no shuffled entry
            // they stay empty and 0, and the word text and tag are never set.
            var tagString = ""
            var tagId = 0
            if (shuffledMainContent != null) {
                tagId = shuffledMainContent.itemId
                var string = TagsHandler.toPlainText(shuffledMainContent.word)
                tagString = string
                itemBinding.textMatchContent.text = string
                // The item id kept in this tag is what the result launchers and the sound toggle
                // read later to find the word again.
                itemBinding.textMatchContent.tag = shuffledMainContent.itemId
                updateButtons(itemBinding, shuffledMainContent.itemId)
            }

            if (viewModel.bigLanguage) {
                itemBinding.textMatchMean.setLineSpacing(0f, 0.8f)
            }

            // With TTS disabled, the mean is reduced to plain text. Otherwise
            // TagsHandler.toMeanText formats it.
            var meanString = if(AppManager.getSettings().isTtsDisabled) TagsHandler.toPlainText(gamedata.mean)
            else TagsHandler.toMeanText(gamedata.mean)

            itemBinding.textMatchMean.text = meanString
            // Each button has two Lottie views that play in sequence. A tap rewinds both and shows
            // the first; when the first ends, it hides itself and starts the second, which hides
            // itself when it ends. The listeners are added once here, so they do not stack up on
            // repeated taps.
            itemBinding.lottieContent2.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    itemBinding.lottieContent2.visibility = View.GONE
                }
            })
            itemBinding.lottieContent.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    itemBinding.lottieContent.visibility = View.GONE
                    itemBinding.lottieContent2.visibility = View.VISIBLE
                    startAnimationWithCoroutine(itemBinding.lottieContent2)
                }
            })
            itemBinding.lottieMean.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    itemBinding.lottieMean.visibility = View.GONE
                    itemBinding.lottieMean2.visibility = View.VISIBLE
                    startAnimationWithCoroutine(itemBinding.lottieMean2)
                }
            })
            itemBinding.lottieMean2.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    itemBinding.lottieMean2.visibility = View.GONE
                }
            })
            itemBinding.btnMatchContent.setOnClickListener {
                itemBinding.lottieContent.progress = 0f
                itemBinding.lottieContent2.progress = 0f
                itemBinding.lottieContent.visibility = View.VISIBLE

                startAnimationWithCoroutine(itemBinding.lottieContent)

                PlaySoundpoolsWithCororutine(3)

                var word: Item3? = WordBitItemManger.getItem(tagId)
                val ttsText = word?.getTtsText() ?: tagString
                if (!AppManager.getSettings().isTtsDisabled)
                    playTTSWithCoroutine(ttsText)
                // The word button passes its own item's trimmed mean, not the shown word. The word
                // side is therefore identified by mean text, the same way the meaning side is.
                viewModel.setNowSelectContentWord(shuffledMainContent?.mean?.trim())
                viewModel.userDoingSelectBtn(index, null)
            }

            itemBinding.btnMatchMean.setOnClickListener {
                itemBinding.lottieMean.progress = 0f
                itemBinding.lottieMean2.progress = 0f
                itemBinding.lottieMean.visibility = View.VISIBLE

                startAnimationWithCoroutine(itemBinding.lottieMean)

                PlaySoundpoolsWithCororutine(3)

                viewModel.setNowSelectMeanWord(gamedata.mean?.trim())
                viewModel.userDoingSelectBtn(null, index)
            }


            // Study marks use type 1 for unknown, 2 for uncertain and 3 for known, the same
            // numbers updateButtons reads back. A selected icon means the word already has that
            // mark, so a tap removes it; otherwise the item is added under that mark if
            // WordBitItemManger knows the id. The row is then redrawn from the stored state, so at
            // most one of the three icons ends up selected.
            itemBinding.btnMatchContentUnknown.setOnClickListener {
                CLog.e("1111")
                UiUtil.playClickAnimation(itemBinding.imgMatchContentUnknown)

                if (itemBinding.imgMatchContentUnknown.isSelected) {
                    CLog.e("2222")
                    EditedDataManager.removeItem(1, tagId)
                    EventLogger.sendEventLog("action_click_delete_unknown")

                } else {
                    CLog.e("3333")
                    val data = WordBitItemManger.getItem(tagId)
                    data?.let {
                        EditedDataManager.addItem(1, data)
                        EventLogger.sendEventLog("action_click_add_unknown")
                    }
                }

                updateButtons(itemBinding, tagId)
            }

            itemBinding.btnMatchContentUncertain.setOnClickListener {
                UiUtil.playClickAnimation(itemBinding.imgMatchContentUncertain)

                if (itemBinding.imgMatchContentUncertain.isSelected) {
                    EditedDataManager.removeItem(2, tagId)
                    EventLogger.sendEventLog("action_click_delete_uncertain")
                } else {
                    val data = WordBitItemManger.getItem(tagId)
                    data?.let {
                        EditedDataManager.addItem(2, data)
                        EventLogger.sendEventLog("action_click_add_uncertain")
                    }
                }

                updateButtons(itemBinding, tagId)
            }

            itemBinding.btnMatchContentKnown.setOnClickListener {
                UiUtil.playClickAnimation(itemBinding.imgMatchContentKnown)

                if (itemBinding.imgMatchContentKnown.isSelected) {
                    EditedDataManager.removeItem(3, tagId)
                    EventLogger.sendEventLog("action_click_delete_known")
                } else {
                    val data = WordBitItemManger.getItem(tagId)
                    data?.let {
                        EditedDataManager.addItem(3, data)
                        EventLogger.sendEventLog("action_click_add_known")
                    }
                }

                updateButtons(itemBinding, tagId)
            }

            // Bookmarks are independent of the three marks. The icon takes the state that
            // toggleBookmark returns, and nothing happens when the id has no item.
            itemBinding.btnMatchContentBookmark.setOnClickListener {
                WordBitItemManger.getItem(tagId)?.let { data ->
                    val isStored = EditedDataManager.toggleBookmark(data)
                    UiUtil.playClickAnimation(itemBinding.imgMatchContentBookmark)
                    itemBinding.imgMatchContentBookmark.isSelected = isStored
                }
            }
        }

        return item
    }

    /**
     * All four icons are cleared first, so calling this again on the same row never leaves an old
     * mark lit. An edited type other than 1, 2 or 3 leaves all three marks off.
     */
    fun updateButtons(
        view: ItemMatchingGameBinding,
        itemId: Int
    ) {

        view.imgMatchContentUncertain.isSelected = false
        view.imgMatchContentBookmark.isSelected = false
        view.imgMatchContentKnown.isSelected = false
        view.imgMatchContentUnknown.isSelected = false

        when (EditedDataManager.getEditedType(itemId)) {
            1 -> view.imgMatchContentUnknown.isSelected = true
            2 -> view.imgMatchContentUncertain.isSelected = true
            3 -> view.imgMatchContentKnown.isSelected = true
            else -> {

            }
        }

        view.imgMatchContentBookmark.isSelected =
            EditedDataManager.isBookmarked(itemId)
    }

    fun inflateHintLayout(
        shuffledMainContent: MatchingGameData?,
        index: Int
    ): ItemMatchingHintBinding {

        val item = ItemMatchingHintBinding.inflate(layoutInflater).also { itemBinding ->
            itemBinding.root.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
            // Weight 1 with MATCH_PARENT lets several cells added to the same LinearLayout split
            // its space evenly, each with a 5dp end margin.
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            lp.weight = 1f
            lp.setMargins(0, 0, UiUtil.dpToPx(5), 0)
            itemBinding.rootLayout.layoutParams = lp

            itemBinding.textIndex.text = shuffledMainContent?.word.toString()

            // Tapping opens the content popup for the word's item with the random_game_wrong
            // stage. With no entry there is no id, and the tap does nothing.
            itemBinding.rootLayout.setOnClickListener {
                val id = shuffledMainContent?.itemId
                id?.let {
                    val bundle = Bundle()
                    bundle.putInt("item_id", id)
                    bundle.putInt("icon", R.drawable.menu_bookmark_icon)
                    bundle.putString("stage", "random_game_wrong")
                    AppManager.showContentPopup(bundle)
                }
            }
        }

        return item
    }

    fun observeContent() {
        // Each emission fully replaces the rows. Old row views are removed, the list and
        // problemCount are reset, and row i is built from content[i] together with
        // shuffledMainContent[i], which is null when the shuffled list is unset or shorter.
        viewModel.content.observe(this) { content ->
            if(content.size == 0){
                EventLogger.sendEventLog("no_history_month_time")
                finish()
                ToastUtil2.message(R.string.matching_game_history_empty_msg, Toast.LENGTH_SHORT)
            }
            // 먼저 기존의 문제 화면을 지운다.
            inflateviewList.forEach {
                binding.layoutMainProblem.removeView(it.root)
            }
            inflateviewList.clear()

            problemCount = 0
            val shuffleProblemContent = viewModel.shuffledMainContent

            for (i in content.indices) {
                // problemCount ends equal to content.size, for example 5 for five rows.
                problemCount++
                val data = content?.get(i)!!
                val mainProblem = shuffleProblemContent.value?.get(i)

                val mainProblem2 = inflateProblemLayout(data, mainProblem, i)
                inflateviewList.add(mainProblem2)
                binding.layoutMainProblem.addView(mainProblem2.root)
            }
        }
    }

    fun initSettingTime() {
        // The interval is divided by DeliveryOthersActivity.hourInMillis. A whole quotient of 1
        // picks the singular sentence and anything else picks the plural one, both formatted with
        // the quotient, for example 3 for an interval three times that unit.
        if ((PreferenceUtils.getMatchingGameInterval() / DeliveryOthersActivity.hourInMillis).toInt() == 1) {
            binding.txtDeliveryTime.text = resources.getString(
                R.string.one_hour_repeat_setence,
                PreferenceUtils.getMatchingGameInterval() / DeliveryOthersActivity.hourInMillis
            ).toString()
        } else {
            binding.txtDeliveryTime.text = resources.getString(
                R.string.hour_repeat_setence,
                PreferenceUtils.getMatchingGameInterval() / DeliveryOthersActivity.hourInMillis
            ).toString()
        }
    }

    fun userSoundSetting() {
        // The icon follows the current switch: the volume image when on, the mute image when off.
        if (isUserOnResponseSound) {
            binding.btnResponseSound.setImageResource(R.drawable.match_volume_btn)
        } else {
            binding.btnResponseSound.setImageResource(R.drawable.match_mute_volume_btn)
        }
    }

    /**
     * Dispatchers.Main queues the play call instead of running it inline, and lifecycleScope drops
     * it once the activity is destroyed.
     */
    fun startAnimationWithCoroutine(animation: LottieAnimationView) {
        lifecycleScope.launch(Dispatchers.Main) {
            animation.playAnimation()
        }
    }

    /**
     * Applies only to intents with is_delivery. The interval in hourInMillis units, with any
     * fraction dropped, is added as hours to now; the result is stored as the next round time and
     * handed to MatchGameNotiWorker.schedule. A quotient of 2 gives now plus two hours.
     */
    fun saveNextDelivery(){

        if (intent.hasExtra("is_delivery")) {
            val hour = PreferenceUtils.getMatchingGameInterval() / DeliveryOthersActivity.hourInMillis
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.HOUR, hour.toInt())
            CLog.d("GHLEE", "calendar.timeInMillis ${calendar.timeInMillis}")
            PreferenceUtils.setNextMatchingGameTime(calendar.timeInMillis)
            MatchGameNotiWorker.schedule(this, calendar.timeInMillis)
        }
    }

    fun prepareSoundPool() {
        try {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()

            // Four streams let effects overlap. The load order below fixes the soundIds positions
            // that the play calls use.
            soundPool = SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(4)
                .build()

            soundIds.add(soundPool!!.load(this, R.raw.match_right_clear, 1))
            soundIds.add(soundPool!!.load(this, R.raw.match_wrong_answer, 1))
            soundIds.add(soundPool!!.load(this, R.raw.match_right_answer3, 1))
            soundIds.add(soundPool!!.load(this, R.raw.match_click, 1))
        } catch (e: Exception) {
            // 효과음 준비에 실패하면 무시한다.
        }
    }

    fun showHintDialog() {
        // The hint dialog receives the shuffled words. Its dismiss listener gets an item id and
        // opens ContentPopupActivity through activityResult, so the rows' marks are refreshed when
        // the popup closes.
        val dialog = DialogMatchHint(viewModel.shuffledMainContent.value)
        dialog.addDismissListener {
            val bundle = Bundle()
            bundle.putInt("item_id", it as Int)
            bundle.putInt("icon", R.drawable.menu_bookmark_icon)
            bundle.putString("stage", "random_game_hint")

            val intent = Intent(this, ContentPopupActivity::class.java)
            intent.putExtras(bundle)
            activityResult.launch(intent)
        }

        dialog.show(supportFragmentManager, "DialogMatchHintSelect")
    }

    /**
     * Keys and resources match the showNativeAd calls for the done button and for completion.
     */
    fun preloadAds() {
        preloadAd("match_done", R.raw.matching_game_postpone)
        preloadAd("match_complete", R.raw.match_finish_lottie)
    }
}
