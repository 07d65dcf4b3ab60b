/*
 * Shows the user's items of one delivery type in two lists, active ones above and finished ones
 * below, and lets the user sort, add, edit, remove and reset them. onCreate binds the layout,
 * registers the listeners, reads the type and then builds the view; the spinner's selection
 * callback loads the items through the view model, and the userItem observer splits each new list
 * between the two adapters. Results from UserEditActivity come back through activityResultLauncher
 * and are merged into the view model's list with updateList. Edit mode lives in the view model,
 * while the sort option and both lists' expanded states are kept in shared preferences.
 */
package lib.wordbit.userdelivery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import kotlinx.coroutines.launch
import lib.page.core.BaseActivity2
import lib.page.core.SharedPreferenceManager
import lib.page.core.user.UserContent
import lib.page.core.user.UserRepository
import lib.page.core.util.CLog
import lib.page.core.util.GeneralAdapter
import lib.page.core.util.GeneralViewHolder
import lib.page.core.util.ToastUtil2
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.databinding.ActivityUserListBinding
import lib.wordbit.popup.Popup
import lib.wordbit.utils.Extensions

class UserListActivity : BaseActivity2() {

    companion object {

        /**
         * Result code set before this screen finishes, exposed read-only through
         * userListUpdatedCode.
         */
        private val CODE_UESR_LIST_UPDATED = 1000
        val userListUpdatedCode: Int get() = CODE_UESR_LIST_UPDATED
    }

    lateinit var binding: ActivityUserListBinding

    /**
     * Built on first access from userRepository through ViewModelFactory; the adapters below use
     * it only inside their view-holder lambdas, so constructing them does not create it.
     */
    val viewModel: UserContentViewModel by lazy {
        ViewModelFactory(userRepository).create(UserContentViewModel::class.java)
    }

    /**
     * Adapter for the active list; every row uses the same item layout and its view holder is
     * handed the view model.
     */
    var adapter: GeneralAdapter<UserContent> = GeneralAdapter(
        AdapterDiffCallback(), { i, parent -> GeneralViewHolder.create(parent, i, viewModel) }
    ) { _: UserContent -> return@GeneralAdapter R.layout.layout_user_item_wordbit }

    /**
     * Same row layout and view holders as the active list, differing only in its diff callback.
     */
    var doneAdapter: GeneralAdapter<UserContent> = GeneralAdapter(
        DoneAdapterDiffCallback(), { i, parent -> GeneralViewHolder.create(parent, i, viewModel) }
    ) { _: UserContent -> return@GeneralAdapter R.layout.layout_user_item_wordbit }

    /**
     * Set in onCreate from the "type" extra, with "goal" when the extra is missing; it picks the
     * title and header strings, what loadItems fetches, and is passed on to UserEditActivity.
     */
    var deliveryType: String? = null

