package lib.wordbit.delivery.review

import lib.wordbit.data.data3.Item3

/** One row of a review list: the item, when it was studied, and whether the row's extras are hidden. */
class ReviewHolderItem(private val item3: Item3, private val date: String, private val hideView: Boolean) {
    fun getItem3(): Item3 = item3
    fun getDate(): String = date
    fun getHideView(): Boolean = hideView
}
