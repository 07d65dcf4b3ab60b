package lib.wordbit.data

import java.util.Hashtable
import org.json.JSONArray

/**
 * The delivery subjects and categories shipped with the word data (the "delivery" part of
 * assets/data/words.json). Each is a table of its fields: subject_code, subject_name, type for a
 * subject; subject_code, category_code, category_name, icon, type, enable, default_time for a
 * category.
 */
class DeliveryDataManager private constructor() {

    private fun rows(name: String): List<Hashtable<String, String>>? {
        val array: JSONArray = WordBitItemManger.data().optJSONObject("delivery")?.optJSONArray(name) ?: return null
        return (0 until array.length()).map { i ->
            val row = array.getJSONObject(i)
            Hashtable<String, String>().apply { row.keys().forEach { key -> put(key, row.getString(key)) } }
        }
    }

    fun getSubjectList(): List<Hashtable<String, String>>? = rows("subjects")

    fun getCategoryList(): List<Hashtable<String, String>>? = rows("categories")

    /** The icon name of a category (its drawable is "deliv_" + name), or null. */
    fun getCategoryImageName(categoryCode: String): String? =
        getCategoryList()?.firstOrNull { it["category_code"] == categoryCode }?.get("icon")

    companion object {
        private val instance = DeliveryDataManager()

        fun getInstance(): DeliveryDataManager = instance

        /** Whether the word data has delivery subjects. */
        fun hasData(): Boolean = !instance.getSubjectList().isNullOrEmpty()
    }
}
