/*
 * Hosts the learning screen: `onCreateView` inflates the binding, `onViewCreated` runs
 * `initialize`, which builds a `LearningComponent` around a `LearningModule` for this fragment and
 * injects it, and `onResume` then wires the bar buttons, registers with the presenter and has the
 * item controller show the current item. Content reaches the container in two ways: a
 * `ContentEvent` delivered on the main thread through `onMessageEvent`, or an item passed to
 * `updateContent`. Sizes and mode state come from the sub views chosen by the current item's type.
 * `onDestroyView` unregisters from the default `EventBus` and drops the binding.
 */
package lib.wordbit.learning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import lib.page.core.WordImageSub
import lib.page.core.ContentEvent
import lib.page.core.LearningNavigator
import lib.page.core.PatternSub
import lib.page.core.FeatureSwitches
import lib.page.core.LearnLevelButtons
import lib.page.core.WordSub
import lib.page.core.StudyModeSetting
import lib.page.core.SentenceSub
import lib.page.core.LearningItemController
import lib.page.core.ExamSub
import lib.page.core.LearningPresenter
import lib.page.core.LearningModule
import lib.page.core.StudyMove
import lib.page.core.LearningContentContainer
import lib.page.core.StudyModes
import lib.page.core.LearningComponent
import lib.wordbit.ItemFragment
import lib.wordbit.MainActivity
import lib.wordbit.data.data3.Item3
import lib.wordbit.databinding.FragmentLearningBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class LearningFragment : ItemFragment(), LearningPresenter.Screen {
    // View
    var _binding: FragmentLearningBinding? = null
    // This property is only valid between onCreateView and
    // onDestroyView.
    val binding get() = _binding!!

    // View
    lateinit var mPresenter: LearningPresenter
    /**
     * None of these `lateinit` fields is assigned in this class; `onResume` reads `mNavigator`,
     * `mPresenter` and `mItemContoller`, so they must be set before it runs or the access throws.
     */
    internal lateinit var mNavigator: LearningNavigator

    // View Model
    internal lateinit var mContainer: LearningContentContainer
    /**
     * Stays null until `setCurrentItem` is called; while null, `mainContentHeight` adds no card
     * height.
     */
    internal var mCurrentItem: Item3? = null
    internal var mMode: Mode = Mode.STUDY
    internal lateinit var mItemContoller: LearningItemController
    internal lateinit var mLearnLevelButtons: LearnLevelButtons

    // Sub View Model
    internal lateinit var mWordImageSub: WordImageSub
    internal lateinit var mWordSub: WordSub
    internal lateinit var mSentenceSub: SentenceSub
    internal lateinit var mPatternSub: PatternSub
    internal lateinit var mExamSub: ExamSub

    enum class Mode() {
        STUDY, // 학습모드
        COVER  // 가리기 모드
    }

    val currentItem: Item3?
        get() = mCurrentItem

    open fun initView() {}

    open fun initialize() {
        setComponent()
    }

    open fun setComponent() {
        LearningComponent.builder().learningModule(LearningModule(this)).build().inject(this)
    }

    /**
     * Sums the simple action bar's height and the card height of the sub view matching the current
     * item's type; for example, a bar of 120 px and a `WORD` card of 600 px give 720. Any other
     * type adds 0, and a null item yields the bar height alone. Reads `binding`, so it is valid
     * only while the view exists.
     */
    internal val mainContentHeight: Int
        get() {
            var contentHeight = binding.containerLearningContent.layoutContent.buttonSimpleActionbar.height
            mCurrentItem?.apply {
                contentHeight += when(type) {
                    Item3.TYPE.ELEMENTRY->mWordImageSub.cardHeight()
                    Item3.TYPE.WORD->mWordSub.cardHeight()
                    Item3.TYPE.SENTENCE->mSentenceSub.cardHeight()
                    Item3.TYPE.PATTERN->mPatternSub.cardHeight()
                    Item3.TYPE.EXAM->mExamSub.cardHeight()
                    else->0
                }
            }

            return contentHeight
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Inflates with no parent; the fragment framework attaches the returned root itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLearningBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Cleared last, after unregistering; any later access to binding throws.
        _binding = null
    }

    /**
     * Runs on the main thread, so the container can update views directly whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ContentEvent) {
        mContainer.showContent(event)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Runs on every resume, so returning to the fragment re-shows the current item and then the
     * category dialog, after the bar buttons are bound and the screen is registered.
     */
    override fun onResume() {
        super.onResume()

        mNavigator.bindBarButtons()
        mPresenter.registerScreen()

        subscribeItem(StudyMove.Direction.CURRENT)
        mItemContoller.showCategoryDialog()
    }

    /**
     * Injection happens here, before `onResume` uses the injected fields; the cast assumes the
     * host is `MainActivity` and throws otherwise.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()

        (activity as MainActivity).mActionBar.showFull()
    }

    internal fun setCurrentItem(item: Item3) {
        mCurrentItem = item
    }

    /**
     * A null item is ignored; otherwise it takes the same path as an event from the bus.
     */
    override fun updateContent(item: Item3?) {
        item?.let { mContainer.showContent(ContentEvent(it)) }
    }

    /**
     * Applies the mode to the container, refreshes the navigator's button states and turns off
     * content scrolling, in that order.
     */
    internal open fun setModeState() {
        mContainer.applyMode()
        mNavigator.updateButtonsEnabled()
        mContainer.setScrollingEnabled(false)
    }

    fun showSimpleActionBar(z: Boolean) {
        (activity as MainActivity).mActionBar.showSimple(z)
    }

    fun subscribeCategory(direction: StudyMove.Direction) {
        mItemContoller.moveCategory(direction)
    }
    /**
     * Used by `onResume` with `CURRENT` to redisplay the item already selected.
     */
    fun subscribeItem(direction: StudyMove.Direction) {
        // The controller receives this fragment before showItem runs for the direction.
        mItemContoller.attachFragment(this)
        mItemContoller.showItem(direction)
    }
    internal fun subscribeLearnLevel(direction: StudyMove.Direction) {
        mItemContoller.markLearnLevel(direction)
    }

    fun isSupportRepeatMode():Boolean {
        // Both must hold; FeatureSwitches.isRepeatMode() is checked first, and the second test is
        // skipped when it is false.
        return FeatureSwitches.isRepeatMode() && StudyModeSetting.current() == StudyModes.Mode.STUDY.key()
    }
}
