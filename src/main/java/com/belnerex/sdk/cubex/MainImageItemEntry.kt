/*
 * Default main image entry: 1200 by 627, tagged MAIN_IMAGE with action type RATING.
 */
package com.belnerex.sdk.cubex

data class MainImageItemEntry(
    val id: AdItemType = AdItemType.MAIN_IMAGE,
    val type: ActionType = ActionType.RATING,
    val width: Int = 1200,
    val height: Int = 627
)
