/*
 * Groups briefing articles, an optional Firebase update time, untyped time slots and hasMore, all
 * defaulting to empty or false.
 */
package lib.page.core.briefing

import com.google.firebase.Timestamp

data class BriefingData(
    val articles: List<BriefingArticle> = emptyList(),
    val updatedAt: Timestamp? = null,
    val timeSlots: List<Any> = emptyList(),
    val hasMore: Boolean = false
)
