/*
 * Default sub text entry: length 140, tagged SUB_TEXT with action type DESCRIPTION.
 */
package com.belnerex.sdk.cubex

data class SubTextItemEntry(
    val id: AdItemType = AdItemType.SUB_TEXT,
    val type: ActionType = ActionType.DESCRIPTION,
    val length: Int = 140
)
