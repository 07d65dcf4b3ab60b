/*
 * Drives the mode picker on the settings screen: four radio items that each stand for one of the
 * strings study, cover, quiz and random. The constructor wires throttled click handlers, checks
 * the item matching the mode saved in SettingDataManager, then applies fonts, backgrounds and text
 * colors from ThemeManager. Clicks go to the companion handlers, which write the chosen string
 * back to SettingDataManager, and loadMode sets the checks from that stored value.
 */
package lib.wordbit.setting

import android.graphics.Color
import android.view.View
import lib.page.core.util.TextUtil
import lib.page.core.util.ViewExtensions
import lib.wordbit.AppManager
import lib.wordbit.ThemeManager
import lib.wordbit._deprecate.NGUtilTextView
import lib.wordbit.data.user.SettingDataManager
import lib.wordbit.databinding.ActivitySettingBinding

/**
 * Reads only the select-mode header, field and item views of the settings binding; creating an
 * instance is enough to make the section work, since init runs all setup.
 */
class SelectModeSub(val binding: ActivitySettingBinding) {
    /**
     * Listeners are attached before the saved mode is loaded, and theming comes last.
     */
    init {
        initListener()
        loadMode()
        applyHeaderTheme()
    }

    fun applyHeaderTheme() {
        // hide the 'cover' option when the config flag and the current theme both call for it
        if (AppManager.getConfig().hideCoverMode && ThemeManager.isSpecialTheme()) {
            binding.itemSelectMode.radioCover.visibility = View.GONE
        }

        ThemeManager.applyFieldTheme(binding.fieldSelectMode, binding.headerSelectMode)

        if (ThemeManager.isDarkTheme()) {
            binding.headerSelectMode.setTextColor(Color.parseColor("#7e7e7e"))
        } else {
            binding.headerSelectMode.setTextColor(Color.parseColor("#4a4a4a"))
        }

        TextUtil.applyFontFromAsset(binding.headerSelectMode, "font/Quicksand-Bold.ttf")

        // Item styling is chained here, so a single applyHeaderTheme call restyles the whole
        // section and callers never need applyItemTheme on its own.
        applyItemTheme()
    }

    fun applyItemTheme() {
        TextUtil.applyFontFromAsset(binding.itemSelectMode.radioStudy, "font/Asap-Bold.ttf")
        TextUtil.applyFontFromAsset(binding.itemSelectMode.radioCover, "font/Asap-Bold.ttf")
        TextUtil.applyFontFromAsset(binding.itemSelectMode.radioQuiz, "font/Asap-Bold.ttf")
        TextUtil.applyFontFromAsset(binding.itemSelectMode.radioRandom, "font/Asap-Bold.ttf")

        // Each mode gets its own background from ThemeManager, so the four items can look
        // different while sharing one font.
        binding.itemSelectMode.radioStudy.background = ThemeManager.getStudyModeBackground()
        binding.itemSelectMode.radioCover.background = ThemeManager.getCoverModeBackground()
        binding.itemSelectMode.radioQuiz.background = ThemeManager.getQuizModeBackground()
        binding.itemSelectMode.radioRandom.background = ThemeManager.getRandomModeBackground()

        // Between themes only the first two colors passed to setStateTextColors change, white on
        // dark and #4a4a4a on light; the third stays white and the fourth gray in both.
        if (ThemeManager.isDarkTheme()) {
            NGUtilTextView.setStateTextColors(binding.itemSelectMode.radioStudy, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.GRAY)
            NGUtilTextView.setStateTextColors(binding.itemSelectMode.radioCover, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.GRAY)
            NGUtilTextView.setStateTextColors(binding.itemSelectMode.radioQuiz, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.GRAY)
            NGUtilTextView.setStateTextColors(binding.itemSelectMode.radioRandom, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.GRAY)
        } else {
            NGUtilTextView.setStateTextColors(binding.itemSelectMode.radioStudy, Color.parseColor("#4a4a4a"), Color.parseColor("#4a4a4a"), Color.parseColor("#ffffff"), Color.GRAY)
            NGUtilTextView.setStateTextColors(binding.itemSelectMode.radioCover, Color.parseColor("#4a4a4a"), Color.parseColor("#4a4a4a"), Color.parseColor("#ffffff"), Color.GRAY)
            NGUtilTextView.setStateTextColors(binding.itemSelectMode.radioQuiz, Color.parseColor("#4a4a4a"), Color.parseColor("#4a4a4a"), Color.parseColor("#ffffff"), Color.GRAY)
            NGUtilTextView.setStateTextColors(binding.itemSelectMode.radioRandom, Color.parseColor("#4a4a4a"), Color.parseColor("#4a4a4a"), Color.parseColor("#ffffff"), Color.GRAY)
        }
    }

    /**
     * with(ViewExtensions) brings onThrottleClick into scope as an extension; each handler passes
     * the clicked view to the matching companion function.
     */
    fun initListener() {
        with(ViewExtensions) {
            binding.itemSelectMode.radioStudy.onThrottleClick() {
                SelectModeSub.onStudyClick(it)
            }

            binding.itemSelectMode.radioCover.onThrottleClick() {
                SelectModeSub.onCoverClick(it)
            }

            binding.itemSelectMode.radioQuiz.onThrottleClick() {
                SelectModeSub.onQuizClick(it)
            }

            binding.itemSelectMode.radioRandom.onThrottleClick() {
                SelectModeSub.onRandomClick(it)
            }
        }
    }

    /**
     * Reads the stored mode once; an empty or unknown string leaves all four items unchecked.
     */
    fun loadMode() {
        updateRadioChecks(SettingDataManager.getSelectMode())
    }

    /**
     * An item is checked only when mode equals its exact, case-sensitive string, so at most one is
     * checked; for example "quiz" checks the quiz item and clears the other three.
     */
    fun updateRadioChecks(mode: String) {
        binding.itemSelectMode.radioStudy.isChecked = mode.contentEquals("study")
        binding.itemSelectMode.radioCover.isChecked = mode.contentEquals("cover")
        binding.itemSelectMode.radioQuiz.isChecked = mode.contentEquals("quiz")
        binding.itemSelectMode.radioRandom.isChecked = mode.contentEquals("random")
    }

    /**
     * Handlers sit in the companion so they need no instance; each only persists its mode string
     * through setSelectMode, which a later loadMode reads back.
     */
    companion object {
        fun onStudyClick(view: View) {
            SettingDataManager.setSelectMode("study")
        }

        fun onCoverClick(view: View) {
            SettingDataManager.setSelectMode("cover")
        }

        fun onQuizClick(view: View) {
            SettingDataManager.setSelectMode("quiz")
        }

        fun onRandomClick(view: View) {
            SettingDataManager.setSelectMode("random")
        }
    }
}
