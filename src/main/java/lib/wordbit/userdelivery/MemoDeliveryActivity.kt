package lib.wordbit.userdelivery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.page.core.SharedPreferenceManager
import lib.page.core.user.UserContent
import lib.page.core.user.UserRepository
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.GeneralAdapter
import lib.page.core.util.GeneralViewHolder
import lib.page.core.util.PinchZoomActivity
import lib.page.core.util.ToastUtil2
import lib.page.core.util.Utils
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.wordbit.LockScreenActivity2
import lib.wordbit.R
import lib.wordbit.databinding.ActivityMemoDeliveryBinding
import lib.wordbit.games.AlphaCrossActivity
import lib.wordbit.games.animateBottomLayout
import lib.wordbit.games.showTimeAttackNewSeason
import lib.wordbit.games.startChooseGame
import lib.wordbit.utils.Extensions
import lib.wordbit.utils.SyncedCounter
import lib.wordbit.utils.UiUtil

class MemoDeliveryActivity : LockScreenActivity2() {

    lateinit var binding: ActivityMemoDeliveryBinding
    /**
     * Lazy, so the view model is built on first access. The adapters' view holder factories also
     * reference it, but only inside lambdas, so nothing reads it while the activity's fields are
     * being initialised. Both lists then share this one instance.
     */
    val viewModel: UserContentViewModel by lazy {
        ViewModelFactory(userRepository).create(UserContentViewModel::class.java)
    }

    /**
     * Adapter for the active items in rcView. The layout resolver ignores the item, so every row
     * uses layout_user_delivery.
     */
    var adapter = GeneralAdapter(
        diffUtil = UserContentDiffCallback(),
        viewHolderFactory = { viewType, parent ->
            GeneralViewHolder.create(
                parent = parent,
                viewType = viewType,
                viewModel = viewModel
            )
        },
        layoutResolver = { item ->
            R.layout.layout_user_delivery
        }
    )
    /**
     * Same setup as adapter, but a separate instance for the inactive items in rcDoneView, so each
     * RecyclerView keeps its own submitted list.
     */
    var doneAdapter = GeneralAdapter(
        diffUtil = UserContentDiffCallback(),
        viewHolderFactory = { viewType, parent ->
            GeneralViewHolder.create(
                parent = parent,
                viewType = viewType,
                viewModel = viewModel
            )
        },
        layoutResolver = { item ->
            R.layout.layout_user_delivery
        }
    )

