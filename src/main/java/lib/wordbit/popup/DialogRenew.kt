/*
 * Full-screen dialog fragment shown to existing and new users alike, with a title chosen by the
 * MainActivity.prefName flag and the same guide image either way. It cannot be cancelled by back
 * or outside taps, so the close button is the way out. Closing logs which kind of user closed it
 * and sets MainActivity.DIALOG_RENEW_SHOWN. After any dismissal, onDismissListener lets the caller
 * continue.
 */
package lib.wordbit.popup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import lib.page.core.SharedPreferenceManager
import lib.page.core.util.BaseCoreDialogFragment
import lib.page.core.util.EventLogger
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.wordbit.MainActivity
import lib.wordbit.R
import lib.wordbit.databinding.DialogMainRenewBinding
import android.content.DialogInterface

class DialogRenew : BaseCoreDialogFragment() {
    lateinit var binding: DialogMainRenewBinding
    var onDismissListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogMainRenewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the fragment's own dismissal handling, for every dismissal path including the
        // ones in onStart.
        onDismissListener?.invoke()
    }

    override fun onStart() {
        // Dismisses instead of sizing the window when the host activity is absent, finishing or
        // destroyed, and on any exception thrown while starting.
        try {
            super.onStart()
            if (activity == null) {
                dismiss()
                return
            }
            if (this.activity?.isFinishing == true) {
                dismiss()
                return
            }
            if (this.activity?.isDestroyed == true) {
                dismiss()
                return
            }
            //크기 결정
            val width: Int = ViewGroup.LayoutParams.MATCH_PARENT
            val height: Int = ViewGroup.LayoutParams.MATCH_PARENT
            // Fills the screen over a transparent background, with the content behind dimmed by
            // setDimAmount(0.8f).
            dialog?.window?.setLayout(width, height)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.setDimAmount(0.8f)
        } catch (e: Throwable) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCancelable(false)
        binding.btnClose.onThrottleClick {
            if (SharedPreferenceManager.getBoolean(MainActivity.prefName, false)) {
                EventLogger.sendEventLog("existing_user_dialog_close")
            } else {
                EventLogger.sendEventLog("new_user_dialog_close")
            }

            SharedPreferenceManager.putBoolean(MainActivity.DIALOG_RENEW_SHOWN, true)
            dismiss()
        }

        // Both branches load the same image; only the title string differs.
        if (SharedPreferenceManager.getBoolean(MainActivity.prefName, false)) {
            binding.textTitle.text = getString(R.string.txt_renew_wordbit)
            Glide.with(this).load(R.drawable.bg_renew_guide).into(binding.imgNotice)
        } else {
            binding.textTitle.text = getString(R.string.txt_welcome_wordbit)
            Glide.with(this).load(R.drawable.bg_renew_guide).into(binding.imgNotice)
        }
    }
}
