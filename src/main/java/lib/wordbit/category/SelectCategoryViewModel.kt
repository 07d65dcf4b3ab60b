package lib.wordbit.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import lib.page.core.SharedPreferenceManager

/** The category screen's choices: the order the words are shown in (kept for the next time). */
class SelectCategoryViewModel : ViewModel() {
    private val _viewType = MutableLiveData(
        runCatching { ViewType.valueOf(SharedPreferenceManager.getString(KEY_VIEW_TYPE, null).orEmpty()) }.getOrDefault(ViewType.ORDER)
    )
    val viewType: LiveData<ViewType> get() = _viewType

    fun onClickViewType(type: ViewType) {
        SharedPreferenceManager.setString(KEY_VIEW_TYPE, type.name)
        _viewType.value = type
    }

    companion object {
        const val KEY_VIEW_TYPE = "KEY_CATEGORY_VIEW_TYPE"
    }
}
