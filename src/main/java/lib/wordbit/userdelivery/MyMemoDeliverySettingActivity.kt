package lib.wordbit.userdelivery

import android.content.Intent
import android.os.Bundle
import android.view.View
import lib.page.core.SharedPreferenceManager
import lib.page.core.ad.interstitial.AdDialog
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.wordbit.LockScreenActivity2
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.databinding.ActivityMyMemoDeliverySettingBinding
import java.util.Calendar

/**
 * Every preference this screen touches is read and written through the static
 * SharedPreferenceManager with the key constants below, so the activity keeps no state of its own
 * beyond the binding.
 */
class MyMemoDeliverySettingActivity : LockScreenActivity2() {
    /**
     * Assigned in onCreate before applyTheme and initView run; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding : ActivityMyMemoDeliverySettingBinding
    companion object {
        val MY_TODO_DEFALT_BOOLEAN = false
        val MY_WISH_DEFALT_BOOLEAN = false
        val MY_GOAL_DEFALT_BOOLEAN = true
        val MY_NOTE_DEFALT_BOOLEAN = true

        /**
         * Fallback values for the bubble and loading checkboxes when their keys have never been
         * written.
         */
        val MY_MEMO_BUBBLE_DEFAULT = true
        val MY_MEMO_LOADING_DEFAULT = true

        val MY_PRAY_SUBJECT_DEFALT_TIME : Long = 24 * 60 * 60 * 1000
        val MY_PRAY_WISH_DEFALT_TIME : Long = 24 * 60 * 60 * 1000
        val MY_PRAY_TODO_DEFALT_TIME : Long = 12 * 60 * 60 * 1000
        val MY_PRAY_NOTE_DEFALT_TIME : Long = 24 * 60 * 60 * 1000

        /**
         * Preference keys holding each category's enabled flag; each key string is the same as its
         * own constant's name.
         */
        val MY_GOAL_DEFALT_BOOLEAN_STR = "MY_GOAL_DEFALT_BOOLEAN"
        val MY_WISH_DEFALT_BOOLEAN_STR = "MY_WISH_DEFALT_BOOLEAN"
        val MY_TODO_DEFALT_BOOLEAN_STR = "MY_TODO_DEFALT_BOOLEAN"
        val MY_NOTE_DEFALT_BOOLEAN_STR = "MY_NOTE_DEFALT_BOOLEAN"
        val MY_MEMO_BUBBLE_KEY = "MY_MEMO_BUBBLE_KEY"

        /**
         * Preference keys holding each category's chosen interval in milliseconds.
         */
        val MY_GOAL_INTERVAL = "MY_GOAL_INTERVAL"
        val MY_WISH_INTERVAL = "MY_WISH_INTERVAL"
        val MY_TODO_INTERVAL = "MY_TODO_INTERVAL"
        val MY_NOTE_INTERVAL = "MY_NOTE_INTERVAL"

        /**
         * Preference keys holding each category's next delivery time as epoch milliseconds,
         * written when an interval is chosen.
         */
        val MY_GOAL_DELIVERY = "MY_GOAL_DELIVERY"
        val MY_WISH_DELIVERY = "MY_WISH_DELIVERY"
        val MY_TODO_DELIVERY = "MY_TODO_DELIVERY"
        val MY_NOTE_DELIVERY = "MY_NOTE_DELIVERY"
        /**
         * 3,600,000 ms; the interval picker multiplies it by (selected - 2) to get hour-based
         * intervals.
         */
        val ONE_HOUR = 60 * 60 * 1000.toLong()

        val MY_GOAL_DELIVERY_ACCESS_COUNT = "MY_GOAL_DELIVERY_ACCESS_COUNT"
        val MY_DELIVERY_SHOW_GUIDE_COUNT ="MY_DELIVERY_SHOW_GUIDE_COUNT"
        val MY_DELIVERY_GUIDE_DONE = "MY_DELIVERY_GUIDE_DONE"


