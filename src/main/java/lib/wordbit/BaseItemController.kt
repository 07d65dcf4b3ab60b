package lib.wordbit

import androidx.fragment.app.Fragment
import lib.wordbit.data.data3.Item3

/** Keeps the item on screen and hands items to the fragment it is attached to. */
open class BaseItemController {
    protected var fragment: Fragment? = null
    private var item: Item3? = null

    open fun attachFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    /** Shows the category choice of the attached screen, if it has one. */
    open fun showCategoryDialog() {}

    /** Shows [item] on the attached fragment. */
    open fun bindItem(item: Item3?) {
        if (item != null) applyItem(item)
    }

    /** Makes [item] the one on screen. */
    fun applyItem(item: Item3) {
        this.item = item
    }

    fun currentItem(): Item3? = item
}
