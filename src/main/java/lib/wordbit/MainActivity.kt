package lib.wordbit

import android.content.Intent
import android.os.Bundle
import lib.page.core.BaseActivity2
import lib.page.core.SharedPreferenceManager
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.user.DataManager
import lib.wordbit.data.user.DateReview
import lib.wordbit.databinding.ActivityMainBinding
import lib.wordbit.learning.LearningFragment
import lib.wordbit.popup.DialogRenew
import lib.wordbit.popup.congratulation.DialogCongratulation
import lib.wordbit.setting.general.DialogTheme
import lib.wordbit.setting.general.ThemeSelectListener

/**
 * The main (launcher) screen: the action bar and drawer, the banner area, and the learning card of
 * the current word. On the first start it shows the renewal notice once.
 */
class MainActivity : BaseActivity2() {
    lateinit var binding: ActivityMainBinding
    lateinit var mActionBar: ActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mActionBar = ActionBar(binding.actionbar, binding.layoutDrawerLayout)
        ThemeManager.applyActivityTheme(this)

        handleIntent(intent)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, LearningFragment()).commit()
        }
        mActionBar.refresh()

        if (!SharedPreferenceManager.getBoolean(DIALOG_RENEW_SHOWN, false)) {
            DialogRenew().show(supportFragmentManager, DialogRenew::class.java.simpleName)
        }

        callUMPGDPR()
        startAds()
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

    /** Moves to the item another screen asked for: the next one, or the next one not studied today. */
    private fun handleIntent(intent: Intent) {
        if (intent.action == DialogCongratulation.SHOW_THEME_DIALOG) {
            intent.action = null
            showThemeDialog()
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

    /**
     * Opens the theme list with its congratulation bubble (the reward of a share); the chosen theme
     * is stored and applied. The bubble needs the dialog's view, so it is asked for once the screen
     * is up.
     */
    private fun showThemeDialog() {
        val dialog = DialogTheme.newInstance()
        dialog.show(supportFragmentManager, DialogTheme::class.java.simpleName)
        binding.root.post {
            supportFragmentManager.executePendingTransactions()
            dialog.setListener(object : ThemeSelectListener {
                override fun action(key: String?) {
                    if (key == null) return
                    ThemeManager.setThemeType(key)
                    ThemeManager.applyActivityTheme(this@MainActivity)
                }
            }, true)
        }
    }

    companion object {
        /** Set once the user has used the main screen: the renewal notice then greets a returning user. */
        const val prefName = "MAIN_EXISTING_USER"

        /** Set when the renewal notice was closed, so it shows only once. */
        const val DIALOG_RENEW_SHOWN = "DIALOG_RENEW_SHOWN"
    }
}
