package lib.wordbit.setting.others

import android.content.Context
import lib.wordbit.R
import lib.wordbit.setting.SettingItemAdapter

/**
 * The off periods of DialogOffApp, keyed in minutes ("-1" = until tomorrow, as DialogOffApp.toDueTime
 * reads them). Nothing is selected until the user picks one.
 */
class OffAppItemAdapter(context: Context) :
    SettingItemAdapter(context, arrayOf("30", "60", "180", "360", "-1"), R.array.titles_off_app) {
    override fun savedKey(): String = ""
}
