/*
 * Pairs both voice keys by index with titles_voice_type for the base adapter's radio rows.
 */
package lib.wordbit.setting.pronunciation

import android.content.Context
import lib.wordbit.R
import lib.wordbit.data.user.SettingDataManager
import lib.wordbit.setting.SettingItemAdapter

/** The reading voices of DialogChoiceVoice. */
class ChoiceVoiceItemAdapter(context: Context) :
    SettingItemAdapter(context, arrayOf("female", "male"), R.array.titles_voice_type) {
    /**
     * The stored voice starts selected.
     */
    override fun savedKey(): String = SettingDataManager.getVoiceType()
}
