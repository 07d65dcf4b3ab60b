package lib.wordbit.delivery.review

import java.text.SimpleDateFormat
import java.util.Locale
import lib.wordbit.data.user.DateReview
import lib.wordbit.data.user.UserDBHelper

/** How many different words a review set holds, as the delivery hub and settings show it. */
object ReviewCounts {

    /**
     * The words of review set [code] studied in its period as seen from the day [yyyyMMdd] (today
     * when the day cannot be read), each word once.
     */
    fun count(code: Int, yyyyMMdd: String?): Int {
        val day = yyyyMMdd?.let { runCatching { SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(it)?.time }.getOrNull() }
        val range = DateReview.range(code, day ?: System.currentTimeMillis())
        return UserDBHelper.getInstance().getHistory(range.first, range.last + 1).distinctBy { it.itemId }.size
    }
}