        /**
         * The stored count ranges from 1 to 5 through the five count buttons; the default of 3
         * preselects btnCountThree.
         */
        val KEY_MY_DELIVERY_COUNT = "MY_DELIVERY_COUNT_KEY"
        val MY_DELIVERY_COUNT_DEFAULT  = 3
        val KEY_MY_DELIVERY_DONE_SHOW = "MY_DELIVERY_DONE_SHOW"
        val KEY_MY_DELIVERY_CONTINUE_SHOW = "MY_DELIVERY_CONTINUE_SHOW"
        val KEY_MY_MEMO_MAIN_GUIDE_DONE = "MY_MEMO_MAIN_GUIDE_DONE"
        val KEY_MY_MEMO_MAIN_GUIDE_COUNT = "MY_MEMO_MAIN_GUIDE_COUNT"

        val MY_DELIVERY_ANI_COUNT_KEY = "MY_DELIVERY_ANI_COUNT_KEY"
    }

    /**
     * Gives the five count buttons radio-button behaviour by clearing all of them and then
     * selecting only the clicked view.
     */
    private fun updateSelection(selView : View) {
        mBinding.btnCountOne.isSelected = false
        mBinding.btnCountTwo.isSelected = false
        mBinding.btnCountThree.isSelected = false
        mBinding.btnCountFour.isSelected = false
        mBinding.btnCountFive.isSelected = false

        selView.isSelected = true
    }

    /**
     * Styles the close button, the title bar, the count buttons and the four category checkboxes
     * from ThemeManager, and also wires the close button to finish the activity.
     */
    fun applyTheme() {

        ThemeManager.applyCloseButtonTheme(mBinding.buttonClose)
        ThemeManager.applyActivityTheme(this)
        mBinding.layoutSettingTitle.setBackgroundColor(ThemeManager.getTitleBackgroundColor())

        mBinding.btnCountOne.setBackgroundResource(ThemeManager.getSelectableButtonBackground())
        mBinding.btnCountTwo.setBackgroundResource(ThemeManager.getSelectableButtonBackground())
        mBinding.btnCountThree.setBackgroundResource(ThemeManager.getSelectableButtonBackground())
        mBinding.btnCountFour.setBackgroundResource(ThemeManager.getSelectableButtonBackground())
        mBinding.btnCountFive.setBackgroundResource(ThemeManager.getSelectableButtonBackground())

        mBinding.checkMySubject.setButtonDrawable(ThemeManager.getCheckBoxDrawable())
        mBinding.checkMyTodo.setButtonDrawable(ThemeManager.getCheckBoxDrawable())
        mBinding.checkMyNote.setButtonDrawable(ThemeManager.getCheckBoxDrawable())
        mBinding.checkMyWish.setButtonDrawable(ThemeManager.getCheckBoxDrawable())

        mBinding.buttonClose.setOnClickListener {
            finish()
        }


    }

    /**
     * The binding must be inflated and set as the content before applyTheme and initView, since
     * both read mBinding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityMyMemoDeliverySettingBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        applyTheme()
        initView()
    }
    /**
     * Despite the parameter name, the input is an interval in milliseconds, not minutes. Only
     * exact values of 15, 30 and 60 minutes get their own strings; any other value is shown as a
     * whole number of hours.
     */
    fun convertMinToText(min : Long) : String {
        CLog.d("MEMOLOG","covert " + min)
        var str = ""
        val minuteStr = resources.getString(R.string.minute)
        val hourStr = resources.getString(R.string.hour)
        when {
            // Matched with ==, so a value such as 16 minutes falls through to the hours branch.
            min == 15 * 60 * 1000.toLong() -> {
                str = resources.getString(R.string.noti_permission_sub_every_minute,15)
            }

            min == 30 * 60 * 1000.toLong() -> {
                str = resources.getString(R.string.noti_permission_sub_every_minute,30)
            }

            min == 60 * 60 * 1000.toLong() -> {
                str = resources.getString(R.string.noti_permission_sub_every_hour,1)
            }
            else -> {
                // Integer division drops any remainder: 43,200,000 / 3,600,000 gives 12, and
                // 5,400,000 (90 minutes) gives 1.
                str = resources.getString(R.string.noti_permission_sub_every_hours, (min/ONE_HOUR).toInt())
            }
        }

        return str
    }

    /**
     * Adds a trailing " >" to the interval text, so each time field reads as a link that opens the
     * picker.
     */
    fun parseTime(time : Long) : String{
        return convertMinToText(time) + " >"
    }
    /**
     * Loading each value before any listener is registered means the isChecked assignments below
     * cannot trigger a preference write or an event log.
     */
    fun initView() {
        // If no interval is stored for a category, its default constant is shown instead, and
        // nothing is written back until the user picks an interval.
        val defaltGoalTime =  SharedPreferenceManager.getLong(
            MY_GOAL_INTERVAL, MY_PRAY_SUBJECT_DEFALT_TIME)
        mBinding.textMySubjectTime.text = parseTime(defaltGoalTime)

        val defaltWishTime =  SharedPreferenceManager.getLong(
            MY_WISH_INTERVAL, MY_PRAY_WISH_DEFALT_TIME)
        mBinding.textMyWishTime.text = parseTime(defaltWishTime)

        val defaltTodoTime =  SharedPreferenceManager.getLong(
            MY_TODO_INTERVAL, MY_PRAY_TODO_DEFALT_TIME)
        mBinding.textMyTodoTime.text = parseTime(defaltTodoTime)


        val defaltNoteTime =  SharedPreferenceManager.getLong(
            MY_NOTE_INTERVAL, MY_PRAY_NOTE_DEFALT_TIME)
        mBinding.textMyNoteTime.text = parseTime(defaltNoteTime)


        // The "subject" checkbox is backed by the goal key; the other three checkboxes use the key
        // with the matching name.
        val defaltGoalBoolean =  SharedPreferenceManager.getBoolean(
            MY_GOAL_DEFALT_BOOLEAN_STR, MY_GOAL_DEFALT_BOOLEAN)
        mBinding.checkMySubject.isChecked = defaltGoalBoolean

        val defaltWishBoolean =  SharedPreferenceManager.getBoolean(
            MY_WISH_DEFALT_BOOLEAN_STR, MY_WISH_DEFALT_BOOLEAN)
        mBinding.checkMyWish.isChecked = defaltWishBoolean

        val defaltTodoBoolean =  SharedPreferenceManager.getBoolean(
            MY_TODO_DEFALT_BOOLEAN_STR, MY_TODO_DEFALT_BOOLEAN)
        mBinding.checkMyTodo.isChecked = defaltTodoBoolean

        val defaltNoteBoolean =  SharedPreferenceManager.getBoolean(
            MY_NOTE_DEFALT_BOOLEAN_STR, MY_NOTE_DEFALT_BOOLEAN)
        mBinding.checkMyNote.isChecked = defaltNoteBoolean

        val bubbleChecked = SharedPreferenceManager.getBoolean(MY_MEMO_BUBBLE_KEY, MY_MEMO_BUBBLE_DEFAULT)
        mBinding.checkboxBubble.isChecked = bubbleChecked

        // The preference key for this checkbox is whatever AdDialog.getLoadState() returns, and
        // the same call supplies the key again when the value is saved.
        val loadChecked = SharedPreferenceManager.getBoolean(AdDialog.getLoadState(), MY_MEMO_LOADING_DEFAULT)
        mBinding.checkboxLoading.isChecked = loadChecked

        // Each checkbox saves its new state as soon as it changes, with no confirm step; the
        // compoundButton parameter is not used.
        mBinding.checkMySubject.setOnCheckedChangeListener { compoundButton, isChecked ->
            SharedPreferenceManager.putBoolean(
                MY_GOAL_DEFALT_BOOLEAN_STR, isChecked)
        }

        mBinding.checkMyWish.setOnCheckedChangeListener { compoundButton, isChecked ->
            SharedPreferenceManager.putBoolean(
                MY_WISH_DEFALT_BOOLEAN_STR, isChecked)
        }

        mBinding.checkMyTodo.setOnCheckedChangeListener { compoundButton, isChecked ->
            SharedPreferenceManager.putBoolean(
                MY_TODO_DEFALT_BOOLEAN_STR, isChecked)
        }

        mBinding.checkMyNote.setOnCheckedChangeListener { compoundButton, isChecked ->
            SharedPreferenceManager.putBoolean(
                MY_NOTE_DEFALT_BOOLEAN_STR, isChecked)
        }

        mBinding.checkboxBubble.setOnCheckedChangeListener { compoundButton, isChecked ->
            EventLogger.sendEventLog("my_memo_lock_state_change_to_${isChecked}")
            SharedPreferenceManager.putBoolean(
                MY_MEMO_BUBBLE_KEY, isChecked)
        }

        mBinding.checkboxLoading.setOnCheckedChangeListener { compoundButton, isChecked ->
            EventLogger.sendEventLog("my_memo_ad_state_change_to_${isChecked}")
            SharedPreferenceManager.putBoolean(AdDialog.getLoadState(), isChecked)
        }


        // A new picker dialog is built on every tap and given the currently stored goal interval,
        // or the 24-hour default if none is stored.
        mBinding.fieldMySubject.setOnClickListener {
            val mDialogMyDeliverySetting =
                DialogMyDeliverySetting(
                    this,
                    SharedPreferenceManager.getLong(MY_GOAL_INTERVAL,
                        MY_PRAY_SUBJECT_DEFALT_TIME)
                )
            mDialogMyDeliverySetting.show()
            // Registered after show(); the callback receives the picked option number, which the
            // when block turns into milliseconds, e.g. option 3 gives 3,600,000 and option 26
            // gives 86,400,000.
            mDialogMyDeliverySetting.setOnIntervalSelectedListener {
                val selected = it

                // 1 = 15 minutes, 2 = 30 minutes, otherwise (selected - 2) hours
                var interval =ONE_HOUR * (selected-2)

                when (selected) {
                    1 -> {
                        interval = 15 * 60 *1000.toLong()
                    }

                    2 -> {
                        interval =30 * 60 *1000.toLong()
                    }
                    else -> {

                    }
                }




                // The interval is saved and the label refreshed using the same milliseconds value,
                // so what the label shows always matches what is stored.
                SharedPreferenceManager.putLong(MY_GOAL_INTERVAL, interval)
                mBinding.textMySubjectTime.text = parseTime(interval)

                // Calendar.getInstance().time.time is the current epoch time in milliseconds, so
                // choosing an interval restarts that category's schedule from now rather than from
                // its previous delivery time.
                val defaultTime = Calendar.getInstance().time.time + interval
                CLog.d("MEMOLOGtime","defaultTime - > " + defaultTime)
                SharedPreferenceManager.putLong(MY_GOAL_DELIVERY, defaultTime)

            }
        }

        // Same flow as the subject field, but using the wish interval key, the wish delivery key
        // and the wish label.
        mBinding.fieldMyWish.setOnClickListener {
            val mDialogMyDeliverySetting =
                DialogMyDeliverySetting(
                    this,
                    SharedPreferenceManager.getLong(MY_WISH_INTERVAL,
                        MY_PRAY_WISH_DEFALT_TIME)
                )
            mDialogMyDeliverySetting.show()
            mDialogMyDeliverySetting.setOnIntervalSelectedListener {
                val selected = it

                var interval =ONE_HOUR * (selected-2)

                when (selected) {
                    1 -> {
                        interval = 15 * 60 *1000.toLong()
                    }

                    2 -> {
                        interval =30 * 60 *1000.toLong()
                    }
                    else -> {

                    }
                }



                SharedPreferenceManager.putLong(MY_WISH_INTERVAL, interval)
                mBinding.textMyWishTime.text = parseTime(interval)

                val defaultTime = Calendar.getInstance().time.time + interval
                SharedPreferenceManager.putLong(MY_WISH_DELIVERY, defaultTime)

            }

        }
        mBinding.fieldMyTodo.setOnClickListener {
            val mDialogMyDeliverySetting =
                DialogMyDeliverySetting(
                    this,
                    SharedPreferenceManager.getLong(MY_TODO_INTERVAL,
                        MY_PRAY_TODO_DEFALT_TIME)
                )
            mDialogMyDeliverySetting.show()
            mDialogMyDeliverySetting.setOnIntervalSelectedListener {
                val selected = it

                var interval =ONE_HOUR * (selected-2)

                when (selected) {
                    1 -> {
                        interval = 15 * 60 *1000.toLong()
                    }

                    2 -> {
                        interval =30 * 60 *1000.toLong()
                    }
                    else -> {

                    }
                }

                SharedPreferenceManager.putLong(MY_TODO_INTERVAL, interval)
                mBinding.textMyTodoTime.text = parseTime(interval)

                val defaultTime = Calendar.getInstance().time.time + interval
                SharedPreferenceManager.putLong(MY_TODO_DELIVERY, defaultTime)

            }
        }
        // Same flow, but using the note interval key, the note delivery key and the note label.
        mBinding.fieldMyNote.setOnClickListener {

            val mDialogMyDeliverySetting =
                DialogMyDeliverySetting(
                    this,
                    SharedPreferenceManager.getLong(MY_NOTE_INTERVAL,
                        MY_PRAY_NOTE_DEFALT_TIME)
                )
            mDialogMyDeliverySetting.show()
            mDialogMyDeliverySetting.setOnIntervalSelectedListener {
                val selected = it

                var interval =ONE_HOUR * (selected-2)

                when (selected) {
                    1 -> {
                        interval = 15 * 60 *1000.toLong()
                    }

                    2 -> {
                        interval =30 * 60 *1000.toLong()
                    }
                    else -> {

                    }
                }

                SharedPreferenceManager.putLong(MY_NOTE_INTERVAL, interval)
                mBinding.textMyNoteTime.text = parseTime(interval)

                val defaultTime = Calendar.getInstance().time.time + interval
                SharedPreferenceManager.putLong(MY_NOTE_DELIVERY, defaultTime)

            }
        }



        mBinding.btnMySubject.setOnClickListener {
            val intent = Intent(this, UserListActivity::class.java)
            intent.putExtra("type", "goal")
            startActivity(intent)
        }

        mBinding.btnMyWish.setOnClickListener {
            val intent = Intent(this, UserListActivity::class.java)
            intent.putExtra("type", "wish")
            startActivity(intent)
        }

        mBinding.btnMyTodo.setOnClickListener {
            val intent = Intent(this, UserListActivity::class.java)
            intent.putExtra("type", "todo")
            startActivity(intent)
        }

        mBinding.btnMyNote.setOnClickListener {
            val intent = Intent(this, UserListActivity::class.java)
            intent.putExtra("type", "note")
            startActivity(intent)
        }


        // Only one button is marked here, and the when branch has no else, so a stored count
        // outside 1 to 5 leaves all five buttons unselected.
        val count = SharedPreferenceManager.getInt(KEY_MY_DELIVERY_COUNT, MY_DELIVERY_COUNT_DEFAULT)

        when(count){
            1 -> {
                mBinding.btnCountOne.isSelected = true
            }
            2 -> {
                mBinding.btnCountTwo.isSelected = true
            }
            3 -> {
                mBinding.btnCountThree.isSelected = true
            }
            4 -> {
                mBinding.btnCountFour.isSelected = true
            }
            5 -> {
                mBinding.btnCountFive.isSelected = true
            }
        }

        // Each count button first updates the on-screen selection and then saves its own count, 1
        // through 5, under the count key.
        mBinding.btnCountOne.setOnClickListener {
            updateSelection(it)
            SharedPreferenceManager.putInt(KEY_MY_DELIVERY_COUNT, 1)

        }
        mBinding.btnCountTwo.setOnClickListener {
            updateSelection(it)
            SharedPreferenceManager.putInt(KEY_MY_DELIVERY_COUNT, 2)
        }
        mBinding.btnCountThree.setOnClickListener {
            updateSelection(it)
            SharedPreferenceManager.putInt(KEY_MY_DELIVERY_COUNT, 3)
        }
        mBinding.btnCountFour.setOnClickListener {
            updateSelection(it)
            SharedPreferenceManager.putInt(KEY_MY_DELIVERY_COUNT, 4)
        }
        mBinding.btnCountFive.setOnClickListener {
            updateSelection(it)
            SharedPreferenceManager.putInt(KEY_MY_DELIVERY_COUNT, 5)
        }

    }

}
