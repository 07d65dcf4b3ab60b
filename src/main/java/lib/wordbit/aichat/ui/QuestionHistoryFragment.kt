/*
 * Shows the stored questions by driving a Room PagingSource by hand rather than through a Pager.
 * refresh clears the list, takes a fresh source from the DAO and loads the first page; each bind
 * of the last row then asks loadMore for the page at nextKey. items, nextKey and loading are
 * shared by these steps and are changed in coroutines of the view's lifecycle scope. Tapping a row
 * hands its record to the activity, which opens the answer screen.
 */
package lib.wordbit.aichat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingSource
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.wordbit.aichat.AiChatActivity
import lib.wordbit.aichat.data.database.UserAiQuestionDatabase
import lib.wordbit.aichat.data.model.QuestionUserContent
import lib.wordbit.databinding.FragmentQuestionHistoryBinding
import lib.wordbit.databinding.ItemQuestionHistoryBinding

/**
 * The questions asked so far, newest first, read a page at a time; a question opens its answers.
 */
class QuestionHistoryFragment : Fragment() {
    private var _binding: FragmentQuestionHistoryBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * The rows shown, in page order. The adapter reads this list directly, so every change to it
     * is followed by a notify call.
     */
    private val items = ArrayList<QuestionUserContent>()
    private var source: PagingSource<Int, QuestionUserContent>? = null
    /**
     * The key of the next page. It is null before the first load and once the source reports no
     * more pages, and null stops loadMore.
     */
    private var nextKey: Int? = null
    /**
     * Keeps a second append from starting while one is running, since each bind of the last row
     * calls loadMore.
     */
    private var loading = false

    private val dao get() = UserAiQuestionDatabase.getInstance().userAiQuestionDao()

    companion object {
        const val PAGE_SIZE = 20

        fun newInstance(): QuestionHistoryFragment = QuestionHistoryFragment().apply { arguments = Bundle() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentQuestionHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerHistory.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerHistory.adapter = adapter
        binding.btnDeleteAll.onThrottleClick {
            viewLifecycleOwner.lifecycleScope.launch {
                // After the delete, the list is read again from the start.
                dao.deleteAll()
                refresh()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { refresh() }
    }

    private suspend fun refresh() {
        items.clear()
        adapter.notifyDataSetChanged()
        nextKey = null
        // A PagingSource can only be loaded until it is invalidated, so each refresh takes a new
        // one.
        source = dao.getAllPaged()
        // A null key starts at the first page; PAGE_SIZE rows are asked for, with no placeholders.
        load(PagingSource.LoadParams.Refresh(null, PAGE_SIZE, false))
    }

    private suspend fun load(params: PagingSource.LoadParams<Int>) {
        val current = source ?: return
        loading = true
        val result = current.load(params)
        loading = false
        // An Error result falls through both branches: it adds nothing and leaves nextKey as it
        // was.
        if (result is PagingSource.LoadResult.Page) {
            items.addAll(result.data)
            nextKey = result.nextKey
        } else if (result is PagingSource.LoadResult.Invalid) {
            // An Invalid result means the source no longer matches the data, so refresh starts
            // over with a new source.
            return refresh()
        }
        // The load may finish after the view is gone; in that case only the data is kept and no
        // view is touched.
        _binding?.let {
            adapter.notifyDataSetChanged()
            it.textEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /** Reads the next page once the last row is shown. */
    private fun loadMore() {
        val key = nextKey ?: return
        if (loading) return
        // Set before the coroutine starts, so binds that happen before it runs do not launch
        // another append.
        loading = true
        viewLifecycleOwner.lifecycleScope.launch { load(PagingSource.LoadParams.Append(key, PAGE_SIZE, false)) }
    }

    private val adapter = object : RecyclerView.Adapter<HistoryHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            HistoryHolder(ItemQuestionHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
            val content = items[position]
            holder.binding.textQuestion.text = content.question
            holder.binding.textContent.text = content.content
            // Formats the stored time in milliseconds with a fixed English locale.
            holder.binding.textDate.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(content.date)
            // The listener is set again on each bind, so it always opens the record that is in
            // that row now.
            holder.binding.root.onThrottleClick { (activity as? AiChatActivity)?.moveResponseFragment(content) }
            // Binding the last row triggers the next page. Example: once 20 rows are loaded,
            // binding row 19 asks for the page at nextKey.
            if (position == items.size - 1) loadMore()
        }
    }

    class HistoryHolder(val binding: ItemQuestionHistoryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onDestroyView() {
        super.onDestroyView()
        /**
         * From here on, binding throws; load checks _binding instead for this reason.
         */
        _binding = null
    }
}
