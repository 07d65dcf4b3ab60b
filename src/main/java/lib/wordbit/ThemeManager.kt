/*
 * Maps the stored theme name to colours and drawables. The name is parsed to a number from 1 to
 * 12, and that number decides two things: whether the theme is dark (even numbers) and which of
 * six accent pairs it uses, (n - 1) / 2, giving 0 to 5. Every getter reads the stored name again
 * on each call, so the first call after setThemeType already returns the new theme's values. Views
 * that are already painted keep their old colours until they are themed again.
 */
package lib.wordbit

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lib.page.core.SharedPreferenceManager

/**
 * The app's colour themes, "theme1" to "theme12": six accent colours, each in a light (odd
 * number) and a dark (even number) form; the grey pair (theme11, theme12) is the special theme.
 * The chosen theme is stored; every colour and themed drawable of the screens comes from here.
 */
object ThemeManager {
    const val KEY_THEME = "KEY_THEME_TYPE"
    const val DEFAULT_THEME = "theme1"

    /**
     * Both lists are indexed by pair(), so they must keep six entries each, in the same order; the
     * last entry of each belongs to the special pair.
     */
    private val accents = listOf("#41b4d2", "#08bdac", "#e27638", "#d66ea2", "#a656d3", "#858585")
    private val buttons = listOf(
        R.drawable.theme_button_blue, R.drawable.theme_button_teal, R.drawable.theme_button_orange,
        R.drawable.theme_button_pink, R.drawable.theme_button_purple, R.drawable.theme_button_grey
    )

    /** The stored theme, "theme1" to "theme12". */
    fun getThemeType(): String = SharedPreferenceManager.getString(KEY_THEME, DEFAULT_THEME) ?: DEFAULT_THEME

    /**
     * Stores the name as given, with no check; themeNumber later reads an unknown name as theme1
     * and clamps a number that is out of range.
     */
    fun setThemeType(type: String) = SharedPreferenceManager.setString(KEY_THEME, type)

    /**
     * Example: "theme7" gives 7; "theme20" is clamped to 12; "themeX" has no number and falls back
     * to 1.
     */
    private fun themeNumber(): Int = getThemeType().removePrefix("theme").toIntOrNull()?.coerceIn(1, 12) ?: 1

    /**
     * Example: themes 7 and 8 give (7 - 1) / 2 = 3 and (8 - 1) / 2 = 3, so both use the same
     * accent, one light and one dark.
     */
    private fun pair(): Int = (themeNumber() - 1) / 2

    fun isDarkTheme(): Boolean = themeNumber() % 2 == 0

    fun isSpecialTheme(): Boolean = pair() == 5

    /**
     * Picks one of two hex strings according to darkness; the light colour is the first argument.
     */
    private fun dark(light: String, dark: String) = Color.parseColor(if (isDarkTheme()) dark else light)

    /** The theme's accent colour. */
    fun getThemeBrightColor(): Int = Color.parseColor(accents[pair()])

    /**
     * Dark themes use one fixed title colour instead of the accent.
     */
    fun getTitleBackgroundColor(): Int = if (isDarkTheme()) Color.parseColor("#353535") else getThemeBrightColor()

    fun getRootBackgroundColor(): Int = dark("#f4f6f8", "#1e1e1e")

    fun getContainerBackgroundColor(): Int = dark("#ffffff", "#2b2b2b")

    fun getBackgroundColor(): Int = dark("#ffffff", "#262626")

    fun getTextColor(): Int = dark("#333333", "#e6e6e6")

    fun getMainTextColor(): Int = dark("#121619", "#ffffff")

    fun getSubTextColor(): Int = dark("#6b7076", "#a4a4a4")

    fun getSummaryTextColor(): Int = dark("#8a9096", "#8c8c8c")

    fun getLabelTextColor(): Int = dark("#4a4f55", "#c8c8c8")

    fun getUnderlineColor(): Int = dark("#e3e6ea", "#3a3a3a")

    fun getLittleButtonTextColor(): Int = getThemeBrightColor()

    /** The main content's text colour as "#rrggbb", for web content. */
    fun getMainContentNormalColorString(): String = String.format("#%06x", getMainTextColor() and 0xffffff)

    /**
     * Every dark theme shares one button drawable; light themes take the drawable that matches
     * their accent pair.
     */
    fun getButtonBackgroundResource(): Int = if (isDarkTheme()) R.drawable.theme_button_dark else buttons[pair()]

    fun getSelectableButtonBackground(): Int = R.drawable.theme_selectable_button

    fun getLittleButtonBackground(): Int = R.drawable.theme_little_button

    fun getCheckBoxDrawable(): Int = R.drawable.theme_checkbox

    fun getRadioButtonDrawable(): Int = R.drawable.theme_radio

    /**
     * Each call builds a new drawable, so a caller that changes it does not affect the other views
     * that use it.
     */
    private fun modeBackground(color: String): Drawable = GradientDrawable().apply {
        cornerRadius = 12f
        setColor(Color.parseColor(color))
    }

    /**
     * Only the study mode follows the accent; the other modes use fixed colours in every theme.
     */
    fun getStudyModeBackground(): Drawable = modeBackground(accents[pair()])

    fun getCoverModeBackground(): Drawable = modeBackground("#7e8a97")

    fun getQuizModeBackground(): Drawable = modeBackground("#f0a030")

    fun getRandomModeBackground(): Drawable = modeBackground("#8e6fd1")

    /**
     * Paints the window behind all content and the status bar, so it needs the activity's window
     * to exist.
     */
    fun applyActivityTheme(activity: Activity) {
        activity.window.decorView.setBackgroundColor(getRootBackgroundColor())
        activity.window.statusBarColor = getTitleBackgroundColor()
    }

    fun applyCloseButtonTheme(view: View) {
        // Image views are tinted and text views recoloured; any other kind of view is left as it
        // is.
        if (view is ImageView) view.setColorFilter(getMainTextColor()) else (view as? TextView)?.setTextColor(getMainTextColor())
    }

    fun applyButtonTheme(view: View) {
        // Button text is white in every theme, on both the accent drawables and the dark drawable.
        view.setBackgroundResource(getButtonBackgroundResource())
        (view as? TextView)?.setTextColor(Color.WHITE)
    }

    fun applyHeaderTheme(view: TextView) {
        view.setBackgroundColor(getRootBackgroundColor())
        // In dark themes the header text uses the sub text colour; otherwise it uses the accent.
        view.setTextColor(if (isDarkTheme()) getSubTextColor() else getThemeBrightColor())
    }

    fun applyItemTheme(item: View, title: TextView) {
        item.setBackgroundColor(getContainerBackgroundColor())
        title.setTextColor(getMainTextColor())
    }

    fun applyFieldTheme(field: View, header: TextView) {
        field.setBackgroundColor(getContainerBackgroundColor())
        header.setTextColor(if (isDarkTheme()) getSubTextColor() else getThemeBrightColor())
    }
}