    // Applies an added, removed or edited item returned by UserEditActivity to the current list.
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Registered as a property so it exists before the activity starts, as the result API
            // requires. Only RESULT_OK is handled, and any exception while reading extras or
            // rebuilding the list is printed and swallowed.
            try {
                result.data?.let { data ->
                    val item = Extensions.getParcelableExtraCompat(data, "user_content", UserContent::class.java)
                    val isNew = data.getBooleanExtra("is_new", false)
                    // is_new is checked before is_remove; when neither flag is set, the returned
                    // item is treated as an edit of an existing one.
                    if (isNew) {
                        item?.let { itm ->
                            if (SharedPreferenceManager.get(SpinnerMyList.KEY_MY_LIST_SORTING_OPTION, 0) == 0) {
                                val newList = viewModel.userItem.value?.toMutableList()
                                newList?.add(0, itm)
                                viewModel.updateList(newList)
                            } else {
                                val newList = viewModel.userItem.value?.toMutableList()
                                newList?.add(itm)
                                viewModel.updateList(newList)
                            }
                            ToastUtil2.messageTop(R.string.my_delivery_edit_save_toast, Toast.LENGTH_SHORT)
                        }
                    } else {
                        val isRemove = data.getBooleanExtra("is_remove", false)
                        if (isRemove) {
                            item?.let { itm ->
                                val newList = viewModel.userItem.value?.toMutableList()
                                // Removes the returned item, matched on its stored id.
                                newList?.removeAll { it.localIdx == itm.localIdx }
                                viewModel.updateList(newList)
                                ToastUtil2.messageTop(R.string.my_delivery_edit_remove_toast, Toast.LENGTH_SHORT)
                            }
                        } else {
                            // Edits are matched on id, not localIdx: the first item with the same
                            // id is replaced at its index and the lambda returns, so later matches
                            // stay untouched and no toast shows when nothing matches.
                            viewModel.userItem.value?.let { items ->
                                items.forEachIndexed { index, userContent ->
                                    item?.let {
                                        if (it.id == userContent.id) {
                                            val newList = items.toMutableList()
                                            newList[index] = it
                                            viewModel.updateList(newList)
                                            ToastUtil2.messageTop(R.string.my_delivery_edit_save_toast, Toast.LENGTH_SHORT)
                                            return@registerForActivityResult
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initListener, since every listener and observer writes to
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_list)
        binding.rcView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.rcDoneView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        initListener()
        // The view model's type is set after the observers are registered but before initView
        // restores the spinner selection, whose callback loads the items.
        deliveryType = intent.getStringExtra("type") ?: "goal"
        viewModel.type = deliveryType as String
        applyTheme()
        initView()
    }

    private fun initListener() {
        // Collects view-model events while the activity's lifecycle scope lives; EVENT_GO_DELIVERY
        // closes the screen with the list-updated result, and every other event is ignored.
        lifecycleScope.launch {
            viewModel.flowEvent.collect { event ->
                event?.let { e ->
                    when (e) {
                        UserContentViewModel.EVENT_GO_DELIVERY -> {
                            setResult(userListUpdatedCode)
                            finish()
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        // Runs on each new list; an empty list hides both sections and the sort control and shows
        // the empty message. Example: 5 items with 3 active give 3 rows above and 2 below, with 3
        // and 2 in the headers.
        viewModel.userItem.observe(this) { item ->
            binding.fieldExpandDone.visibility = if (item.isEmpty()) View.GONE else View.VISIBLE
            binding.fieldExpandContinue.visibility = if (item.isEmpty()) View.GONE else View.VISIBLE
            binding.fieldRcContinue.visibility = if (item.isEmpty()) View.GONE else View.VISIBLE
            binding.fieldRcDone.visibility = if (item.isEmpty()) View.GONE else View.VISIBLE
            if (item.isEmpty()) {
                binding.fieldSort.visibility = View.GONE
                binding.fieldNoItem.visibility = View.VISIBLE
            } else {
                binding.fieldSort.visibility = View.VISIBLE
                binding.fieldNoItem.visibility = View.GONE
            }
            binding.rcView.adapter = adapter.apply {
                CLog.e("List Size : ${item.size}")
                // Items with isActive go to the upper list; the rest go to the done list below.
                val userContentList = item.filter{ userContent ->  userContent.isActive }
                submitList(userContentList)
                // The continuing header uses a note-specific string for "note" and one shared
                // string for every other type.
                binding.textContinue.text = if (viewModel.type == "note") resources.getString(R.string.txt_note_continue, userContentList.size) else resources.getString(R.string.memo_continue_txt, userContentList.size)
                if (userContentList.isEmpty()) {
                    binding.textContinueNoItem.visibility = View.VISIBLE
                } else {
                    binding.textContinueNoItem.visibility = View.GONE
                }
            }
            binding.rcDoneView.adapter = doneAdapter.apply {
                val userContentList = item.filter{ userContent -> !userContent.isActive }
                if (userContentList.isEmpty()) {
                    binding.textDoneNoItem.visibility = View.VISIBLE
                } else {
                    binding.textDoneNoItem.visibility = View.GONE
                }
                // The done header is written in the commit callback, after the list has been
                // applied; "goal" and any unknown type share the same string.
                submitList(userContentList) {
                    binding.textExpand.text = when (viewModel.type) {
                        "todo" -> {
                            getString(R.string.hide_todo_count, userContentList.size)
                        }
                        "wish" -> {
                            getString(R.string.hide_wish_count, userContentList.size)
                        }
                        "note" -> {
                            getString(R.string.txt_note_done, userContentList.size)
                        }
                        "goal" -> {
                            getString(R.string.hide_pray_count, userContentList.size)
                        }
                        else -> {
                            getString(R.string.hide_pray_count, userContentList.size)
                        }
                    }
                }
            }
        }

        // Enters edit mode, then reassigns both adapters and submits copies of their current lists
        // so the rows bind again against the view model's new mode; the button stays hidden until
        // cancel.
        binding.btnDone.setOnClickListener {
            viewModel.setEditMode(true)
            binding.rcView.adapter = adapter.apply { submitList(currentList.toMutableList()) }

            binding.rcDoneView.adapter = doneAdapter.apply { submitList(currentList.toMutableList()) }
            binding.btnDone.visibility = View.GONE
        }

        // Cancel first leaves edit mode and undoes what btnDone changed; only outside edit mode
        // does it finish with the list-updated result.
        binding.btnCancel.setOnClickListener {
            if (viewModel.isEditMode()) {
                viewModel.setEditMode(false)
                binding.rcView.adapter = adapter.apply { submitList(currentList.toMutableList()) }

                binding.rcDoneView.adapter = doneAdapter.apply { submitList(currentList.toMutableList()) }
                binding.btnDone.visibility = View.VISIBLE
            } else {
                setResult(userListUpdatedCode)
                finish()
            }
        }

        // Opens the editor for this type; whatever it returns is merged by activityResultLauncher.
        binding.btnAdd.setOnClickListener {
            val intent = Intent(this, UserEditActivity::class.java)
            intent.putExtra("type", deliveryType)
            activityResultLauncher.launch(intent)
        }

        binding.btnDelete.setOnClickListener {
            // Shows a confirmation dialog with ResetAllResult as its handler; this screen does
            // nothing more itself.
            Popup.showConfirm(R.drawable.warning, R.string.setting_reset_all_dialog_title, R.string.setting_reset_all_dialog_description, ResetAllResult(this))
        }

        binding.fieldExpandDone.setOnClickListener {
            // The expanded state of the done list is stored under KEY_MY_DELIVERY_DONE_SHOW, default true
            // (expanded). It is shared with every screen that reads that key. scaleY -1 flips the
            // arrow to show the expanded state.
            if (SharedPreferenceManager.get(MyMemoDeliverySettingActivity.KEY_MY_DELIVERY_DONE_SHOW, true)) {
                binding.imgExpand.scaleY = 1f
                binding.rcDoneView.visibility = View.GONE
                SharedPreferenceManager.set(MyMemoDeliverySettingActivity.KEY_MY_DELIVERY_DONE_SHOW, false)
            } else {
                binding.imgExpand.scaleY = -1f
                binding.rcDoneView.visibility = View.VISIBLE
                SharedPreferenceManager.set(MyMemoDeliverySettingActivity.KEY_MY_DELIVERY_DONE_SHOW, true)
            }
        }

        binding.fieldExpandContinue.setOnClickListener {
            // Same toggle for the continuing list, stored under KEY_MY_DELIVERY_CONTINUE_SHOW, default
            // true.
            if (SharedPreferenceManager.get(MyMemoDeliverySettingActivity.KEY_MY_DELIVERY_CONTINUE_SHOW, true)) {
                binding.imgContinue.scaleY = 1f
                binding.rcView.visibility = View.GONE
                SharedPreferenceManager.set(MyMemoDeliverySettingActivity.KEY_MY_DELIVERY_CONTINUE_SHOW, false)
            } else {
                binding.imgContinue.scaleY = -1f
                binding.rcView.visibility = View.VISIBLE
                SharedPreferenceManager.set(MyMemoDeliverySettingActivity.KEY_MY_DELIVERY_CONTINUE_SHOW, true)
            }
        }
    }

    /**
     * Colours the title bar and the add button from ThemeManager, so it needs the binding to
     * exist.
     */
    fun applyTheme() {
        binding.layoutSettingTitle.setBackgroundColor(ThemeManager.getTitleBackgroundColor())
        binding.btnAdd.setBackgroundResource(ThemeManager.getButtonBackgroundResource())
    }

    fun initView() {
        // Entries are added in this order, so position 0 is my_delivery_near and 1 is
        // my_delivery_far, matching the stored sort option.
        val spinnerList = ArrayList<String>()
        spinnerList.add(resources.getString(R.string.my_delivery_near))
        spinnerList.add(resources.getString(R.string.my_delivery_far))
        val spinnerAdapter = SpinnerMyList(this, spinnerList)
        val spinnerPosition = SharedPreferenceManager.get(SpinnerMyList.KEY_MY_LIST_SORTING_OPTION, 0)
        // The listener is set before the adapter and the saved selection, so restoring the
        // position reaches it. Each selection also saves the position, which later visits and the
        // new-item placement in activityResultLauncher read.
        binding.spinnerUser.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                CLog.d("DEV_TAG", "spinner click $position")
                SharedPreferenceManager.set(SpinnerMyList.KEY_MY_LIST_SORTING_OPTION, position)
                // Position 0 loads in descending order, any other in ascending order.
                if (position == 0) {
                    viewModel.loadItems(deliveryType?: "goal", true, UserRepository.ORDER.DESC)
                } else {
                    viewModel.loadItems(deliveryType?: "goal", true, UserRepository.ORDER.ASC)
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        binding.spinnerUser.adapter = spinnerAdapter
        binding.spinnerUser.setSelection(spinnerPosition)
        binding.fieldSort.setOnClickListener {
            binding.spinnerUser.performClick()
        }

        when (deliveryType) {
            "goal" -> {
                binding.textTitle.text = resources.getString(R.string.my_delivery_main_mylist_title)
                binding.imgTitle.setImageResource(R.drawable.ic_goals_list)
            }
            "todo" -> {
                binding.textTitle.text = resources.getString(R.string.my_delivery_main_mytodo_title)
                binding.imgTitle.setImageResource(R.drawable.ic_todo_list)
            }
            "wish" -> {
                binding.textTitle.text = resources.getString(R.string.my_delivery_main_mywish_title)
                binding.imgTitle.setImageResource(R.drawable.ic_wish_list)
            }
        }
        // Only the collapsed state is applied here; an expanded list keeps the layout's visibility
        // and arrow.
        if (!SharedPreferenceManager.get(MyMemoDeliverySettingActivity.KEY_MY_DELIVERY_DONE_SHOW, true)) {
            binding.imgExpand.scaleY = 1f
            binding.rcDoneView.visibility = View.GONE
        }
        if (!SharedPreferenceManager.get(MyMemoDeliverySettingActivity.KEY_MY_DELIVERY_CONTINUE_SHOW, true)) {
            binding.imgContinue.scaleY = 1f
            binding.rcView.visibility = View.GONE
        }
    }
}
