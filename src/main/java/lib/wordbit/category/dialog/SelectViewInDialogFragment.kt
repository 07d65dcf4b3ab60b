/*
 * A full-screen dialog where the user picks how a category is viewed: in order, in turns, at
 * random or alphabetically. Each choice logs an event, passes the type to the activity-scoped view
 * model and closes the dialog. Tapping outside the card or the close button closes it with no
 * choice. Listeners are wired in onViewCreated, after onCreateView has inflated the binding.
 */
package lib.wordbit.category.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import lib.page.core.util.BaseCoreDialogFragment
import lib.page.core.util.EventLogger
import lib.page.core.util.ViewExtensions
import lib.wordbit.AppManager
import lib.wordbit.category.SelectCategoryViewModel
import lib.wordbit.category.ViewType
import lib.wordbit.databinding.DialogSelectViewInBinding
import lib.wordbit.utils.Util

class SelectViewInDialogFragment : BaseCoreDialogFragment() {

    private var _binding: DialogSelectViewInBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so the chosen type reaches the activity's view model rather
     * than one owned by this dialog.
     */
    private val viewModel: SelectCategoryViewModel by activityViewModels<SelectCategoryViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before inflation so the layout's strings resolve in the app's chosen language.
        Util.updateLocale(context, AppManager.getSettings().getLanguage());

        _binding = DialogSelectViewInBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The window fills the screen with a transparent background, so taps beside the card land
        // on binding.root and close the dialog.
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onClickListeners()
    }


    private fun onClickListeners() = with(ViewExtensions) {

        binding.fieldViewInOrder.onThrottleClick{
            EventLogger.sendEventLog("select_category_view_in_order")
            onClickType(ViewType.ORDER)
        }

        binding.fieldViewInTurns.onThrottleClick{
            EventLogger.sendEventLog("select_category_view_in_turns")
            onClickType(ViewType.TURNS)
        }

        binding.fieldViewInRandom.onThrottleClick{
            EventLogger.sendEventLog("select_category_view_in_random")
            onClickType(ViewType.RANDOM)
        }

        binding.fieldViewInAlphabet.onThrottleClick{
            EventLogger.sendEventLog("select_category_view_in_alphabet")
            onClickType(ViewType.ALPHABET)
        }

        binding.root.onThrottleClick{
            onClickType(null)
        }

        // Consumes clicks on the card so they don't reach the root and dismiss the dialog
        binding.cardView.onThrottleClick{ }

        binding.btnClose.onThrottleClick{
            onClickType(null)
        }
    }


    /**
     * A null type closes the dialog without choosing, and the dismiss event is logged either way.
     */
    private fun onClickType(type: ViewType?) {
        if (type != null) {
            viewModel.onClickViewType(type)
        }
        EventLogger.sendEventLog("select_category_view_in_dismiss")
        // Unlike dismiss(), this does not throw if the state has already been saved.
        dismissAllowingStateLoss()
    }

    companion object {
        fun newInstance(): SelectViewInDialogFragment {
            val fragment = SelectViewInDialogFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
