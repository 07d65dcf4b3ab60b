package lib.wordbit.category

import lib.page.core.BaseApplication2
import lib.page.core.SharedPreferenceManager
import lib.wordbit.R
import lib.wordbit.data.WordBitItemManger

/** Told the ids of the checked categories after each change of the category list. */
fun interface OnCategoryCheckListener {
    fun onChecked(ids: List<Int>)
}

/** A row of the category list: a category of the word data, its number of items and its name. */
class CategoryItem(val id: Int, val count: Int, val title: String)

/** The categories of the word data, and the ones the user checked (all of them until a choice is stored). */
object CategoryData {
    const val KEY_CHECKED = "KEY_CHECKED_CATEGORIES"

    @JvmStatic
    fun getAll(): List<CategoryItem> {
        val data = WordBitItemManger.data()
        val items = data.getJSONArray("items")
        val counts = (0 until items.length()).groupingBy { items.getJSONObject(it).optInt("category") }.eachCount()
        val categories = data.getJSONArray("categories")
        return (0 until categories.length()).map { categories.getJSONObject(it) }
            .map { CategoryItem(it.getInt("id"), counts[it.getInt("id")] ?: 0, it.getString("name")) }
    }

    @JvmStatic
    fun getChecked(): List<CategoryItem> {
        val stored = SharedPreferenceManager.getString(KEY_CHECKED, null) ?: return getAll()
        val ids = stored.split(",").mapNotNull { it.trim().toIntOrNull() }.toSet()
        return getAll().filter { it.id in ids }
    }

    /** The header shown above a category: the list's title above its first category, else none. */
    @JvmStatic
    fun getHeader(categoryId: Int): String? =
        if (getAll().firstOrNull()?.id == categoryId) BaseApplication2.getContext().getString(R.string.ai_category_header) else null
}
