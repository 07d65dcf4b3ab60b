package lib.wordbit.setting.pronunciation

import android.content.Context
import lib.wordbit.R
import lib.wordbit.data.user.SettingDataManager
import lib.wordbit.setting.SettingItemAdapter

/** When DialogContentClick's marks (furigana, Arabic or Hebrew points) are shown. */
class ContentClickItemAdapter(context: Context) :
    SettingItemAdapter(context, arrayOf("only_press", "always", "never"), R.array.titles_content_click) {
    override fun savedKey(): String = SettingDataManager.getContentClick()
}
