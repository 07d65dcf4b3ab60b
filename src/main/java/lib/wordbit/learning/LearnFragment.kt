package lib.wordbit.learning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import lib.wordbit.ItemFragment
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.data3.Item3
import lib.wordbit.databinding.FragmentLearnBinding

/**
 * The learn screen in its full form (fragment_learn): the category of the item shown and its
 * category guide around the card.
 */
class LearnFragment : ItemFragment() {
    private var _binding: FragmentLearnBinding? = null
    val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLearnBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** Shows or hides the category guide with its tooltip. */
    fun categoryDialogShow(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.fieldCategoryGuide.visibility = visibility
        binding.textCategoryTooltip.visibility = visibility
    }

    override fun updateContent(item: Item3?) {
        if (item == null || _binding == null) return
        binding.textCategory.text = WordBitItemManger.getCategoryName(item.categoryId) ?: ""
    }
}