    /**
     * Runs whenever the settings screen returns, whatever its result code. It gathers the ids of
     * the items currently held; with an empty or null list nothing is shown or refreshed. Any
     * exception is only printed.
     */
    private val activityResultLauncherForSetting = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        try {
            val list = ArrayList<Int>()
            viewModel.userItem.value?.forEach { item ->
                list.add(item.id)
            }
            if(list.isNotEmpty()) {
                startAddEmojiAnim()
                viewModel.refreshDeliveryItem(list)
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Marks the long-press tutorial as done before opening the editor, so the next startClickAnim
     * moves on to the favourite hint and startAddEmojiAnim becomes eligible. The editor's result
     * comes back through activityResultLauncher.
     */
    private fun actionLongClick() {
        SharedPreferenceManager.setBoolean(KEY_EXP_LONG_CLICK, true)
        val intent = Intent(this, UserEditActivity::class.java)
        intent.putExtra("type", viewModel.type)
        activityResultLauncher.launch(intent)
    }

    private fun initListener() {
        // Collected in lifecycleScope, so collection stops when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.flowEvent.collect(FlowEventCollector(this@MemoDeliveryActivity))
        }

        // Runs on every emission of userItem and rebuilds both lists from it.
        viewModel.userItem.observe(this, Observer { items ->
            CLog.w("UserItem Observe : "+items.size)
            // One pass per flag: active items feed the main list and inactive ones the done list,
            // so the two sizes always add up to items.size.
            val itemList = items.filter { it.isActive }
            val hiddenList = items.filter { !it.isActive }
            // The sample card is used only when the whole list is empty and the view model is in
            // STATE_DELIVERY; an empty list in any other state takes the list branch with zero
            // counts.
            if(items.isEmpty() && viewModel.uiState == UserContentViewModel.UIState.STATE_DELIVERY) {
                // items is empty here, so this clears the done list.
                doneAdapter.submitList(hiddenList)
                initEmptyView()
            } else {
                binding.rcView.visibility = View.VISIBLE
                // A scaleY of -1 is the "expanded" state that the continue toggle checks, so it is
                // reset together with making rcView visible.
                binding.imgContinue.scaleY = -1f
                binding.fieldEmptyItem.root.visibility = View.GONE
                binding.textEmptyComment.visibility = View.GONE
                // The counts come from the filtered lists; for example, 5 items with 2 inactive
                // give 3 in the continue text and 2 in the done text.
                binding.textContinue.text = if(viewModel.type == "note")
                    resources.getString(R.string.txt_note_continue,itemList.size) else resources.getString(R.string.memo_continue_txt,itemList.size)
                binding.textDone.text = if(viewModel.type == "note")
                    getString(R.string.txt_note_done,hiddenList.size) else getString(R.string.memo_done_txt,hiddenList.size)

                CLog.e("List Size : "+items.size+", itemSize: "+itemList.size+", hiddenSize: "+hiddenList.size)
                // startClickAnim runs in the commit callback, so adapter.itemCount and currentList
                // already hold the new list when the hint is positioned.
                binding.rcView.adapter = adapter.apply {
                    submitList(itemList) {
                        CLog.e("after Submit Size : "+itemCount)
                        startClickAnim()
                    }
                }
                binding.rcDoneView.adapter = doneAdapter.apply { submitList(hiddenList){} }
            }
        })


        // The arrow's scaleY doubles as the toggle state: -1 means the list is shown, and any
        // other value means it is hidden.
        binding.fieldExpandContinue.setOnClickListener {
            if(binding.imgContinue.scaleY == -1f) {
                binding.imgContinue.scaleY = 1f
                binding.rcView.visibility = View.GONE
            } else {
                binding.imgContinue.scaleY = -1f
                binding.rcView.visibility = View.VISIBLE
            }
        }

        // Same toggle as above, for the done list and its arrow.
        binding.fieldExpandDone.setOnClickListener {
            if(binding.imgDone.scaleY == -1f) {
                binding.imgDone.scaleY = 1f
                binding.rcDoneView.visibility = View.GONE
            } else {
                binding.imgDone.scaleY = -1f
                binding.rcDoneView.visibility = View.VISIBLE
            }
        }

        binding.btnDeliverySetting.setOnClickListener {
            // The setting guide is hidden and marked done only on the first press while it is
            // visible; the settings screen opens every time.
            if(!SharedPreferenceManager.getBoolean(MyMemoDeliverySettingActivity.MY_DELIVERY_GUIDE_DONE, false) && binding.fieldDeliverySettingGuide.visibility == View.VISIBLE) {
                binding.fieldDeliverySettingGuide.visibility = View.GONE
                SharedPreferenceManager.setBoolean(MyMemoDeliverySettingActivity.MY_DELIVERY_GUIDE_DONE, true)
            }
            val intent = Intent(this, MyMemoDeliverySettingActivity::class.java)
            activityResultLauncherForSetting.launch(intent)
        }

        // Marks the add tutorial done, which stops startAddEmojiAnim from showing its guide again.
        binding.btnAdd.setOnClickListener {
            SharedPreferenceManager.setBoolean(KEY_EXP_ADD_CLICK, true)
            binding.fieldAddEmojiGuide.visibility = View.GONE
            val intent = Intent(this, UserEditActivity::class.java)
            intent.putExtra("type", viewModel.type)
            activityResultLauncher.launch(intent)
        }

        // Reloads from the intent extra with the same "goal" default that onCreate used for
        // viewModel.type, so it requests the same type.
        binding.imgShuffle.setOnClickListener {
            viewModel.loadDeliveryItems(intent.getStringExtra("type") ?: "goal")
        }

        binding.btnShowList.setOnClickListener {
            EventLogger.sendEventLog("my_delivery_show_all")
            val memoType = intent.getStringExtra("type") ?: "goal"
            binding.fieldAddEmojiGuide.visibility = View.GONE
            // The show-all work runs as a coroutine block in lifecycleScope and is cancelled if
            // the activity is destroyed.
            lifecycleScope.launch(block = ShowAllDeliveryAction(this@MemoDeliveryActivity,memoType))
        }

        // The list screen's result is handled in activityResultLauncher; userListUpdatedCode makes
        // it reload in the saved sort order.
        binding.fieldEdit.setOnClickListener {
            val intent = Intent(this, UserListActivity::class.java)
            intent.putExtra("type", viewModel.type)
            activityResultLauncher.launch(intent)
        }

        // This button reloads the delivery items instead of leaving the screen; the system back
        // press is ignored further below.
        binding.btnBack.setOnClickListener {
            val type = intent.getStringExtra("type") ?: "goal"
            viewModel.loadDeliveryItems(type)
        }

        // finish runs only from the ad callback, and the finish override then stores the next
        // delivery time.
        binding.containerBottom.txtBtnDone.setOnClickListener {
            EventLogger.sendEventLog("my_delivery_${viewModel.type}_complete")
            showNativeAd("delivery_my_${viewModel.type}") {
                finish()
            }
        }

        // Closes every activity in this task's affinity rather than only this screen.
        binding.containerBottom.sliderThumb.onThrottleClick {
            EventLogger.sendEventLog("memo_bottom_close")
            setResult(RESULT_CANCELED)
            finishAffinity()
        }

        val btnPlayGame = binding.containerBottom.btnPlayGame
        btnPlayGame.onThrottleClick {
            startChooseGame()
            EventLogger.sendEventLog("start_game_from_memo")
        }
        // The handler prints any failure from animateBottomLayout instead of letting it crash the
        // scope. updateUI hands the isRestricted flag to applyBottomLayout.
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }) {
            lifecycle.animateBottomLayout(
                activity = this@MemoDeliveryActivity,
                btnPlayGame = binding.containerBottom.btnPlayGame,
                sliderThumb = binding.containerBottom.sliderThumb,
                aiChatbotLottie = binding.containerBottom.aiChatbotLottie,
                aiChatbotButton = binding.containerBottom.aiChatbotButton,
                updateUI = { isRestricted ->
                    applyBottomLayout(isRestricted)
                },
                action = BottomLayoutAction(this@MemoDeliveryActivity)
            )
        }
    }

    /**
     * Lays out the bottom bar's three controls for one of two arrangements. In ConstraintLayout, 0
     * is PARENT_ID and UNSET clears a constraint. When restricted, the slider is pinned to the
     * parent's start and the play button to the end; otherwise the order is mirrored. Each params
     * object is assigned back to its view so the change is laid out.
     */
    private fun applyBottomLayout(isRestricted: Boolean) {
        val sliderThumb = binding.containerBottom.sliderThumb
        val btnDone = binding.containerBottom.btnDone
        val btnPlayGame = binding.containerBottom.btnPlayGame
        val tooltip = binding.containerBottom.tooltip
        val imgEmoji = binding.containerBottom.imageView13
        if(isRestricted) {
            // Restricted: the slider sits at the parent's start, left of the done button. Its old
            // end-side constraints are cleared so they don't conflict.
            sliderThumb.layoutParams = (sliderThumb.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToBottom = btnDone.id
                endToEnd = ConstraintLayout.LayoutParams.UNSET
                startToEnd = ConstraintLayout.LayoutParams.UNSET

                endToStart = btnDone.id
                startToStart = 0
            }

            btnDone.layoutParams = (btnDone.layoutParams as ConstraintLayout.LayoutParams).apply {
                endToStart = btnPlayGame.id
                startToEnd = sliderThumb.id
                topToTop = 0
            }

            // Restricted: the play button sits at the parent's end, right of the done button, with
            // a 16dp end margin and no start margin.
            btnPlayGame.layoutParams = (btnPlayGame.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToBottom = btnDone.id
                endToStart = ConstraintLayout.LayoutParams.UNSET
                startToStart = ConstraintLayout.LayoutParams.UNSET
                endToEnd = 0
                startToEnd = btnDone.id
                topToTop = btnDone.id

                marginEnd = UiUtil.dpToPx(16)
                marginStart = 0
            }

            (tooltip.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Bias 1 pushes the tooltip to the end side, next to the play button; the emoji
                // bias of 0.82 follows it.
                horizontalBias = 1f
            }.let { tooltip.layoutParams = it }

            (imgEmoji.layoutParams as ConstraintLayout.LayoutParams).apply {
                horizontalBias = 0.82f
            }.let { imgEmoji.layoutParams = it }
        } else {
            // Unrestricted: the slider moves to the parent's end, right of the done button, and
            // its start-side constraints are cleared.
            sliderThumb.layoutParams = (sliderThumb.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToBottom = btnDone.id
                endToEnd = 0
                startToEnd = btnDone.id

                endToStart = ConstraintLayout.LayoutParams.UNSET
                startToStart = ConstraintLayout.LayoutParams.UNSET
            }

            btnDone.layoutParams = (btnDone.layoutParams as ConstraintLayout.LayoutParams).apply {
                endToStart = sliderThumb.id
                startToEnd = btnPlayGame.id

                topToTop = 0
            }

            // Unrestricted: the play button sits at the parent's start with a 16dp start margin;
            // the margins are swapped from the restricted case.
            btnPlayGame.layoutParams = (btnPlayGame.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToBottom = btnDone.id
                endToStart = btnDone.id
                startToStart = 0
                endToEnd = ConstraintLayout.LayoutParams.UNSET
                startToEnd = ConstraintLayout.LayoutParams.UNSET

                topToTop = btnDone.id
                marginEnd = 0
                marginStart = UiUtil.dpToPx(16)

            }

            (tooltip.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Bias 0 moves the tooltip to the start side, and the emoji goes to 0.18,
                // mirroring the restricted values.
                horizontalBias = 0f
            }.let { tooltip.layoutParams = it }
            (imgEmoji.layoutParams as ConstraintLayout.LayoutParams).apply {
                horizontalBias = 0.18f
            }.let { imgEmoji.layoutParams = it }
        }
    }

    /**
     * The add guide appears only between two steps: after the long-press tutorial is done and
     * before the add button has been pressed. The text bobs 10px downward over 500ms, reversing
     * forever.
     */
    private fun startAddEmojiAnim() {
        if(SharedPreferenceManager.getBoolean(KEY_EXP_LONG_CLICK, false) && !SharedPreferenceManager.getBoolean(KEY_EXP_ADD_CLICK, false)) {
            binding.fieldAddEmojiGuide.visibility = View.VISIBLE
            val upToDown: Animation = TranslateAnimation(0F, 0F, 0F, 10F)
            upToDown.duration = 500
            upToDown.repeatMode = TranslateAnimation.REVERSE
            upToDown.repeatCount = TranslateAnimation.INFINITE
            binding.textEmojiGuide.startAnimation(upToDown)
        }
    }

    /**
     * Picks one hint: the long-touch hint until a long press has happened, then the favourite hint
     * until a heart click has happened, then none. A blank choice leaves the guide's visibility as
     * it was.
     */
    private fun startClickAnim() {
        startAddEmojiAnim()
        var clickStr = ""
        if(!SharedPreferenceManager.getBoolean(KEY_EXP_LONG_CLICK, false)) {
            clickStr = resources.getString(R.string.memo_long_touch_tutorial)
        } else {
            if(!SharedPreferenceManager.getBoolean(KEY_EXP_HEART_CLICK, false))
                clickStr = resources.getString(R.string.memo_favorite_touch_tutorial)
        }
        binding.textClickEmojiComment.text = clickStr
        if(clickStr.isNotBlank()) {
            // With items shown, the guide is placed under the first card; with no items, the else
            // branch shows it over the sample card without moving it.
            if (adapter.itemCount > 0) {
                CLog.e("111111")
                // Posted so the RecyclerView has laid out and measured its first holder before its
                // height is read.
                binding.rcView.post {

                    // If position 0 has no holder yet, the guide is still shown below, keeping its
                    // previous margin.
                    binding.rcView.findViewHolderForAdapterPosition(0)?.let {
                        CLog.e("22222")
                        val height = it.itemView.measuredHeight
                        CLog.e("height: $height")
                        val lp = binding.fieldClickEmojiGuide.layoutParams as ConstraintLayout.LayoutParams
                        CLog.e("33333")
                        // Cards with an image get an extra 200px; for example, a 400px card with
                        // an image gives a 600px top margin, and one without gives 400px.
                        if (!adapter.currentList[0].imgUri.isBlank()) {
                            lp.topMargin = height + 200

                        } else {
                            lp.topMargin = height
                        }
                       binding.fieldClickEmojiGuide.layoutParams = lp
                    }

                    binding.fieldClickEmojiGuide.visibility = View.VISIBLE
                    // Bobs upward by 10px, the opposite direction of the add guide.
                    val upToDown: Animation = TranslateAnimation(0F, 0F, 0F, -10F)
                    upToDown.duration = 500
                    upToDown.repeatMode = TranslateAnimation.REVERSE
                    upToDown.repeatCount = TranslateAnimation.INFINITE
                    binding.textClickEmojiGuide.startAnimation(upToDown)
                }
            } else {
                // Same animation as in the posted block, but with no margin change.
                binding.fieldClickEmojiGuide.visibility = View.VISIBLE
                val upToDown: Animation = TranslateAnimation(0F, 0F, 0F, -10F)
                upToDown.duration = 500
                upToDown.repeatMode = TranslateAnimation.REVERSE
                upToDown.repeatCount = TranslateAnimation.INFINITE
                binding.textClickEmojiGuide.startAnimation(upToDown)
            }
        }
    }

    /**
     * The parameter holds milliseconds, not minutes: 900000 is 15 minutes, 1800000 is 30 minutes
     * and 3600000 is one hour. Any other value is shown in whole hours. It is divided by
     * MyMemoDeliverySettingActivity.ONE_HOUR, and the remainder is dropped.
     */
    fun convertMinToText(min : Long) : String {
        // Worked cases: 900000 gives the every-15-minutes text, 3600000 uses the singular hour
        // string, and any other value, including onResume's 86400000 default, goes to the plural
        // branch.
        CLog.d("JDOE","covert $min")
        val minute : String = resources.getString(R.string.minute)
        val hour : String = resources.getString(R.string.hour)

        return when(min) {
            900000L -> {
                resources.getString(R.string.noti_permission_sub_every_minute,15)
            }
            1800000L -> {
                resources.getString(R.string.noti_permission_sub_every_minute,30)
            }
            3600000L -> {
                resources.getString(R.string.noti_permission_sub_every_hour,(min/MyMemoDeliverySettingActivity.ONE_HOUR).toInt())
            }
            else -> {
                resources.getString(R.string.noti_permission_sub_every_hours,(min/MyMemoDeliverySettingActivity.ONE_HOUR).toInt())
            }
        }
    }

    /**
     * Only when launched with isDelivery set, stores the next delivery time for the current type
     * as now plus that type's saved interval, falling back to the type's default. An unknown type
     * stores nothing. Every path then sets RESULT_OK with delivery_done.
     */
    override fun finish() {
        if (intent.getBooleanExtra("isDelivery", false)) {

            when (viewModel.type) {
                "goal" -> {
                    SharedPreferenceManager.setLong(
                        MyMemoDeliverySettingActivity.MY_GOAL_DELIVERY,
                        System.currentTimeMillis() + SharedPreferenceManager.getLong(
                            MyMemoDeliverySettingActivity.MY_GOAL_INTERVAL,
                            MyMemoDeliverySettingActivity.MY_PRAY_SUBJECT_DEFALT_TIME
                        )
                    )
                }
                "note" -> {
                    SharedPreferenceManager.setLong(
                        MyMemoDeliverySettingActivity.MY_NOTE_DELIVERY,
                        System.currentTimeMillis() + SharedPreferenceManager.getLong(
                            MyMemoDeliverySettingActivity.MY_NOTE_INTERVAL,
                            MyMemoDeliverySettingActivity.MY_PRAY_NOTE_DEFALT_TIME
                        )
                    )
                }
                "todo" -> {
                    SharedPreferenceManager.setLong(
                        MyMemoDeliverySettingActivity.MY_TODO_DELIVERY,
                        System.currentTimeMillis() + SharedPreferenceManager.getLong(
                            MyMemoDeliverySettingActivity.MY_TODO_INTERVAL,
                            MyMemoDeliverySettingActivity.MY_PRAY_TODO_DEFALT_TIME
                        )
                    )
                }
                "wish" -> {
                    SharedPreferenceManager.setLong(
                        MyMemoDeliverySettingActivity.MY_WISH_DELIVERY,
                        System.currentTimeMillis() + SharedPreferenceManager.getLong(
                            MyMemoDeliverySettingActivity.MY_WISH_INTERVAL,
                            MyMemoDeliverySettingActivity.MY_PRAY_WISH_DEFALT_TIME
                        )
                    )
                }
            }
        }
        // Set immediately before super.finish, so it replaces any result set earlier.
        with(Intent()) {
            putExtra("delivery_done", true)
            setResult(Activity.RESULT_OK, this)
        }
        super.finish()
    }

    /**
     * Replaces the list with a sample card styled for the current type. Its click counter is a
     * local captured by the listener, so it starts again from 0 each time this method runs.
     */
    fun initEmptyView() {
        binding.rcView.visibility = View.GONE
        CLog.d("JDOE","실행됨 비어서")
        var emptyClickCount = 0
        binding.fieldEmptyItem.imgTextExpand.visibility = View.GONE
        // Applies pending data-binding changes right away, before the card is made visible.
        binding.fieldEmptyItem.executePendingBindings()
        binding.fieldEmptyItem.root.visibility = View.VISIBLE
        binding.fieldEmptyItem.fieldFlowAnim.setOnClickListener {
            if(!SharedPreferenceManager.getBoolean(KEY_EXP_LONG_CLICK, false)) {
                return@setOnClickListener
            }
            if(viewModel.type == "todo") return@setOnClickListener
            emptyClickCount++
            binding.fieldEmptyItem.textCount.text = emptyClickCount.toString()
            binding.fieldEmptyItem.fieldFlowAnim.start()
            // The first counted click completes the heart tutorial, so startClickAnim will choose
            // no hint afterwards.
            SharedPreferenceManager.setBoolean(KEY_EXP_HEART_CLICK, true)
            binding.fieldClickEmojiGuide.visibility = View.GONE
        }
        binding.fieldEmptyItem.fieldFlowAnim.setOnLongClickListener {
            actionLongClick()
            // Returning false leaves the long press unconsumed, so the view's click handler can
            // still run on release.
            false
        }
        binding.fieldEmptyItem.imgUserPhoto.setOnLongClickListener {
            actionLongClick()
            false
        }
        // Resets the sample checkbox on every call.
        binding.fieldEmptyItem.checkUse.isChecked = false
        binding.fieldEmptyItem.checkUse.isClickable = true

        CLog.d("JDOE","222222222")
        binding.textEmptyComment.visibility = View.VISIBLE
        when(viewModel.type) {
            "goal" -> {
                binding.textEmptyComment.text = getString(R.string.txt_user_content_pray_comment)
                binding.fieldEmptyItem.fieldFlowAnim.setBackgroundResource(R.drawable.bg_user_memo_yellow)
                binding.fieldEmptyItem.textContent.text = getString(R.string.txt_user_content_pray_sample)
                binding.fieldEmptyItem.imgUserPhoto.setImageResource(R.drawable.goals_sample)
                // Tapping the sample image opens it full screen by drawable resource id; each type
                // passes its own sample.
                binding.fieldEmptyItem.imgUserPhoto.setOnClickListener {
                    val intent = Intent(this, PinchZoomActivity::class.java)
                    intent.putExtra(PinchZoomActivity.DRAWABLE_RES,R.drawable.goals_sample)
                    startActivity(intent)
                }
            }
            "note" -> {
                binding.textEmptyComment.text = getString(R.string.txt_user_content_note_comment)
                binding.fieldEmptyItem.fieldFlowAnim.setBackgroundResource(R.drawable.bg_user_memo_purple)
                binding.fieldEmptyItem.textContent.text = getString(R.string.txt_user_content_note_sample)
                binding.fieldEmptyItem.imgUserPhoto.setImageResource(R.drawable.note_sample)
                binding.fieldEmptyItem.imgUserPhoto.setOnClickListener {
                    val intent = Intent(this, PinchZoomActivity::class.java)
                    intent.putExtra(PinchZoomActivity.DRAWABLE_RES,R.drawable.note_sample)
                    startActivity(intent)
                }
            }
            "todo" -> {
                binding.textEmptyComment.text = getString(R.string.txt_user_content_todo_comment)
                binding.fieldEmptyItem.fieldFlowAnim.setBackgroundResource(R.drawable.bg_user_memo_sky)
                binding.fieldEmptyItem.textContent.text = getString(R.string.txt_user_content_todo_sample)
                binding.fieldEmptyItem.imgUserPhoto.setImageResource(R.drawable.todo_sample)
                binding.fieldEmptyItem.imgUserPhoto.setOnClickListener {
                    val intent = Intent(this, PinchZoomActivity::class.java)
                    intent.putExtra(PinchZoomActivity.DRAWABLE_RES,R.drawable.todo_sample)
                    startActivity(intent)
                }
                binding.fieldEmptyItem.textContent.gravity = Gravity.START
                binding.fieldEmptyItem.textCount.visibility = View.GONE
                binding.fieldEmptyItem.checkUse.visibility = View.VISIBLE
            }
            "wish" -> {
                binding.textEmptyComment.text = getString(R.string.txt_user_content_wish_comment)
                binding.fieldEmptyItem.fieldFlowAnim.setBackgroundResource(R.drawable.bg_user_memo_pink)
                binding.fieldEmptyItem.textContent.text = getString(R.string.txt_user_content_wish_sample)
                binding.fieldEmptyItem.imgUserPhoto.setImageResource(R.drawable.wishlist_sample)
                binding.fieldEmptyItem.imgUserPhoto.setOnClickListener {
                    val intent = Intent(this, PinchZoomActivity::class.java)
                    intent.putExtra(PinchZoomActivity.DRAWABLE_RES,R.drawable.wishlist_sample)
                    startActivity(intent)
                }
            }
        }
        // Called after the sample is set up, so the hint is placed over the sample card.
        startClickAnim()
    }


    /**
     * Handles results from the edit and list screens. With RESULT_OK and data, an "is_new" flag
     * appends the returned memo, "is_remove" deletes it, and otherwise it replaces the item with
     * the same id. userListUpdatedCode reloads the list instead.
     */
    internal val activityResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if(result.resultCode == Activity.RESULT_OK) {
                try {
                    result.data?.also { data ->
                        startAddEmojiAnim()
                        val userContent =
                            Extensions.getParcelableExtraCompat(data, "user_content", UserContent::class.java)
                        // Nothing is added when userContent is null or userItem holds no value.
                        if (data.getBooleanExtra("is_new", false)) {
                            userContent?.also {
                                viewModel.userItem.value?.toMutableList()?.also {
                                    val count = SharedPreferenceManager.getInt(
                                        MyMemoDeliverySettingActivity.KEY_MY_DELIVERY_COUNT,
                                        MyMemoDeliverySettingActivity.MY_DELIVERY_COUNT_DEFAULT
                                    )
                                    val list = it
                                    val size = list.size

                                    // The list is capped by the saved delivery count; for example,
                                    // with a limit of 3 and 3 items held, the new memo is not
                                    // appended.
                                    if (size < count) {
                                        it.add(userContent)
                                        viewModel.updateList(it)
                                    }
                                    // This toast shows even when the cap stopped the append.
                                    ToastUtil2.messageTop(R.string.my_delivery_edit_save_toast, 0)
                                }
                            }
                        } else if (data.getBooleanExtra("is_remove", false)) {
                            userContent?.also {
                                // Matched on the stored id, as the edit screen may have changed the
                                // memo's flags. If userItem holds no value, null is passed to updateList.
                                val list = viewModel.userItem.value?.toMutableList()?.apply {
                                    removeAll { it.localIdx == userContent.localIdx }
                                }
                                viewModel.updateList(list)
                                ToastUtil2.messageTop(R.string.my_delivery_edit_remove_toast, 0)
                            }
                        } else {
                            viewModel.userItem.value?.toMutableList()?.apply {
                                forEachIndexed { index, item ->
                                    if (userContent != null && userContent.id == item.id) {
                                        this[index] = userContent
                                        viewModel.updateList(this)
                                        ToastUtil2.messageTop(R.string.my_delivery_edit_save_toast, 0)
                                        // Returns from the whole result callback at the first id
                                        // match, so updateList and the toast run once; with no
                                        // match, nothing changes.
                                        return@registerForActivityResult
                                    }
                                }

                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if(result.resultCode == UserListActivity.userListUpdatedCode) {
                // The list screen changed the items: reload them in the saved sort order
                val sortOption = SharedPreferenceManager.getInt(SpinnerMyList.KEY_MY_LIST_SORTING_OPTION, 0)
                val type = intent.getStringExtra("type") ?: "goal"
                // A saved option of 0 sorts descending, and any other value sorts ascending.
                viewModel.loadItems(type,true, if(sortOption == 0) UserRepository.ORDER.DESC else UserRepository.ORDER.ASC)
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initListener, which attaches listeners to its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_memo_delivery)

        // Registers the observer and listeners first; the listeners read viewModel.type only when
        // they are clicked.
        initListener()
        // Set before loading, so code that reads viewModel.type sees the intent's value.
        viewModel.type = intent.getStringExtra("type") ?: "goal"
        viewModel.loadDeliveryItems(intent.getStringExtra("type") ?: "goal")

        // The setting guide applies only to "goal" and only until it is marked done.
        if(viewModel.type == "goal") {
            if(!SharedPreferenceManager.getBoolean(MyMemoDeliverySettingActivity.MY_DELIVERY_GUIDE_DONE, false)) {
                val checkCount = SharedPreferenceManager.getInt(MyMemoDeliverySettingActivity.MY_GOAL_DELIVERY_ACCESS_COUNT, 0)
                SharedPreferenceManager.setInt(MyMemoDeliverySettingActivity.MY_GOAL_DELIVERY_ACCESS_COUNT, checkCount + 1)
                // The access count is read before it is incremented. Opens 1 to 3 read 0, 1 and 2
                // and show nothing; from the 4th open the guide shows, at most 3 times in total.
                if(checkCount >= 3) {
                    val showCount = SharedPreferenceManager.getInt(MyMemoDeliverySettingActivity.MY_DELIVERY_SHOW_GUIDE_COUNT, 0)
                    if(showCount < 3) {
                        // Bobs from 10px above its place down to it, pointing the finger toward
                        // the setting button.
                        val upToDown: Animation = TranslateAnimation(0F, 0F, -10F, 0F)
                        upToDown.duration = 500
                        upToDown.repeatMode = TranslateAnimation.REVERSE
                        upToDown.repeatCount = TranslateAnimation.INFINITE
                        binding.textFingerUp.startAnimation(upToDown)
                        binding.fieldDeliverySettingGuide.visibility = View.VISIBLE

                        SharedPreferenceManager.setInt(MyMemoDeliverySettingActivity.MY_DELIVERY_SHOW_GUIDE_COUNT, showCount + 1)
                    }
                }
            }
        }


        // An unknown type keeps the layout's default title.
        when(viewModel.type) {
            "goal" -> {
                binding.textTitle.text = getString(R.string.my_delivery_main_mylist_title)
            }
            "note" -> {

                binding.textTitle.text = getString(R.string.my_delivery_main_mynote_title)
            }
            "todo" -> {
                binding.textTitle.text = getString(R.string.my_delivery_main_mytodo_title)
            }
            "wish" -> {
                binding.textTitle.text = getString(R.string.my_delivery_main_mywish_title)
            }
        }

        applyTheme()
        preloadAd("delivery_my_${viewModel.type}")
        SyncedCounter.increment()

        checkPhoneCallPermission()
        updateBannerBottom(
            rootView = binding.fieldRoot,
            bannerId = binding.adView.root.id,
            contentId = binding.fieldContent.id
        )

        // The close and try listeners are attached only when showTimeAttackNewSeason runs the
        // matching callback.
        showTimeAttackNewSeason(lifecycleScope = lifecycleScope,
            this@MemoDeliveryActivity,
            onWelcomeShow = {
                binding.gameTimeAttackNewSeasonBanner.root.visibility = View.VISIBLE
            },
            onWelcomeHide = {
                binding.gameTimeAttackNewSeasonBanner.root.visibility = View.GONE
            },
            onViewDetails = {
                binding.gameTimeAttackNewSeasonBanner.close.onThrottleClick {
                    EventLogger.sendEventLog("time_attack_new_season_banner_close")
                    // The banner action runs on the IO dispatcher; the view is hidden on the main
                    // thread right away.
                    lifecycleScope.launch(Dispatchers.IO, block = CloseTimeAttackBannerAction())
                    binding.gameTimeAttackNewSeasonBanner.root.visibility = View.GONE
                }
            },
            onTryChallenge = {
                binding.gameTimeAttackNewSeasonBanner.root.onThrottleClick {
                    EventLogger.sendEventLog("time_attack_new_season_banner_click")
                    lifecycleScope.launch(Dispatchers.IO, block = PlayTimeAttackBannerAction())
                    binding.gameTimeAttackNewSeasonBanner.root.visibility = View.GONE
                    // Opens AlphaCrossActivity after hiding the banner and starting its IO action.
                    startActivity(Intent(this@MemoDeliveryActivity, AlphaCrossActivity::class.java))
                }

            })


    }

    /**
     * The system back press does nothing; the screen is left through the done button or the
     * slider.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }

    override fun onResume() {
        super.onResume()
        // Without overlay permission, the restrict banner shows on every resume unless a one-time
        // pass is set.
        if(!Utils.hasOverlay(this)) {
            if (SharedPreferenceManager.getBoolean("ONETIME_FREE_PASS", false)) {
                // The pass is used up on this resume, so the banner returns on the resume after
                // that.
                SharedPreferenceManager.setBoolean("ONETIME_FREE_PASS", false)
            } else {
                EventLogger.sendEventLog("show_restrict")
                binding.fieldRestrictMode.root.visibility = View.VISIBLE
                binding.fieldRestrictMode.textDesc.text = resources.getString(lib.page.core.R.string.txt_restrict_action_msg) + "  >"
                binding.fieldRestrictMode.root.onThrottleClick {
                    EventLogger.sendEventLog("click_restrict")
                    startPermissionRequest(MemoDeliveryActivity::class.java.name, fromRestrictMode = true)
                }
                binding.fieldRestrictMode.btnClose.onThrottleClick {
                    // Sets the pass before requesting permission, so returning from that request
                    // does not show the banner again at once.
                    SharedPreferenceManager.setBoolean("ONETIME_FREE_PASS", true)
                    EventLogger.sendEventLog("click_restrict_close")
                    binding.fieldRestrictMode.root.visibility = View.GONE
                    startPermissionRequest(
                        MemoDeliveryActivity::class.java.name, fromRestrictMode = true
                    )
                }
            }
        } else {
            binding.fieldRestrictMode.root.visibility = View.GONE
        }
        binding.textUserDelivery.text = when(viewModel.type) {
            "goal" -> {
                parseTime(
                    SharedPreferenceManager.getLong(
                        MyMemoDeliverySettingActivity.MY_GOAL_INTERVAL,
                        24 * 60 * 60 * 1000
                    )
                )
            }
            "note" -> {
                parseTime(
                    SharedPreferenceManager.getLong(
                        MyMemoDeliverySettingActivity.MY_NOTE_INTERVAL,
                        24 * 60 * 60 * 1000
                    )
                )
            }
            "todo" -> {
                parseTime(
                    SharedPreferenceManager.getLong(
                        MyMemoDeliverySettingActivity.MY_TODO_INTERVAL,
                        12 * 60 * 60 * 1000
                    )
                )
            }
            "wish" -> {
                parseTime(
                    SharedPreferenceManager.getLong(
                        MyMemoDeliverySettingActivity.MY_WISH_INTERVAL,
                        24 * 60 * 60 * 1000
                    )
                )
            }
            else -> {
                parseTime(
                    SharedPreferenceManager.getLong(
                        MyMemoDeliverySettingActivity.MY_GOAL_INTERVAL,
                        24 * 60 * 60 * 1000
                    )
                )
            }
        }
    }

    /**
     * Wraps convertMinToText; its result is already a String.
     */
    fun parseTime(time : Long) : String {
        return convertMinToText(time).toString()
    }
    fun applyTheme() {
    }

    /**
     * Keys of the tutorial flags. Long press comes first, which unlocks the add guide and the
     * favourite hint; the add and heart flags each end their own hint.
     */
    companion object {
        val KEY_EXP_LONG_CLICK = "KEY_LONG_CLICK"
        val KEY_EXP_ADD_CLICK = "KEY_ADD_CLICK"
        val KEY_EXP_HEART_CLICK = "KEY_HAS_HEART_CLICK"
    }
}
