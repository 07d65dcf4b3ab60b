/*
 * Shows a bottom sheet where the user types a follow-up question and hands it to a callback.
 * Because it can't be cancelled by outside touch or the back key, the user closes it only through
 * two buttons. The close button just logs and dismisses. The send button checks connectivity and
 * non-empty text, then passes the text to onDismiss and dismisses. Focusing the text field expands
 * the sheet fully. Set the callback through the property or setDismissListener before the user
 * sends, or the question is dropped.
 */
package lib.wordbit.aichat.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import lib.page.core.util.BaseCoreBottomSheetDialog
import lib.page.core.util.EventLogger
import lib.page.core.util.ToastUtil2
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.wordbit.R
import lib.wordbit.aichat.util.NetworkUtil
import lib.wordbit.databinding.DialogAiContinueBinding

class ContinueBottomFragment : BaseCoreBottomSheetDialog() {
    private var _binding: DialogAiContinueBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView has inflated the layout.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Receives the typed question; only the send path calls it, never the close button.
     */
    var onDismiss: ((question: String) -> Unit)? = null

    companion object {
        fun newInstance(): ContinueBottomFragment {
            // The arguments bundle is empty; the fragment takes no parameters.
            return ContinueBottomFragment().apply {
                val args = Bundle()
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = DialogAiContinueBinding.inflate(inflater, container, false)

        // Together with isCancelable, this blocks dismissal by outside touch or back press.
        this.dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.onThrottleClick {
            EventLogger.sendEventLog("ai_click_follow_up_close")
            dismissAllowingStateLoss()
        }
        // Starts selected because the field is empty; afterTextChanged keeps it selected exactly
        // while the text is blank.
        binding.btnEnter.isSelected = true
        binding.btnEnter.onThrottleClick {
            EventLogger.sendEventLog("ai_click_follow_up_send_question")

            // When offline, an error toast shows and the sheet stays open with the typed text
            // intact.
            if (!NetworkUtil.checkNetworkEnable(requireContext())) {
                ToastUtil2.message(R.string.send_report_error, 0)
                return@onThrottleClick
            }

            // Only empty text is rejected; whitespace-only text passes this check and is sent.
            if (binding.editQuestion.text.isEmpty()) {
                return@onThrottleClick
            }

            // If no callback is set, the question is silently dropped while the sheet still
            // dismisses.
            onDismiss?.invoke(binding.editQuestion.text.toString())
            dismissAllowingStateLoss()
        }
        binding.editQuestion.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.btnEnter.isSelected = s.isNullOrBlank()
            }
        })
        binding.editQuestion.onThrottleClick {
            EventLogger.sendEventLog("ai_click_follow_up_edit")
        }
        // Expand the bottom sheet fully once the question field gains focus
        binding.editQuestion.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                try {
                    // checkNotNull throws if the sheet container isn't found; the catch records
                    // that to Crashlytics instead of crashing.
                    val bottomSheet = (dialog)?.findViewById(com.google.android.material.R.id.design_bottom_sheet) as View?
                    BottomSheetBehavior.from(checkNotNull(bottomSheet)).state = BottomSheetBehavior.STATE_EXPANDED
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    /**
     * Same effect as assigning onDismiss directly; the last listener set replaces any earlier one.
     */
    fun setDismissListener(listener: (question: String) -> Unit) {
        this.onDismiss = listener
    }
}
