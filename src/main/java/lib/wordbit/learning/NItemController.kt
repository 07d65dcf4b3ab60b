/*
 * Shows a learning item in an ItemFragment. attachFragment must run first, because mFragment is
 * lateinit. bindItem queues the work behind a mutex and waits for the fragment's view lifecycle.
 * It then applies the item, calls WordBitItemManger.updateItem, adds a history entry off the main
 * thread, refreshes the MainActivity action bar and passes the item to the fragment. updateContent
 * does the apply-and-refresh part at once, with no history step.
 */
package lib.wordbit.learning

import androidx.fragment.app.Fragment
import androidx.lifecycle.asFlow
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import lib.page.core.util.CLog
import lib.wordbit.AppManager
import lib.wordbit.BaseItemController
import lib.wordbit.ItemFragment
import lib.wordbit.MainActivity
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.data3.Item3
import lib.wordbit.data.user.DataManager

class NItemController : BaseItemController() {

    lateinit var mFragment: ItemFragment
    /**
     * Held for a whole bindItem run, so calls made in a row update the view in the order they were
     * made.
     */
    private val mutex = Mutex()

    override fun attachFragment(fragment: Fragment) {
        super.attachFragment(fragment)
        // Throws ClassCastException for any fragment that is not an ItemFragment.
        this.mFragment = fragment as ItemFragment
    }

    override fun showCategoryDialog() {
        if (mFragment.activity == null) return
        (mFragment as? LearnFragment)?.categoryDialogShow(true)
    }

    override fun bindItem(item: Item3?) {
        val fragment = mFragment
        // The empty handler drops any exception from this coroutine, so a failed bind is not
        // reported.
        fragment.lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // The lock is released only after the inner job's join returns.
            mutex.withLock {
                // Waits for the fragment's view lifecycle owner and runs the update in its scope
                fragment.viewLifecycleOwnerLiveData.asFlow()
                    .flowWithLifecycle(fragment.lifecycle)
                    .take(1)
                    .stateIn(this)
                    .first()?.lifecycleScope?.launch(CoroutineExceptionHandler { _, _ -> }) {
                        CLog.v("updateContent : ${item?.getId()}")

                        // A null item is only logged, so no history entry is added and nothing is
                        // refreshed.
                        if (item == null) return@launch

                        applyItem(item)

                        withContext(Dispatchers.IO) { WordBitItemManger.updateItem(item) }

                        val mode =
                            withContext(Dispatchers.IO) { AppManager.getMode() }

                        try {
                            // 히스토리 저장
                            // 같은 항목이 연속으로 이어질때 제외
                            val prevItem =
                                withContext(Dispatchers.IO) { DataManager.getLastHistoryId() }
                            // The same id twice in a row adds one entry: binding item 7 after item
                            // 7 is skipped.
                            if (prevItem != null && item.getId() == prevItem) {
                                CLog.w("동일항목 들어옴 History 제외")
                            } else {
                                withContext(Dispatchers.IO) {
                                    DataManager.addHistory(
                                        "main",
                                        mode!!,
                                        item
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // Cancellation is rethrown so the job stops. Any other error,
                            // including a null mode at mode!!, only skips the history step.
                            if (e is CancellationException) {
                                throw e
                            }
                        }
                        // Throws if the fragment has been detached, and the empty handler drops
                        // that error.
                        val activity = fragment.requireActivity()
                        if (activity is MainActivity) {
                            activity.mActionBar.refresh()
                        }
                        fragment.updateContent(item)
                    }?.join()
            }
        }
    }

    fun updateContent(item: Item3?) {
        CLog.v("updateContent : ${item?.getId()}")

        if (item == null) return

        applyItem(item)

        val mode = AppManager.getMode()
        // A detached fragment returns here, after applyItem has already run.
        if (mFragment.activity == null) return
        val activity = mFragment.activity
        if (activity is MainActivity) (activity
            .mActionBar?.refresh())
        mFragment.updateContent(currentItem())
    }


}
