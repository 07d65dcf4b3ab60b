/*
 * Presents the theme chooser as a dialog fragment over a dimmed window, listing themes through
 * ThemeItemAdapter and handing the chosen key to a ThemeSelectListener. onCreateView inflates the
 * binding and styles the window, and onViewCreated builds the adapter, wires the buttons, themes
 * them and scrolls to the position refreshData returns. The public setListener stores the listener
 * and, when asked, shows a congratulation bubble for a while and logs events.
 */
package lib.wordbit.setting.general

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.page.core.util.BaseCoreDialogFragment
import lib.page.core.util.EventLogger
import lib.wordbit.ThemeManager
import lib.wordbit.databinding.DialogSettingThemeBinding
import lib.wordbit.utils.UiUtil

class DialogTheme : BaseCoreDialogFragment() {
    private var _binding: DialogSettingThemeBinding? = null
    /**
     * Valid from onCreateView on; reading it while _binding is null throws.
     */
    private val binding get() = _binding!!

    private var mAdapter: ThemeItemAdapter? = null
    private var mListener: ThemeSelectListener? = null
    /**
     * Set by the public setListener; decides whether Done also logs the change event.
     */
    private var isShowMessage = false

    private fun applyTheme() {
        binding.layoutTitle.setBackgroundColor(ThemeManager.getTitleBackgroundColor())
        ThemeManager.applyButtonTheme(binding.buttonCancel)
        ThemeManager.applyButtonTheme(binding.buttonDone)
    }

    private fun initRecyclerView() {
        mAdapter = ThemeItemAdapter(requireContext())
        binding.listTheme.setAdapter(mAdapter)
    }

    private fun initValue() {
        initRecyclerView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogSettingThemeBinding.inflate(inflater, container, false)

        // dimmed layer color
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        // dimAmount runs from 0 for no dimming to 1 for fully opaque, so 0.8 darkens what lies
        // behind strongly.
        layoutParams.dimAmount = 0.8f

        dialog?.window?.attributes = layoutParams
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set once the dialog window exists, so the dialog spans the full width and takes its
        // content's height.
        dialog?.window?.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // initValue must come before refreshData, which reads mAdapter with !!.
        initValue()
        setListener()
        applyTheme()

        refreshData()
    }

    fun refreshData() {
        // The adapter's refreshData returns a position, which is then scrolled into view.
        val position = mAdapter!!.refreshData()
        binding.listTheme.scrollToPosition(position)
    }

    /**
     * Distinct from the private no-arg setListener, which wires the buttons. With isShowBubble
     * true the coroutine reads binding, so the view must exist by the time it runs on the main
     * dispatcher.
     */
    fun setListener(listener: ThemeSelectListener?, isShowBubble: Boolean = false) {
        isShowMessage = isShowBubble
        mListener = listener
        if (isShowBubble) {
            lifecycleScope.launch(Dispatchers.Main) {
                EventLogger.sendEventLog("show_theme_dialog_message")
                //show
                binding.fieldCongratulation.visibility = View.VISIBLE
                UiUtil.startAnimation(binding.fieldCongratulation)
                //delay
                withContext(Dispatchers.IO) {
                    // Runs on the IO dispatcher, so the main thread stays free while the bubble
                    // remains visible until congratulationDelay returns.
                    congratulationDelay()
                }
                //hide
                binding.fieldCongratulation.visibility = View.GONE
                UiUtil.stopAnimation(binding.fieldCongratulation)
            }
        }
    }

    private fun setListener() {
        binding.buttonCancel.setOnClickListener {
            dismiss()
        }

        binding.buttonDone.setOnClickListener {
            // Without a listener Done only dismisses; the key may be null when no adapter exists,
            // and it is added to the event name only when the bubble was requested.
            mListener?.let { listener ->
                val selectedKey = mAdapter?.getSelectedKey()
                if (isShowMessage) EventLogger.sendEventLog("change_congrats_$selectedKey")
                listener.action(selectedKey)
            }

            dismiss()
        }
    }

    companion object {
        fun newInstance(): DialogTheme {
            return DialogTheme()
        }
    }
}
