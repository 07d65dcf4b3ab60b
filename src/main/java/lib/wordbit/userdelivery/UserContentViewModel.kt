package lib.wordbit.userdelivery

import androidx.databinding.Observable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.page.core.SharedPreferenceManager
import lib.page.core.user.UserContent
import lib.page.core.user.UserRepository

/**
 * The memos of one type ("goal", "todo", "wish", "note") as the memo screens show them: the
 * delivery (up to the delivery count of active memos, in random order) or all of them, and the
 * changes made on their rows (done, delete, edit). It is the row layouts' `viewModel` variable and
 * tells them when the edit mode changes.
 */
class UserContentViewModel(private val repository: UserRepository) : ViewModel(), Observable {

    enum class UIState { STATE_DELIVERY, STATE_ALL }

    var type: String = "goal"
    var uiState: UIState = UIState.STATE_DELIVERY

    private val items = MutableLiveData<List<UserContent>>()
    val userItem: LiveData<List<UserContent>> get() = items

    /** EVENT_GO_DELIVERY or EVENT_SHOW_ALL when the shown set changes, or a memo to open for editing. */
    private val events = MutableSharedFlow<Any?>(extraBufferCapacity = 16)
    val flowEvent: SharedFlow<Any?> get() = events

    private var editMode = false
    private val callbacks = ArrayList<Observable.OnPropertyChangedCallback>()

    fun getRepository(): UserRepository = repository

    fun updateList(list: List<UserContent>?) {
        list?.let { items.value = it }
    }

    fun setEditMode(edit: Boolean) {
        editMode = edit
        callbacks.toList().forEach { it.onPropertyChanged(this, 0) }
    }

    fun isEditMode(): Boolean = editMode

    /** All memos of [type] (only the active ones without [includeDone]) in [order]. */
    fun loadItems(type: String, includeDone: Boolean, order: UserRepository.ORDER) {
        uiState = UIState.STATE_ALL
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) { repository.getUserContents(type, order) }
            items.value = if (includeDone) list else list.filter { it.isActive }
            events.emit(EVENT_SHOW_ALL)
        }
    }

    /** A new delivery: active memos of [type] in random order, as many as the delivery count. */
    fun loadDeliveryItems(type: String) {
        uiState = UIState.STATE_DELIVERY
        viewModelScope.launch {
            val count = SharedPreferenceManager.getInt(
                MyMemoDeliverySettingActivity.KEY_MY_DELIVERY_COUNT,
                MyMemoDeliverySettingActivity.MY_DELIVERY_COUNT_DEFAULT
            )
            val list = withContext(Dispatchers.IO) { repository.getUserContents(type, UserRepository.ORDER.DESC) }
            items.value = list.filter { it.isActive }.shuffled().take(count)
            events.emit(EVENT_GO_DELIVERY)
        }
    }

    /** Reads the shown memos [ids] again, in the same order; deleted ones leave the list. */
    fun refreshDeliveryItem(ids: List<Int>) {
        viewModelScope.launch {
            val byId = withContext(Dispatchers.IO) { repository.getUserContents(ids) }.associateBy { it.id }
            items.value = ids.mapNotNull { byId[it] }
        }
    }

    suspend fun insertUserContent(content: UserContent): Long = repository.insertUserContent(content)

    fun updateUserContent(content: UserContent) {
        viewModelScope.launch(Dispatchers.IO) { repository.updateUserContent(content) }
    }

    /** Marks the memo done, or continuing again, and moves it between the two lists. */
    fun toggleActive(content: UserContent) {
        val changed = content.copy(isActive = !content.isActive, modifiedTime = System.currentTimeMillis())
        updateUserContent(changed)
        updateList(items.value?.map { if (it.localIdx == content.localIdx) changed else it })
    }

    /** Deletes the memo of a row: it is flagged deleted and leaves the list. */
    fun deleteUserContent(content: UserContent) {
        content.is_deleted = true
        updateUserContent(content)
        updateList(items.value?.filter { it.localIdx != content.localIdx })
    }

    /** Deletes every memo of [type], then goes back to the delivery. */
    fun deleteAll(type: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.getUserContents(type, UserRepository.ORDER.DESC).forEach {
                    it.is_deleted = true
                    repository.updateUserContent(it)
                }
            }
            items.value = emptyList()
            events.emit(EVENT_GO_DELIVERY)
        }
    }

    /** Asks the screen to open [content] in the edit screen. */
    fun requestEdit(content: UserContent) {
        events.tryEmit(content)
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }

    companion object {
        const val EVENT_GO_DELIVERY = 1
        const val EVENT_SHOW_ALL = 2
    }
}
