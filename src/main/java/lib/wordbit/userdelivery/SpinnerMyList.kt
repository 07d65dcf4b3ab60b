package lib.wordbit.userdelivery

import android.content.Context
import android.widget.ArrayAdapter

/** The sort choices of the memo list (newest first, oldest first). */
class SpinnerMyList(context: Context, list: ArrayList<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    companion object {
        /** Pref key of the chosen sort position: 0 newest first, 1 oldest first. */
        const val KEY_MY_LIST_SORTING_OPTION = "KEY_MY_LIST_SORTING_OPTION"
    }
}
