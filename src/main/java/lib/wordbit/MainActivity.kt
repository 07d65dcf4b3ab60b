package lib.wordbit

import android.content.Intent
import android.os.Bundle
import lib.page.core.BaseActivity2
import lib.page.core.BaseActivity2.OpenAdReadyEvent
import lib.page.core.SharedPreferenceManager
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.user.DataManager
import lib.wordbit.data.user.DateReview
import lib.wordbit.databinding.ActivityMainBinding
import lib.wordbit.delivery.DeliveryAlarmManager
import lib.wordbit.delivery.matching.MatchingGameActivity
import lib.wordbit.delivery.review.DialogSelectDelivery
import lib.wordbit.events.PreviewMatchEvent
import lib.wordbit.learning.LearningFragment
import lib.wordbit.popup.DialogRenew
import lib.wordbit.popup.congratulation.DialogCongratulation
import lib.wordbit.setting.general.DialogTheme
import lib.wordbit.setting.general.ThemeSelectListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main (launcher) screen: the action bar and drawer, the banner area, and the learning card of
 * the current word. On the first start it shows the renewal notice once.
 */
class MainActivity : BaseActivity2() {
    lateinit var binding: ActivityMainBinding
    lateinit var mActionBar: ActionBar
    private var openAdAsked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mActionBar = ActionBar(binding.actionbar, binding.layoutDrawerLayout)
        ThemeManager.applyActivityTheme(this)

        if (savedInstanceState == null) handleIntent(intent)
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, LearningFragment()).commit()
        }
        mActionBar.refresh()
        binding.floatingDelivery.root.setOnClickListener { showDeliveryChoice() }

        if (!SharedPreferenceManager.getBoolean(DIALOG_RENEW_SHOWN, false)) {
            DialogRenew().show(supportFragmentManager, DialogRenew::class.java.simpleName)
        }

        callUMPGDPR()
        // The delivery alarms of the stored settings are set going at the start.
        DeliveryAlarmManager.setAlarm(this)
    }

    override fun onResume() {
        super.onResume()
        // The banner rotation and rectangle ad stop on pause; they start (again) on each resume.
        startAds()
    }

    /** The matching-game preview asked for from the delivery choices. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreviewMatch(event: PreviewMatchEvent) {
        startActivity(Intent(this, MatchingGameActivity::class.java))
    }

    /**
     * The app-open ad config read at the start: its ad is shown over this screen, once. The posts
     * that other screens' starts make while this screen lives ask for none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenAdReady(event: OpenAdReadyEvent) {
        if (openAdAsked) return
        openAdAsked = true
        getOpenAD()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onStop() {
        super.onStop()
        // From now on the user has used the app, which the renewal notice tells apart.
        SharedPreferenceManager.putBoolean(prefName, true)
    }

    /** The delivery choices; the review set chosen there becomes the one reviewed. */
    private fun showDeliveryChoice() {
        val dialog = DialogSelectDelivery()
        dialog.addDismissListener { reviewSetCode, _ -> reviewSetCode?.let { DateReview.setReviewId(it) } }
        dialog.show(supportFragmentManager, DialogSelectDelivery::class.java.simpleName)
    }

    /** The theme choice; a chosen theme is stored and the screen redrawn in it. */
    private fun showThemeDialog(congratulate: Boolean) {
        val dialog = DialogTheme.newInstance()
        dialog.show(supportFragmentManager, DialogTheme::class.java.simpleName)
        supportFragmentManager.executePendingTransactions()
        dialog.setListener(object : ThemeSelectListener {
            override fun action(key: String?) {
                if (key == null || key == ThemeManager.getThemeType()) return
                ThemeManager.setThemeType(key)
                recreate()
            }
        }, congratulate)
    }

    /**
     * Does what another screen asked for: the theme choice (after a reward), or moving to an item
     * (the next one, or the next one not studied today).
     */
    private fun handleIntent(intent: Intent) {
        if (intent.action == DialogCongratulation.SHOW_THEME_DIALOG) {
            intent.action = null
            binding.root.post { showThemeDialog(true) }
        }
        val target = when {
            intent.getBooleanExtra(AppManager.EXTRA_STUDY_NEXT, false) -> WordBitItemManger.getItemFrom(1)
            intent.getBooleanExtra(AppManager.EXTRA_DELIVERY, false) -> {
                val studied = DataManager.getReviewList(0, DateReview.getTodayCode()).map { it.itemId }.toSet()
                WordBitItemManger.getStudyItems().firstOrNull { it.getId() !in studied }
            }
            else -> null
        }
        target?.let { WordBitItemManger.updateItem(it) }
    }

    companion object {
        /** Set once the user has used the main screen: the renewal notice then greets a returning user. */
        const val prefName = "MAIN_EXISTING_USER"

        /** Set when the renewal notice was closed, so it shows only once. */
        const val DIALOG_RENEW_SHOWN = "DIALOG_RENEW_SHOWN"
    }
}
