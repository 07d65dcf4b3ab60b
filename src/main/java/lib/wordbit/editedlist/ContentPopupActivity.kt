package lib.wordbit.editedlist

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import lib.page.core.util.EventLogger
import lib.wordbit.R
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.user.EditedDataManager

/**
 * A popup with one item (extra "item_id"): its word and meaning, under the icon of the list it
 * came from (extra "icon"), with its bookmark button. "stage" names where it was opened from. It
 * answers RESULT_OK, so the caller refreshes what it shows of the item.
 */
class ContentPopupActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_popup)
        val item = WordBitItemManger.getItem(intent.getIntExtra("item_id", -1))
        if (item == null) {
            finish()
            return
        }
        EventLogger.sendEventLog("content_popup_" + (intent.getStringExtra("stage") ?: ""))
        intent.getIntExtra("icon", 0).takeIf { it != 0 }?.let { findViewById<ImageView>(R.id.img_icon).setImageResource(it) }
        findViewById<TextView>(R.id.text_content).text = item.content
        findViewById<TextView>(R.id.text_mean).text = item.meanData.meanText
        val bookmark = findViewById<Button>(R.id.btn_bookmark)
        bookmark.isSelected = EditedDataManager.isBookmarked(item.getId())
        bookmark.setOnClickListener { bookmark.isSelected = EditedDataManager.toggleBookmark(item) }
        findViewById<Button>(R.id.btn_close).setOnClickListener { finish() }
        setResult(Activity.RESULT_OK)
    }
}
