package lib.page.core.util

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * One list adapter for data-binding item layouts: [layoutResolver] names the layout of an item, which is
 * also its view type, [viewHolderFactory] makes the holder for a view type, and each item is bound
 * as the layout's `item` variable. Also serves as a ViewPager2 adapter.
 */
class GeneralAdapter<T : Any>(
    diffUtil: DiffUtil.ItemCallback<T>,
    private val viewHolderFactory: (viewType: Int, parent: ViewGroup) -> GeneralViewHolder,
    private val layoutResolver: (T) -> Int,
) : ListAdapter<T, GeneralViewHolder>(diffUtil) {

    override fun getItemViewType(position: Int): Int = layoutResolver(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeneralViewHolder = viewHolderFactory(viewType, parent)

    override fun onBindViewHolder(holder: GeneralViewHolder, position: Int) = holder.bind(getItem(position))
}
