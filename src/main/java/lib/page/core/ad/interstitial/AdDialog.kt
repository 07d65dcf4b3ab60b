package lib.page.core.ad.interstitial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import lib.page.core.BaseActivity2
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig

/**
 * The full-screen ad dialog of one screen (BaseActivity2) and one action. It is AdFullDialog with
 * the forms the screens call: load for an action from the screen, show under a tag, or show at once
 * while the ad is still loading, with an animation and its text over the dialog until the ad is
 * there. The listener hears onLoaded(action) when the ad appears on screen.
 */
class AdDialog : AdFullDialog() {

    interface OnAdListener : AdFullDialog.OnAdListener {
        fun onLoaded(placeId: String) {}

        override fun onNotLoaded() {}
    }

    /** The model of a show-at-once request, loaded once the dialog's view exists. */
    private var instantModel: FirebaseOpenAdConfig.KeysetModel? = null
    private var adShown = false
    private var repeatAnimator: Animator? = null

    /** Loads the queue for [action] in [activity], which is also the context of the modules. */
    fun load(action: String, adModels: ArrayList<FirebaseOpenAdConfig.KeysetModel>, activity: BaseActivity2) {
        load(activity, adModels, action, activity)
    }

    /** Shows the preloaded ad; the tag only names the request in the log. */
    fun show(manager: FragmentManager, tag: String, listener: AdFullDialog.OnAdListener?) {
        CLog.d("AdDialog", "show $tag : $actionName")
        show(manager, listener ?: object : OnAdListener {
            override fun onFail() {}
            override fun onDismiss() {}
        })
    }

    /**
     * Shows the dialog at once and loads [keysetModel] in it; the animation (or a plain loading
     * state) covers the dialog until the ad is there. When the ad cannot be loaded the listener
     * hears onFail and the dialog closes.
     */
    fun show(keysetModel: FirebaseOpenAdConfig.KeysetModel, manager: FragmentManager, tag: String, listener: AdFullDialog.OnAdListener?) {
        CLog.d("AdDialog", "show instant $tag : ${keysetModel.type}")
        this.listener = listener
        instantModel = keysetModel
        if (manager.findFragmentByTag(tag) != null || isAdded) {
            listener?.onFail()
            return
        }
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    /** Stops loading: the module is cancelled and every later module callback is ignored. */
    fun forceStop() {
        instantModel = null
        adQueue?.clear()
        adModule?.cancel()
        if (!isAdded) {
            dismissAllowingStateLoss()
        }
    }

    /** Releases the module and the animation of a dialog that is being closed. */
    fun destroy() {
        repeatAnimator?.cancel()
        adModule?.cancel()
    }

    fun onLoaded() {
        currentModel?.let { onLoaded(it) }
    }

    override fun onLoaded(adModel: FirebaseOpenAdConfig.KeysetModel) {
        super.onLoaded(adModel)
        // Modules set their ready state after reporting the load, so the ad is put on screen on
        // the next pass of the main loop.
        if (instantModel != null && view != null) {
            view?.post { showLoadedAd() }
        }
    }

    /**
     * A run of the queue that leaves the module unchanged and the queue empty found nothing more to
     * load: the show-at-once dialog then closes with onFail.
     */
    override fun peekAndInit() {
        val before = adModule
        super.peekAndInit()
        if (instantModel != null && !adShown && adModule === before && adQueue.isNullOrEmpty()) {
            CLog.d("AdDialog", "no ad for $actionName")
            instantModel = null
            listener?.onFail()
            listener = null
            dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        val animation = args?.getInt(KEY_ANIMATION, 0) ?: 0
        if (animation != 0) {
            binding.lotteLoadingField.visibility = View.VISIBLE
            binding.textField.text = args?.getString(KEY_TEXT).orEmpty()
            playAnimation(animation, args?.getInt(KEY_REPEAT_ANIMATION, 0) ?: 0)
        }
        val model = instantModel
        if (model != null) {
            if (animation == 0) {
                binding.loadingField.visibility = View.VISIBLE
            }
            load(requireContext(), listOf(model), actionName, activity)
        } else {
            adShown = true
            (listener as? OnAdListener)?.onLoaded(actionName)
        }
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        repeatAnimator?.cancel()
        super.onDismiss(dialog)
        (mActivityContext as? BaseActivity2 ?: activity as? BaseActivity2)?.releaseAd(actionName)
    }

    /** Puts the loaded ad of a show-at-once request into the dialog and removes the loading state. */
    private fun showLoadedAd() {
        if (adShown || !isAdded || adModule?.isReady() != true) return
        adShown = true
        repeatAnimator?.cancel()
        binding.lotteLoadingField.visibility = View.GONE
        binding.loadingField.visibility = View.GONE
        adModule?.showAd(binding.adLayout, activity)
        if (adModule?.javaClass?.name?.contains("interstitial") == true) {
            binding.root.setOnClickListener { dismissAllowingStateLoss() }
        }
        (listener as? OnAdListener)?.onLoaded(actionName)
    }

    /**
     * Plays the animation once; with a repeat animation that one loops afterwards until the ad is
     * shown. Without a repeat animation the animation field goes away when it ends.
     */
    private fun playAnimation(animation: Int, repeatAnimation: Int) {
        val view = binding.lotteAniField
        view.setAnimation(animation)
        view.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                view.removeAllAnimatorListeners()
                if (repeatAnimation != 0 && !adShown) {
                    view.setAnimation(repeatAnimation)
                    view.repeatCount = ValueAnimator.INFINITE
                    view.playAnimation()
                } else if (instantModel == null || adShown) {
                    binding.lotteLoadingField.visibility = View.GONE
                }
            }
        })
        view.playAnimation()
    }

    companion object {
        /** Pref: whether the user's memo is loaded for the ad's loading screen (default true). */
        const val KEY_USE_MEMO = "KEY_USE_MEMO"

        /** Pref: the user's memo content (JSON) kept for the ad's loading screen. */
        const val KEY_MEMO_CONTENT = "KEY_MEMO_CONTENT"

        private const val KEY_ACTION = "action"
        private const val KEY_ANIMATION = "animation"
        private const val KEY_REPEAT_ANIMATION = "repeat_animation"
        private const val KEY_TEXT = "text"
        private const val KEY_DELIVERY = "is_delivery"

        /** The pref key of the "memo on the ad's loading screen" setting. */
        @JvmStatic
        fun getLoadState(): String = KEY_USE_MEMO

        fun newInstance(action: String): AdDialog = newInstance(action, false)

        fun newInstance(action: String, isDelivery: Boolean): AdDialog = create(Bundle().apply {
            putString(KEY_ACTION, action)
            putBoolean(KEY_DELIVERY, isDelivery)
        })

        fun newInstanceWithAnimation(action: String, animation: Int, text: String): AdDialog = create(Bundle().apply {
            putString(KEY_ACTION, action)
            putInt(KEY_ANIMATION, animation)
            putString(KEY_TEXT, text)
        })

        fun newInstanceWithRepeat(action: String, preAnimation: Int, repeatAnimation: Int, text: String): AdDialog =
            create(Bundle().apply {
                putString(KEY_ACTION, action)
                putInt(KEY_ANIMATION, preAnimation)
                putInt(KEY_REPEAT_ANIMATION, repeatAnimation)
                putString(KEY_TEXT, text)
            })

        private fun create(args: Bundle): AdDialog = AdDialog().apply {
            arguments = args
            actionName = args.getString(KEY_ACTION).orEmpty()
        }
    }
}
