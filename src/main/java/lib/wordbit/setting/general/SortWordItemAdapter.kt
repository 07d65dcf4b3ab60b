/*
 * Pairs three order keys by index with titles_sort_words, which the base adapter lists as radio
 * rows.
 */
package lib.wordbit.setting.general

import android.content.Context
import lib.wordbit.R
import lib.wordbit.data.user.SettingDataManager
import lib.wordbit.setting.SettingItemAdapter

/** The word orders of DialogSortWordList. */
class SortWordItemAdapter(context: Context) :
    SettingItemAdapter(context, arrayOf("default", "alphabet", "random"), R.array.titles_sort_words) {
    /**
     * Read only until the user picks a row.
     */
    override fun savedKey(): String = SettingDataManager.getSortWordList()
}
