package lib.page.core.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The pages of PagingGalleryActivity. stateFlow tells the screen what happened: "click" when a
 * page's selection changed, "back" when the user leaves the pager from a page.
 */
class PagingViewModel : ViewModel() {

    /** One photo of the pager; isPick is null on read-only pages. */
    data class PagingItem(
        val imageUrl: String,
        var isPick: Boolean?,
        val isEditable: Boolean,
    )

    private val _galleryItems = MutableLiveData<List<PagingItem>>()
    val galleryItems: LiveData<List<PagingItem>> = _galleryItems

    private val _stateFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val stateFlow: SharedFlow<String> = _stateFlow

    fun initItems(items: List<PagingItem>) {
        _galleryItems.value = items
    }

    /** Chooses the page's photo or takes it back (editable pages only). */
    fun onClickPick(item: PagingItem) {
        if (!item.isEditable) return
        item.isPick = item.isPick != true
        _stateFlow.tryEmit("click")
    }

    /** A tap on the photo leaves the pager with the selection. */
    fun onClickPhoto() {
        _stateFlow.tryEmit("back")
    }
}
