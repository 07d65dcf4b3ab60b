/*
 * Builds the answer screen from its arguments and a ResponseGptViewModel scoped to this fragment.
 * A history record is replayed with show; an item starts a new request with start, together with
 * the typed text and the examples. After that the view model's flows drive the screen: collect
 * starts one coroutine per flow, and render turns the answers list into rows, reusing the rows
 * already laid out so each update only changes texts. Follow-up questions, extra examples and
 * ratings go back to the view model, and tapping a related word opens another instance of this
 * screen through the activity.
 */
package lib.wordbit.aichat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import lib.page.core.util.EventLogger
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.wordbit.R
import lib.wordbit.aichat.AiChatActivity
import lib.wordbit.aichat.data.model.ChatRequestModel
import lib.wordbit.aichat.data.model.QuestionUserContent
import lib.wordbit.data.data3.Item3
import lib.wordbit.databinding.FragmentResponseGptBinding
import lib.wordbit.databinding.ItemGptAnswerBinding

/**
 * The answer screen of the AI consulting: the streamed answer about an item (or a stored question
 * of the history), with follow-up questions, the rating of the answer, more examples, and other
 * words and example sentences of the item's category.
 */
class ResponseGptFragment : Fragment() {
    private var _binding: FragmentResponseGptBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * Scoped to this fragment, so each answer screen on the back stack keeps its own state; lazy,
     * so it is created on first use in onViewCreated.
     */
    private val viewModel: ResponseGptViewModel by lazy { ViewModelProvider(this)[ResponseGptViewModel::class.java] }

    companion object {
        /** The Firestore document under "GptWorker" that holds the logged requests. */
        const val FIRE_STORE_COLLECTION_NAME = "ai_consulting"

        /**
         * Argument keys: a request about an item sets item, text and examples, while a history
         * request sets only content.
         */
        private const val ARG_ITEM = "item"
        private const val ARG_TEXT = "text"
        private const val ARG_EXAMPLES = "examples"
        private const val ARG_CONTENT = "content"

        /**
         * The examples may be null, as they are for the related words opened from this screen.
         */
        fun newInstance(item: Item3, text: String, examples: AiChatActivity.ExamplesWrapper?): ResponseGptFragment =
            ResponseGptFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ITEM, item)
                    putString(ARG_TEXT, text)
                    putParcelable(ARG_EXAMPLES, examples)
                }
            }

        fun newInstance(content: QuestionUserContent): ResponseGptFragment =
            ResponseGptFragment().apply {
                arguments = Bundle().apply { putSerializable(ARG_CONTENT, content) }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentResponseGptBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        @Suppress("DEPRECATION")
        val content = args.getSerializable(ARG_CONTENT) as? QuestionUserContent
        val item = BundleCompat.getParcelable(args, ARG_ITEM, Item3::class.java)
        // A stored record wins over an item. With neither argument, the view model is given
        // nothing, but the buttons are still wired.
        if (content != null) {
            viewModel.show(content)
            binding.textTitle.text = content.content
        } else if (item != null) {
            // A missing text becomes an empty string.
            viewModel.start(item, args.getString(ARG_TEXT).orEmpty(), BundleCompat.getParcelable(args, ARG_EXAMPLES, AiChatActivity.ExamplesWrapper::class.java))
            binding.textTitle.text = item.content
        }
        initListener()
        collect()
    }

    private fun initListener() {
        binding.btnContinue.onThrottleClick {
            EventLogger.sendEventLog("ai_click_follow_up")
            ContinueBottomFragment.newInstance().apply {
                // The question typed in the sheet is passed to askContinue when the sheet is
                // dismissed.
                setDismissListener { question -> viewModel.askContinue(question) }
            }.show(parentFragmentManager, "ContinueBottomFragment")
        }
        // The examples button appears only when ChatRequestModel reports that it has an example
        // prompt.
        binding.btnExamples.visibility = if (ChatRequestModel.hasExamplePrompt()) View.VISIBLE else View.GONE
        binding.btnExamples.onThrottleClick { viewModel.askExamples() }
        binding.btnGood.onThrottleClick { rate(1) }
        binding.btnBad.onThrottleClick { rate(0) }
        binding.btnHistory.onThrottleClick {
            (activity as? AiChatActivity)?.addFragment(
                "QuestionHistoryFragment", QuestionHistoryFragment::class.java, QuestionHistoryFragment.newInstance()
            )
        }
    }

    /**
     * Rating happens once: 1 marks the answer good and 0 marks it bad. Both buttons are disabled
     * afterwards, and only the chosen one stays selected.
     */
    private fun rate(rating: Int) {
        EventLogger.sendEventLog(if (rating > 0) "ai_click_rating_good" else "ai_click_rating_bad")
        viewModel.evaluate(rating, null)
        binding.btnGood.isEnabled = false
        binding.btnBad.isEnabled = false
        binding.btnGood.isSelected = rating > 0
        binding.btnBad.isSelected = rating == 0
    }

    private fun collect() {
        // Each flow gets its own coroutine, because collecting suspends until its flow ends. All
        // of them are cancelled when the view is destroyed.
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { viewModel.answers.collect { render(it) } }
        scope.launch {
            viewModel.isLoading.collect { loading ->
                binding.progressLoading.visibility = if (loading) View.VISIBLE else View.GONE
                // The follow-up and examples buttons are disabled while a request runs, so neither
                // can start another request meanwhile.
                binding.btnContinue.isEnabled = !loading
                binding.btnExamples.isEnabled = !loading
            }
        }
        // Each error message is shown as a short toast.
        scope.launch { viewModel.error.collect { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() } }
        scope.launch {
            // The related words are rebuilt from scratch on each emission, and an empty list hides
            // their field.
            viewModel.randomWordList.collect { words ->
                binding.layoutRandomWords.removeAllViews()
                words.forEach { word ->
                    val view = layoutInflater.inflate(R.layout.item_ai_random_word, binding.layoutRandomWords, false) as TextView
                    view.text = word.content
                    view.onThrottleClick {
                        (activity as? AiChatActivity)?.addFragment(
                            "ResponseGptFragment", ResponseGptFragment::class.java, newInstance(word, "", null)
                        )
                    }
                    binding.layoutRandomWords.addView(view)
                }
                binding.fieldRandomWords.visibility = if (words.isEmpty()) View.GONE else View.VISIBLE
            }
        }
        scope.launch {
            viewModel.randomSentence.collect { sentences ->
                binding.textRandomExamples.text = sentences.joinToString("\n") { it.sentence }
                binding.fieldRandomExamples.visibility = if (sentences.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    private fun render(answers: List<ResponseGptViewModel.Answer>) {
        val layout = binding.layoutAnswers
        // Extra rows are removed from the end first. Example: with 3 rows and 2 answers, the third
        // row goes; with 3 rows and 4 answers, rows 0 to 2 are rebound and a fourth row is
        // inflated and attached.
        while (layout.childCount > answers.size) layout.removeViewAt(layout.childCount - 1)
        answers.forEachIndexed { index, answer ->
            val row = layout.getChildAt(index)?.let { ItemGptAnswerBinding.bind(it) }
                ?: ItemGptAnswerBinding.inflate(layoutInflater, layout, true)
            // Both texts are set on every emission, so each row always shows the latest text of
            // its answer.
            row.textQuestion.text = answer.question
            row.textAnswer.text = answer.text
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not held; binding throws if it is used after this.
        _binding = null
    }
}
