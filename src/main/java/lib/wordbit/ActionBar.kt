package lib.wordbit

import android.view.View
import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.databinding.LayoutActionBarBinding

/**
 * The main screen's bar: the menu button opens the drawer; the title is the study category and the
 * count the current item's place in it. In the simple form only the menu and title show.
 */
class ActionBar(val binding: LayoutActionBarBinding, private val drawer: DrawerLayout) {

    init {
        binding.buttonMenu.setOnClickListener { drawer.openDrawer(Gravity.START) }
    }

    /** Shows the current item's category and place. */
    fun refresh() {
        val study = WordBitItemManger.getStudyItems()
        val current = WordBitItemManger.getCurrentItem()
        binding.textTitle.text = WordBitItemManger.getCategoryName(WordBitItemManger.getStudyCategory()) ?: ""
        binding.textCount.text = binding.root.context.getString(R.string.main_count, study.indexOf(current) + 1, study.size)
    }

    /** Shows the whole bar. */
    fun showFull() = showSimple(false)

    /** Shows the simple bar (menu and title only), or the whole bar. */
    fun showSimple(simple: Boolean) {
        val visibility = if (simple) View.GONE else View.VISIBLE
        binding.textCount.visibility = visibility
        binding.buttonPrev.visibility = visibility
        binding.buttonNext.visibility = visibility
        binding.root.visibility = View.VISIBLE
    }
}
