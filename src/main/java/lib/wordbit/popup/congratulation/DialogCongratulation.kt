/*
 * Shows a dimmed, full-width congratulation dialog whose share button pulses without end and whose
 * title text is painted with a colour gradient. The share button logs the tap, stores
 * KEY_IS_SHOW_ALREADY_SHARE, builds a plain-text ACTION_SEND intent and opens the system chooser
 * with a PendingIntent aimed at AppChooserReceiver. If that chooser cannot be started, the intent
 * goes through shareLauncher instead. A ChooseAppEvent from EventBus or any shareLauncher result
 * both add DialogReward to the activity and dismiss this dialog. EventBus registration, the pulse
 * animator and the binding live from onViewCreated to onDestroyView.
 */
package lib.wordbit.popup.congratulation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lib.page.core.SharedPreferenceManager
import lib.page.core.util.BaseCoreDialogFragment
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.wordbit.R
import lib.wordbit.databinding.DialogCongratulationBinding
import lib.wordbit.lockservice.AppChooserReceiver
import lib.wordbit.lockservice.ChooseAppEvent
import lib.wordbit.lockservice.CongratulationReceiver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DialogCongratulation: BaseCoreDialogFragment() {
    companion object {
        const val KEY_IS_SHOW_ALREADY_SHARE = "KEY_IS_SHOW_ALREADY_SHARE"
        const val KEY_IS_CLICK_SHARE = "KEY_IS_CLICK_SHARE"
        const val KEY_IS_SHOW_ENABLE_SHARE = "KEY_IS_SHOW_ENABLE_SHARE"
        const val SHOW_THEME_DIALOG = "SHOW_THEME_DIALOG"

        fun newInstance(): DialogCongratulation {
            return DialogCongratulation()
        }
    }

    private  var _binding: DialogCongratulationBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding : DialogCongratulationBinding get() = _binding!!

    /**
     * Kept only so onDestroyView can cancel the infinite pulse, which would otherwise go on
     * driving a released view.
     */
    private var pulseAnimator: ValueAnimator? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations =
            R.style.DialogAnimation
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogCongratulationBinding.inflate(inflater, container, false)
        val params = WindowManager.LayoutParams()
        // The fresh params would otherwise drop the animation style set in onCreateDialog, because
        // the next assignment replaces every window attribute.
        dialog?.window?.attributes?.let { params.windowAnimations = it.windowAnimations }
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.8f
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // This undoes the register call in onViewCreated; EventBus refuses a second registration
        // of the same subscriber, so the two calls must stay paired.
        EventBus.getDefault().unregister(this)
        pulseAnimator?.cancel()
        pulseAnimator = null
        _binding = null
    }

    /**
     * Runs on the main thread because it commits a fragment transaction. The state-loss variants
     * keep the commit and dismiss from throwing if the activity has already saved its state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareAppClick(event: ChooseAppEvent) {
        CLog.d("GHLEE", "onShareAppClick = ${event.getChosenApp()}")

        activity?.supportFragmentManager?.beginTransaction()
            ?.add(DialogReward.newInstance(), "DialogReward")?.commitAllowingStateLoss()

        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered only once the view exists, since the handler commits fragments and dismisses
        // this dialog.
        EventBus.getDefault().register(this)

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setClickListener()
        setAnimation()
        setGradientShader()

        // The description string is formatted with the current count from CongratulationReceiver.
        binding.textTop2.text = resources.getString(R.string.str_congratulation_des, CongratulationReceiver.getInstance().getCount())
    }

    /**
     * One pulse shrinks the button to 0.9 in 300 ms, waits 500 ms, runs the 500 ms hold and grows
     * back in 300 ms, so each cycle lasts about 1600 ms.
     */
    fun setAnimation() {
        val anim1 = ObjectAnimator.ofFloat(binding.btnShare, View.SCALE_X, 1f, 0.9f).setDuration(300)
        val anim2 = ObjectAnimator.ofFloat(binding.btnShare, View.SCALE_Y, 1f, 0.9f).setDuration(300)
        val anim3 = ObjectAnimator.ofFloat(binding.btnShare, View.SCALE_X, 0.9f, 1f).setDuration(300)
        val anim4 = ObjectAnimator.ofFloat(binding.btnShare, View.SCALE_Y, 0.9f, 1f).setDuration(300)

        val animSet1 = AnimatorSet().apply {
            playTogether(anim1, anim2)
        }
        val animSet2 = AnimatorSet().apply {
            playTogether(anim3, anim4)
        }

        // Holds the button still between shrinking and growing back
        val alphaAnim = ObjectAnimator.ofFloat(binding.btnShare, View.ALPHA, 1f).setDuration(500).apply {
            startDelay = 500L
        }

        val set = AnimatorSet().apply {
            playSequentially(animSet1, alphaAnim, animSet2)
        }

        // Drives the pulse without end: an update frame starts the set again once the previous pulse has ended.
        val animator = ValueAnimator.ofInt(0, 1).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            // isStarted stays true through start delays and the whole sequence, so a later frame
            // starts a new pulse only after the last one has fully ended.
            addUpdateListener { if (!set.isStarted) set.start() }
        }

        pulseAnimator = animator
        animator.start()

        binding.lottie.addAnimatorListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(300)
                }
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
    }

    @SuppressLint("CheckResult")
    fun setClickListener() {
        binding.btnShare.onThrottleClick {
            EventLogger.sendEventLog("click_congrats_dialog_share")

            // The close button sets the same flag, so it is stored whichever way the user leaves.
            SharedPreferenceManager.putBoolean(KEY_IS_SHOW_ALREADY_SHARE, true)
            val notificationService = requireActivity().getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationService.cancel(100001)

            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
            }

            // Keeps the last dot-separated segment of the package name, so "com.example.app"
            // yields "app" for the share text.
            val packageName = it.context.packageName.split(".").lastOrNull() ?: return@onThrottleClick

            try {
                // If formatting fails, the intent is still sent, only without text.
                shareIntent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.str_congratulation_share, packageName))
            }catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                val pIntent: PendingIntent
                val flag: Int
                // From Android 12 a PendingIntent must state its mutability. The chooser fills
                // extras into this one, so it is created mutable.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                }else {
                    flag = PendingIntent.FLAG_UPDATE_CURRENT
                }

                val callbackIntent = Intent(requireContext(), AppChooserReceiver::class.java)

                // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every
                // tap.
                pIntent = PendingIntent.getBroadcast(requireContext(), 0, callbackIntent, flag)

                // The IntentSender form of createChooser has the system send the callback intent
                // to AppChooserReceiver once a target is picked.
                startActivity(Intent.createChooser(shareIntent, null,pIntent.intentSender))
            }catch (e: java.lang.Exception) {
                // The result is not inspected. Even a cancelled share reaches shareLauncher and
                // shows DialogReward.
                shareLauncher.launch(shareIntent)
            }

        }

        binding.btnClose.setOnClickListener {
            EventLogger.sendEventLog("click_congrats_dialog_close")
            SharedPreferenceManager.putBoolean(KEY_IS_SHOW_ALREADY_SHARE, true)
            dismissAllowingStateLoss()
        }
    }

    fun setGradientShader() {
        // The gradient runs diagonally from the text's left edge to its measured width and down to
        // the text size. With null positions the three colours are spread evenly, and CLAMP
        // repeats the end colours past either end.
        val textWidth = binding.textTitle.paint.measureText(binding.textTitle.text.toString())
        val shader = LinearGradient(
            0f, 0f, textWidth, binding.textTitle.textSize,
            intArrayOf(Color.rgb(187, 100, 255), Color.rgb(79, 210, 246), Color.rgb(15, 206, 192)), null, Shader.TileMode.CLAMP
        )
        binding.textTitle.paint.shader = shader
    }

    /**
     * Registered in the property initializer, before the fragment is created, because the Activity
     * Result API rejects registration once the fragment is started.
     */
    var shareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        activity?.supportFragmentManager?.beginTransaction()
            ?.add(DialogReward.newInstance(), "DialogReward")?.commitAllowingStateLoss()

        dismissAllowingStateLoss()
    }
}
