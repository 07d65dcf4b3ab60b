package lib.wordbit.data.user

import lib.wordbit.data.data3.Item3

/**
 * The user's edited lists, each item in at most one of them (1 unknown, 2 uncertain, 3 known), and
 * the bookmarks.
 */
object EditedDataManager {

    /** Puts [item] in list [type], taking it out of any other list. */
    fun addItem(type: Int, item: Item3) = UserDBHelper.getInstance().setEdited(item.getId(), type)

    fun removeItem(type: Int, itemId: Int) = UserDBHelper.getInstance().removeEdited(itemId, type)

    /** The list the item is in, or 0. */
    fun getEditedType(itemId: Int): Int = UserDBHelper.getInstance().getEditedType(itemId)

    fun isBookmarked(itemId: Int): Boolean = UserDBHelper.getInstance().isBookmarked(itemId)

    /** Bookmarks the item or takes the bookmark off; true when it is bookmarked now. */
    fun toggleBookmark(item: Item3): Boolean {
        val db = UserDBHelper.getInstance()
        val bookmarked = !db.isBookmarked(item.getId())
        db.setBookmarked(item.getId(), bookmarked)
        return bookmarked
    }
}
