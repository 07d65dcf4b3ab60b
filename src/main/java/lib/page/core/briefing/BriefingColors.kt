/*
 * Defines the two fixed briefing palettes and helper accessors over them. light and dark are built
 * once in the companion, and the no-argument functions return those same instances.
 */
package lib.page.core.briefing

import androidx.compose.ui.graphics.Color

/**
 * The palette of the briefing screen. Screens compare a palette with [light] and [dark] by value,
 * so both are plain data.
 */
data class BriefingColors(
    val primaryText: Color,
    val secondaryText: Color,
    val topBarBackground: Color,
    val cardBackground: Color,
    val background: Color,
    val chipBackground: Color,
    val iconColor: Color,
    val subTextColor: Color,
) {
    /**
     * titleColor, hashtagColor and containerColor are aliases of primaryText, secondaryText and
     * background.
     */
    fun titleColor(): Color = primaryText

    fun hashtagColor(): Color = secondaryText

    fun containerColor(): Color = background

    companion object {
        /**
         * Here background uses the surface constant, not the one in topBarBackground, while the
         * dark palette uses its background constant for both; secondaryText and subTextColor hold
         * the same colour in each palette.
         */
        val light = BriefingColors(
            primaryText = briefingLightTitle,
            secondaryText = briefingLightSubText,
            topBarBackground = briefingLightBackground,
            cardBackground = briefingLightCard,
            background = briefingLightSurface,
            chipBackground = briefingLightBorder,
            iconColor = briefingLightText,
            subTextColor = briefingLightSubText,
        )

        val dark = BriefingColors(
            primaryText = briefingDarkTitle,
            secondaryText = briefingDarkSubText,
            topBarBackground = briefingDarkBackground,
            cardBackground = briefingDarkCard,
            background = briefingDarkBackground,
            chipBackground = briefingDarkBorder,
            iconColor = briefingDarkText,
            subTextColor = briefingDarkSubText,
        )

        fun light(): BriefingColors = light

        fun dark(): BriefingColors = dark

        fun defaultColors(): BriefingColors = light
    }
}
