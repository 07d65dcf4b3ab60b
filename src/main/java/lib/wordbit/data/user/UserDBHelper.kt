package lib.wordbit.data.user

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.Hashtable
import lib.page.core.BaseApplication2
import lib.wordbit.data.DeliveryDataManager

/**
 * The user's own data: the study history, the edited lists (unknown / uncertain / known), the
 * bookmarks and the user's delivery categories (on/off and time), in one SQLite database of the
 * application.
 */
class UserDBHelper private constructor(val context: Context) : SQLiteOpenHelper(context, DB_NAME, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, item_id INTEGER, tag TEXT, mode TEXT, time INTEGER)")
        db.execSQL("CREATE TABLE edited (item_id INTEGER PRIMARY KEY, type INTEGER, time INTEGER)")
        db.execSQL("CREATE TABLE bookmark (item_id INTEGER PRIMARY KEY, time INTEGER)")
        db.execSQL("CREATE TABLE user_category (category_code TEXT PRIMARY KEY, subject_code TEXT, category_name TEXT, enable TEXT, default_time TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** One history row: which item was shown, where and in which mode, and when. */
    data class History(val id: Long, val itemId: Int, val tag: String, val mode: String, val time: Long)

    fun addHistory(itemId: Int, tag: String, mode: String, time: Long) {
        writableDatabase.insert("history", null, ContentValues().apply {
            put("item_id", itemId)
            put("tag", tag)
            put("mode", mode)
            put("time", time)
        })
    }

    /** History rows from [from] (inclusive) to [to] (exclusive), newest first. */
    fun getHistory(from: Long = 0, to: Long = Long.MAX_VALUE): List<History> =
        readableDatabase.rawQuery(
            "SELECT id, item_id, tag, mode, time FROM history WHERE time >= ? AND time < ? ORDER BY id DESC",
            arrayOf(from.toString(), to.toString())
        ).use { c ->
            generateSequence { if (c.moveToNext()) History(c.getLong(0), c.getInt(1), c.getString(2), c.getString(3), c.getLong(4)) else null }.toList()
        }

    fun setEdited(itemId: Int, type: Int) {
        writableDatabase.insertWithOnConflict("edited", null, ContentValues().apply {
            put("item_id", itemId)
            put("type", type)
            put("time", System.currentTimeMillis())
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun removeEdited(itemId: Int, type: Int) {
        writableDatabase.delete("edited", "item_id = ? AND type = ?", arrayOf(itemId.toString(), type.toString()))
    }

    fun getEditedType(itemId: Int): Int =
        readableDatabase.rawQuery("SELECT type FROM edited WHERE item_id = ?", arrayOf(itemId.toString())).use { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }

    fun getEditedItems(type: Int): List<Int> =
        readableDatabase.rawQuery("SELECT item_id FROM edited WHERE type = ? ORDER BY time DESC", arrayOf(type.toString())).use { c ->
            generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toList()
        }

    /** How many items list [type] holds, and how many of them were put there since [since]. */
    fun countEdited(type: Int, since: Long): Pair<Int, Int> =
        readableDatabase.rawQuery("SELECT COUNT(*), SUM(time >= ?) FROM edited WHERE type = ?", arrayOf(since.toString(), type.toString())).use {
            if (it.moveToFirst()) it.getInt(0) to it.getInt(1) else 0 to 0
        }

    /** How many items are bookmarked, and how many of them since [since]. */
    fun countBookmarks(since: Long): Pair<Int, Int> =
        readableDatabase.rawQuery("SELECT COUNT(*), SUM(time >= ?) FROM bookmark", arrayOf(since.toString())).use {
            if (it.moveToFirst()) it.getInt(0) to it.getInt(1) else 0 to 0
        }

    fun isBookmarked(itemId: Int): Boolean =
        readableDatabase.rawQuery("SELECT 1 FROM bookmark WHERE item_id = ?", arrayOf(itemId.toString())).use { it.moveToFirst() }

    fun setBookmarked(itemId: Int, bookmarked: Boolean) {
        if (bookmarked) {
            writableDatabase.insertWithOnConflict("bookmark", null, ContentValues().apply {
                put("item_id", itemId)
                put("time", System.currentTimeMillis())
            }, SQLiteDatabase.CONFLICT_REPLACE)
        } else {
            writableDatabase.delete("bookmark", "item_id = ?", arrayOf(itemId.toString()))
        }
    }

    /**
     * The user's delivery categories, each a table with the keys of the shipped delivery
     * categories (subject_code, category_code, category_name, enable, default_time). On first use
     * they are copied from the shipped delivery data.
     */
    fun getUserCategories(): List<Hashtable<String, String>>? {
        val db = writableDatabase
        if (queryCount(db) == 0) {
            DeliveryDataManager.getInstance().getCategoryList()?.forEach { row ->
                db.insert("user_category", null, ContentValues().apply {
                    for (key in listOf("category_code", "subject_code", "category_name", "enable", "default_time")) put(key, row[key])
                })
            }
        }
        return db.rawQuery("SELECT category_code, subject_code, category_name, enable, default_time FROM user_category ORDER BY category_code", null).use { c ->
            generateSequence {
                if (!c.moveToNext()) null else Hashtable<String, String>().apply {
                    for (i in 0 until c.columnCount) c.getString(i)?.let { put(c.getColumnName(i), it) }
                }
            }.toList()
        }
    }

    private fun queryCount(db: SQLiteDatabase): Int =
        db.rawQuery("SELECT COUNT(*) FROM user_category", null).use { if (it.moveToFirst()) it.getInt(0) else 0 }

    /** Turns a delivery category on ("1") or off ("0"). */
    fun setCategoryEnabled(categoryCode: String, enable: String) {
        getUserCategories()
        writableDatabase.update("user_category", ContentValues().apply { put("enable", enable) }, "category_code = ?", arrayOf(categoryCode))
    }

    /** Sets the delivery time ("HH:mm") of a category. */
    fun setCategoryTime(categoryCode: String, time: String) {
        getUserCategories()
        writableDatabase.update("user_category", ContentValues().apply { put("default_time", time) }, "category_code = ?", arrayOf(categoryCode))
    }

    companion object {
        const val DB_NAME = "wordbit_user.db"
        private var instance: UserDBHelper? = null

        /** The helper of the running application (a new one when the application changes). */
        @JvmStatic
        @Synchronized
        fun getInstance(): UserDBHelper {
            val context = BaseApplication2.getAppContext()
            instance?.let { if (it.context === context) return it }
            return UserDBHelper(context).also { instance = it }
        }
    }
}
