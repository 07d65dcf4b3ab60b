package lib.page.core.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import lib.page.core.BR

/** A holder of a data-binding item layout; the screen's view model is its `viewModel` variable. */
class GeneralViewHolder(
    val binding: ViewDataBinding,
    private val viewModel: Any,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Any) {
        binding.setVariable(BR.item, item)
        binding.setVariable(BR.viewModel, viewModel)
        binding.executePendingBindings()
    }

    companion object {
        /** Inflates the item layout [viewType] (a layout id) into a holder bound to [viewModel]. */
        fun create(parent: ViewGroup, viewType: Int, viewModel: Any): GeneralViewHolder =
            GeneralViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false), viewModel)
    }
}
