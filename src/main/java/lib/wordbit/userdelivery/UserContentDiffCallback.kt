package lib.wordbit.userdelivery

import androidx.recyclerview.widget.DiffUtil
import lib.page.core.user.UserContent

/** Rows of the delivery cards: the same memo is the same stored row; its contents are its fields. */
class UserContentDiffCallback : DiffUtil.ItemCallback<UserContent>() {
    override fun areItemsTheSame(oldItem: UserContent, newItem: UserContent): Boolean = oldItem.localIdx == newItem.localIdx

    override fun areContentsTheSame(oldItem: UserContent, newItem: UserContent): Boolean = oldItem == newItem
}

/** Rows of the continuing list. */
class AdapterDiffCallback : DiffUtil.ItemCallback<UserContent>() {
    override fun areItemsTheSame(oldItem: UserContent, newItem: UserContent): Boolean = oldItem.localIdx == newItem.localIdx

    override fun areContentsTheSame(oldItem: UserContent, newItem: UserContent): Boolean = oldItem == newItem
}

/** Rows of the done list. */
class DoneAdapterDiffCallback : DiffUtil.ItemCallback<UserContent>() {
    override fun areItemsTheSame(oldItem: UserContent, newItem: UserContent): Boolean = oldItem.localIdx == newItem.localIdx

    override fun areContentsTheSame(oldItem: UserContent, newItem: UserContent): Boolean = oldItem == newItem
}
