package lib.wordbit

import androidx.fragment.app.Fragment
import lib.wordbit.data.data3.Item3

/** A fragment that shows one study item; the item controller hands it each item to show. */
abstract class ItemFragment : Fragment() {
    abstract fun updateContent(item: Item3?)
}
