/*
 * Shows a dimmed, full-width reward dialog that DialogCongratulation adds after a share. A show
 * event is logged once the view exists. OK asks AppManager to open the app with SHOW_THEME_DIALOG,
 * finishes the host activity's affinity group, logs and dismisses. Close only logs and dismisses.
 * The binding is valid only between onCreateView and onDestroyView.
 */
package lib.wordbit.popup.congratulation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import lib.page.core.util.BaseCoreDialogFragment
import lib.page.core.util.EventLogger
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.wordbit.AppManager
import lib.wordbit.databinding.DialogShareRewardBinding

class DialogReward: BaseCoreDialogFragment() {
    companion object {
        fun newInstance(): DialogReward {
            return DialogReward()
        }
    }

    private  var _binding: DialogShareRewardBinding? = null
    private val binding : DialogShareRewardBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogShareRewardBinding.inflate(inflater, container, false)
        // Unlike DialogCongratulation, no window animation is copied in, so this dialog keeps the
        // default window animation.
        val params = WindowManager.LayoutParams()
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.8f
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        EventLogger.sendEventLog("show_congrats_theme")
        setClickListener()
    }


    fun setClickListener() {
        binding.btnOk.onThrottleClick {
            AppManager.openApp(requireContext(), DialogCongratulation.SHOW_THEME_DIALOG)
            // Runs after openApp has been called, so only the activities already in the task are
            // finished.
            activity?.finishAffinity()

            EventLogger.sendEventLog("click_congrats_theme_ok")

            // The state-loss variant avoids a throw, because by now the host activity is already
            // finishing.
            dismissAllowingStateLoss()
        }

        binding.btnClose.setOnClickListener {
            EventLogger.sendEventLog("click_congrats_theme_close")
            dismissAllowingStateLoss()
        }
    }
}
