package lib.wordbit.data

import lib.page.core.BaseApplication2
import lib.page.core.SharedPreferenceManager
import lib.wordbit.data.data3.Item3
import org.json.JSONObject

/**
 * The word data shipped with the app (assets/data/words.json): its items and categories, and the
 * item the user is on. The study list is the items of the study category, in file order; moving
 * past either end wraps around.
 */
object WordBitItemManger {
    const val DATA_FILE = "data/words.json"
    private const val KEY_CURRENT_ITEM = "KEY_CURRENT_ITEM_ID"
    private const val KEY_STUDY_CATEGORY = "KEY_STUDY_CATEGORY"

    private var data: JSONObject? = null
    private var items: Map<Int, Item3> = emptyMap()
    private var categories: Map<Int, String> = emptyMap()

    /** The whole data file, read once. */
    @Synchronized
    fun data(): JSONObject {
        data?.let { return it }
        val text = BaseApplication2.getAppContext().assets.open(DATA_FILE).bufferedReader().use { it.readText() }
        val json = JSONObject(text)
        val list = json.getJSONArray("items")
        items = (0 until list.length()).map { Item3(list.getJSONObject(it)) }.associateBy { it.getId() }
        val cats = json.getJSONArray("categories")
        categories = (0 until cats.length()).map { cats.getJSONObject(it) }.associate { it.getInt("id") to it.getString("name") }
        data = json
        return json
    }

    fun getItem(id: Int): Item3? {
        data()
        return items[id]
    }

    fun getCategoryName(categoryId: Int): String? {
        data()
        return categories[categoryId]
    }

    /** Up to [count] words of the category, in random order. */
    fun getRandomWordList(categoryId: Int, count: Int): List<Item3> {
        data()
        return items.values.filter { it.categoryId == categoryId && it.type == Item3.TYPE.WORD }.shuffled().take(count)
    }

    /** The category being studied; the first category unless the user chose another. */
    fun getStudyCategory(): Int = SharedPreferenceManager.getInt(KEY_STUDY_CATEGORY, data().getJSONArray("categories").getJSONObject(0).getInt("id"))

    fun setStudyCategory(categoryId: Int) {
        SharedPreferenceManager.setInt(KEY_STUDY_CATEGORY, categoryId)
        SharedPreferenceManager.remove(KEY_CURRENT_ITEM)
    }

    /** The items of the study category, in file order. */
    fun getStudyItems(): List<Item3> {
        data()
        val category = getStudyCategory()
        return items.values.filter { it.categoryId == category }
    }

    /** The item the user is on: the one last shown, else the first of the study list. */
    fun getCurrentItem(): Item3? {
        val study = getStudyItems()
        val id = SharedPreferenceManager.getInt(KEY_CURRENT_ITEM, -1)
        return study.firstOrNull { it.getId() == id } ?: study.firstOrNull()
    }

    /** The item [offset] places from the current one in the study list (wrapping around). */
    fun getItemFrom(offset: Int): Item3? {
        val study = getStudyItems()
        if (study.isEmpty()) return null
        val index = study.indexOf(getCurrentItem()).coerceAtLeast(0)
        return study[Math.floorMod(index + offset, study.size)]
    }

    /** Records [item] as the one the user is on, so the app comes back to it. */
    fun updateItem(item: Item3) {
        SharedPreferenceManager.setInt(KEY_CURRENT_ITEM, item.getId())
    }
}
