/*
 * Holds one native call-to-action item, with its length defaulting to 90.
 */
package com.belnerex.sdk.cubex

data class ActionItemEntry(val id: AdItemType = AdItemType.ACTION_TEXT,
                           val type: ActionType = ActionType.CTA,
                           val length: Int = 90
)
