package lib.wordbit.delivery.others

import android.os.Bundle
import com.google.gson.Gson
import lib.wordbit.LockScreenActivity2
import lib.wordbit.data.DeliveryDataManager
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.databinding.ActivityDeliveryOthersBinding
import lib.wordbit.moreinfo.dao.PreferenceUtils
import lib.wordbit.utils.TagsHandler

/**
 * The delivery of one of the user's delivery categories: its name, and words of that category in
 * random order (as many as one review delivery shows), each with its meaning.
 */
class DeliveryOthersActivity : LockScreenActivity2() {
    lateinit var binding: ActivityDeliveryOthersBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeliveryOthersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnClose.setOnClickListener { finish() }

        val data = intent.getStringExtra(getExtraCategoryData())?.let {
            runCatching { Gson().fromJson(it, DeliCategoryData::class.java) }.getOrNull()
        }
        val code = data?.categoryCode
        binding.textTitle.text = DeliveryDataManager.getInstance().getCategoryList()
            ?.firstOrNull { it["category_code"] == code?.toString() }?.get("category_name")
            ?: code?.let { WordBitItemManger.getCategoryName(it) } ?: ""
        val words = code?.let { WordBitItemManger.getRandomWordList(it, PreferenceUtils.getMaxReviewCount()) }.orEmpty()
        binding.textContent.text = words.joinToString("\n") { item ->
            TagsHandler.toPlainText(item.content) + "  " + TagsHandler.toPlainText(item.getMeanData()?.getMeanText())
        }
    }

    companion object {
        private const val EXTRA_CATEGORY_DATA = "extra_category_data"

        /** One hour in milliseconds, the unit of the delivery intervals. */
        const val hourInMillis: Long = 60 * 60 * 1000L

        fun getExtraCategoryData(): String = EXTRA_CATEGORY_DATA
    }
}
