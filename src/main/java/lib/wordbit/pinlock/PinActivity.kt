/*
 * Lets the user set a four-digit PIN by entering it twice. Each key press goes through
 * `checkCompleteInput`, which appends the digit, lights an indicator image and, once four digits
 * are present, schedules `mCheckTask` after a delay on a `Handler`. The task drives
 * `changeStatus`: TRY stores the first entry and moves to CHECK; in CHECK, a matching second entry
 * leads to COMPLETE, while a mismatch clears the input and shows a warning. On COMPLETE the task
 * saves the PIN, turns pin lock on, finishes and opens the app. Pressing back or stopping the
 * activity ends it, and pressing back also leaves pin lock off.
 */
package lib.wordbit.pinlock

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import lib.page.core.FeatureSwitches
import lib.wordbit.AppManager
import lib.wordbit.LockScreenActivity2
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.databinding.ActivityPinBinding

open class PinActivity : LockScreenActivity2() {
    lateinit  var binding: ActivityPinBinding
    enum class Status {
        TRY, CHECK, COMPLETE, NONE
    }

    /**
     * `MAX_LENGTH` matches the four indicator images in `mPinImgHideList`; `TIME_LIMIT` is the
     * check delay in milliseconds.
     */
    private val MAX_LENGTH = 4
    private val TIME_LIMIT = 500

    private var mStatus: PinActivity.Status = Status.NONE

    var mPinImgHideList:MutableList<ImageView> = mutableListOf()

    private var mInputPin = ""
    private var mCheckPin = ""


    private val mCheckHandler = Handler()
    /**
     * Both checks run in sequence, so a confirmation that moves the status to COMPLETE is saved
     * and the activity closed in the same run.
     */
    private val mCheckTask = Runnable {
        if (mStatus == Status.TRY || mStatus == Status.CHECK) {
            changeStatus()
        }
        if (mStatus == Status.COMPLETE) {
            FeatureSwitches.setPin(mCheckPin)
            FeatureSwitches.setPinLock(true)
            finish()
            AppManager.openApp(this, "")
        }
    }


    private fun applyTheme() {
        binding.fieldSecurityPin.bg.setBackgroundColor(ThemeManager.getTitleBackgroundColor())
    }

    /**
     * Trace: in TRY, "1234" becomes `mCheckPin` and the status becomes CHECK. In CHECK, "1234"
     * again gives COMPLETE, while "1235" keeps CHECK with `mCheckPin` unchanged, clears the input
     * and shows the warning.
     */
    private fun changeStatus() {
        if (mStatus == Status.TRY) {
            mStatus = Status.CHECK
            resetInputPin(true)
        } else if (mStatus == Status.CHECK) {
            val compareResult = compareInputPinNumber()
            if (compareResult) {
                mStatus = Status.COMPLETE
            }
            resetInputPin(compareResult)
        }
        setUi()
    }

    /**
     * Any press first cancels a pending check. Since `inputPinNumber` ignores digits beyond four
     * but still returns 4, an extra press just restarts the delay.
     */
    private fun checkCompleteInput(number: String) {
        mCheckHandler.removeCallbacks(mCheckTask)

        if (inputPinNumber(number) == MAX_LENGTH) {
            mCheckHandler.postDelayed(mCheckTask, TIME_LIMIT.toLong())
        } else {
            binding.fieldSecurityPin.textWarningNotMatch.visibility = View.GONE
        }
    }

    /**
     * Returns true only when both strings hold the same characters.
     */
    private fun compareInputPinNumber():Boolean {
       return mInputPin.compareTo(mCheckPin)===0
    }


    private fun initListener() {
        with(binding.fieldSecurityPin) {
            buttonKeypad0.setOnClickListener { checkCompleteInput("0") }
            buttonKeypad1.setOnClickListener { checkCompleteInput("1") }
            buttonKeypad2.setOnClickListener { checkCompleteInput("2") }
            buttonKeypad3.setOnClickListener { checkCompleteInput("3") }
            buttonKeypad4.setOnClickListener { checkCompleteInput("4") }
            buttonKeypad5.setOnClickListener { checkCompleteInput("5") }
            buttonKeypad6.setOnClickListener { checkCompleteInput("6") }
            buttonKeypad7.setOnClickListener { checkCompleteInput("7") }
            buttonKeypad8.setOnClickListener { checkCompleteInput("8") }
            buttonKeypad9.setOnClickListener { checkCompleteInput("9") }
            buttonKeypadCancel.setOnClickListener { removePinNumber() }
        }
    }

    /**
     * Pin lock stays off from the start until a confirmed PIN is saved.
     */
    private fun initStatus() {
        mStatus = Status.TRY
        mCheckPin = ""
        mInputPin = ""
        FeatureSwitches.setPinLock(false)
        for (v in mPinImgHideList) {
            v.visibility = View.GONE
        }
    }

    /**
     * Indicator index is the new length minus one, so it lies in 0..3; for example, "12" plus "3"
     * gives "123" and shows image 2. The return value is the length after the press.
     */
    private fun inputPinNumber(number: String): Int {
        if (mInputPin.length < MAX_LENGTH) {
            mInputPin = if(mInputPin!=null) {
                mInputPin + number
            } else {
                number
            }
            val index = mInputPin.length-1
            mPinImgHideList[index].visibility = View.VISIBLE
        }
        return mInputPin.length
    }

    /**
     * Cancelling first means a deletion within the delay stops the check. Removing from "123"
     * leaves "12" and hides image 2, the slot just vacated.
     */
    private fun removePinNumber(): Int {
        mCheckHandler.removeCallbacks(mCheckTask)
        if (mInputPin.length == 0) {
            return 0
        }
        mInputPin = if(mInputPin.length == 1){
            ""
        } else {
            mInputPin.substring(0, mInputPin.length-1)
        }
        mPinImgHideList[mInputPin.length].visibility = View.GONE
        return mInputPin.length
    }

    override fun onBackPressed() {
        super.onBackPressed()

        FeatureSwitches.setPinLock(false)
        AppManager.openApp(this, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPinBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mPinImgHideList.add(binding.fieldSecurityPin.pinHide1.imgPinHide)
        mPinImgHideList.add(binding.fieldSecurityPin.pinHide2.imgPinHide)
        mPinImgHideList.add(binding.fieldSecurityPin.pinHide3.imgPinHide)
        mPinImgHideList.add(binding.fieldSecurityPin.pinHide4.imgPinHide)
        applyTheme()
        initStatus()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        setUi()
    }

    /**
     * Leaving the screen discards any entry in progress.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }

    /**
     * `true` keeps the entry as the PIN to compare against; `false` discards it and shows the
     * mismatch warning. Both paths clear all indicators.
     */
    fun resetInputPin(checkPinPassword: Boolean) {
        if (checkPinPassword) {
            mCheckPin = mInputPin
            mInputPin = ""
            binding.fieldSecurityPin.textWarningNotMatch.visibility = View.GONE
        } else {
            mInputPin = ""
            binding.fieldSecurityPin.textWarningNotMatch.visibility = View.VISIBLE
        }
        for (v in mPinImgHideList) {
            v.visibility = View.GONE
        }
    }

    /**
     * COMPLETE and NONE leave the title as it is.
     */
    fun setUi() {
        if (mStatus == Status.TRY) {
            binding.fieldSecurityPin.textPinTitle.setText(R.string.title_input_pincode)
        } else if (mStatus == Status.CHECK) {
            binding.fieldSecurityPin.textPinTitle.setText(R.string.title_confirm_pincode)
        }
    }
}
