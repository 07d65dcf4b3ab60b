package lib.page.core.gallery

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.page.core.util.CLog

/**
 * The state of GalleryPickerActivity and its photo and album fragments: the albums, the album
 * shown, and the chosen photos (in the order they were chosen, at most [setMaxCount] of them).
 */
class GalleryViewModel : ViewModel() {

    private val repository = GalleryRepository()

    private val _albums = MutableStateFlow<List<AlbumItem>>(emptyList())
    val albums: Flow<List<AlbumItem>> = _albums

    private val _albumId = MutableStateFlow<Long?>(null)

    /** The bucket shown by the photo list; null shows the photos of every album. */
    val albumId: StateFlow<Long?> = _albumId

    private val _selectedGalleries = MutableStateFlow<List<SelectedPhoto>>(emptyList())
    val selectedGalleries: StateFlow<List<SelectedPhoto>> = _selectedGalleries

    private val _event = Channel<Unit>(Channel.CONFLATED)

    /** Emits once per picker: the screen asks for the storage permission and then shows the lists. */
    val event: Flow<Unit> = _event.receiveAsFlow()

    private val _eventFlow = Channel<Unit>(Channel.CONFLATED)

    /** Emits when selectAll has finished. */
    val eventFlow: Flow<Unit> = _eventFlow.receiveAsFlow()

    private var maxCount = MAX_PICK

    /** The photos last shown in PagingGalleryActivity; its result replaces their selection. */
    var pagingPhotos: List<String> = emptyList()

    init {
        _event.trySend(Unit)
    }

    fun setMaxCount(count: Int) {
        maxCount = count
    }

    fun setAlbumId(bucketId: Long?) {
        _albumId.value = bucketId
    }

    fun fetchAlbums(context: Context) {
        val appContext = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) {
            _albums.value = repository.loadAlbums(appContext)
        }
    }

    /** One page of the photos of the album shown, newest first. */
    suspend fun loadPhotos(context: Context, offset: Int): List<String> = withContext(Dispatchers.IO) {
        repository.getImageUris(context.applicationContext, _albumId.value, offset, PAGE_SIZE)
    }

    /** Chooses a photo, or takes it out of the selection when it is chosen already. */
    fun onClickItem(uri: String) {
        val current = _selectedGalleries.value
        _selectedGalleries.value = when {
            current.any { it.uri == uri } -> current.filterNot { it.uri == uri }
            current.size >= maxCount -> current
            else -> current + SelectedPhoto(uri)
        }
    }

    /** The result of PagingGalleryActivity: [photos] are the ones left chosen among [pagingPhotos]. */
    fun updatePhotos(photos: ArrayList<String>) {
        val shown = pagingPhotos.toSet()
        val kept = _selectedGalleries.value.filterNot { it.uri in shown }
        _selectedGalleries.value = (kept + photos.map { SelectedPhoto(it) }).distinctBy { it.uri }.take(maxCount)
    }

    /**
     * Saves every photo of the album shown to the custom gallery; eventFlow tells when it is done.
     * Only an album is saved whole, never "all photos".
     */
    fun selectAll(activity: Activity) {
        val bucketId = _albumId.value
        val context = activity.applicationContext
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (bucketId != null) repository.insertAllImages(context, bucketId)
            } catch (e: Exception) {
                CLog.e("GalleryViewModel", "selectAll failed: ${e.message}")
            }
            _eventFlow.trySend(Unit)
        }
    }

    /**
     * Saves the chosen photos to the custom gallery. The picker finishes right after, so the save
     * runs in the process scope rather than in this view model's.
     */
    fun updateSelectList() {
        val photos = _selectedGalleries.value.map { GalleryData(it.uri) }
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            try {
                repository.insertImages(photos)
            } catch (e: Exception) {
                CLog.e("GalleryViewModel", "updateSelectList failed: ${e.message}")
            }
        }
    }

    companion object {
        /** The most photos the picker hands over at once (the system photo picker's limit too). */
        const val MAX_PICK = 100
        const val PAGE_SIZE = 60
    }
}
