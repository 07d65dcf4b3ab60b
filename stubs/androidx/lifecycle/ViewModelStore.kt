// Stand-in for androidx.lifecycle:lifecycle-viewmodel (ViewModelStore, ViewModelStoreOwner): the ViewModels of one owner, cleared when the owner finishes.
package androidx.lifecycle

open class ViewModelStore {
    private val map = LinkedHashMap<String, ViewModel>()

    fun put(key: String, viewModel: ViewModel) {
        map.put(key, viewModel)?.clear()
    }

    operator fun get(key: String): ViewModel? = map[key]

    fun keys(): Set<String> = HashSet(map.keys)

    fun clear() {
        for (vm in map.values.toList()) vm.clear()
        map.clear()
    }
}

interface ViewModelStoreOwner {
    val viewModelStore: ViewModelStore
}

interface HasDefaultViewModelProviderFactory {
    val defaultViewModelProviderFactory: ViewModelProvider.Factory
}
