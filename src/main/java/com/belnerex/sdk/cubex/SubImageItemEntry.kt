/*
 * Default sub image entry: 80 by 80, tagged SUB_IMAGE with action type SPONSORED_BY.
 */
package com.belnerex.sdk.cubex

data class SubImageItemEntry(
    val id: AdItemType = AdItemType.SUB_IMAGE,
    val type: ActionType = ActionType.SPONSORED_BY,
    val width: Int = 80,
    val height: Int = 80
)
