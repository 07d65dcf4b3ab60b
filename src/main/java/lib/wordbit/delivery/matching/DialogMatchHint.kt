package lib.wordbit.delivery.matching

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import lib.wordbit.databinding.DialogMatchHintBinding
import lib.wordbit.databinding.ItemMatchingHintBinding
import lib.wordbit.utils.TagsHandler

/**
 * The hint of the matching game: the game's words, one per row. Picking one closes the dialog and
 * hands its item id to the dismiss listener; the close button only closes it.
 */
class DialogMatchHint(private val words: List<MatchingGameData>? = null) : DialogFragment() {

    private var dismissListener: ((Any?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Words and listener are not kept when the fragment manager recreates the dialog, so a
        // recreated one closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    fun addDismissListener(listener: (Any?) -> Unit) {
        dismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogMatchHintBinding.inflate(inflater, container, false)
        words.orEmpty().forEach { data ->
            val row = ItemMatchingHintBinding.inflate(inflater, binding.layoutHintList, false)
            row.textIndex.text = TagsHandler.toPlainText(data.word)
            row.rootLayout.setOnClickListener {
                dismiss()
                dismissListener?.invoke(data.itemId)
            }
            binding.layoutHintList.addView(row.root)
        }
        binding.btnClose.setOnClickListener { dismiss() }
        return binding.root
    }
}
