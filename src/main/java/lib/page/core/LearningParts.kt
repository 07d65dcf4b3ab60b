package lib.page.core

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import lib.wordbit.BaseItemController
import lib.wordbit.MainActivity
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.data3.Item3
import lib.wordbit.data.user.EditedDataManager
import lib.wordbit.learning.HanjaSub
import lib.wordbit.learning.LearningFragment
import lib.wordbit.learning.NItemController
import org.greenrobot.eventbus.EventBus

// The parts of the learning card screen (LearningFragment), under the short names the fragment
// uses: its presenter, navigator, content container, item controller, learn-level buttons, the
// height of each kind of card, the direction of a move, the content event, and the component that
// puts them together.

/** The direction of a move through the study list. */
class StudyMove {
    enum class Direction { PREV, CURRENT, NEXT }
}

/** What the card shows next: an item. */
class ContentEvent(val item: Item3)

/** The presenter of the learning card screen. */
class LearningPresenter(private val view: Screen) {
    /** The screen: it receives the content events (ContentEvent) of its container. */
    interface Screen

    /** Starts the screen's content events. */
    fun registerScreen() {
        if (!EventBus.getDefault().isRegistered(view)) EventBus.getDefault().register(view)
    }
}

/** The navigator: the previous/next buttons of the main screen's bar move through the study list. */
class LearningNavigator(private val fragment: LearningFragment) {

    /** Connects the bar's buttons to this screen. */
    fun bindBarButtons() {
        val bar = (fragment.activity as? MainActivity)?.mActionBar ?: return
        bar.binding.buttonPrev.setOnClickListener { fragment.subscribeItem(StudyMove.Direction.PREV) }
        bar.binding.buttonNext.setOnClickListener { fragment.subscribeItem(StudyMove.Direction.NEXT) }
        updateButtonsEnabled()
    }

    /** Moving is possible only when the study list has more than one item. */
    fun updateButtonsEnabled() {
        val bar = (fragment.activity as? MainActivity)?.mActionBar ?: return
        val enabled = WordBitItemManger.getStudyItems().size > 1
        bar.binding.buttonPrev.isEnabled = enabled
        bar.binding.buttonNext.isEnabled = enabled
    }
}

/** The content container: shows each item on the hanja card, in the screen's mode. */
class LearningContentContainer(private val fragment: LearningFragment, private val hanjaSub: HanjaSub) {

    init {
        fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                hanjaSub.unregisterEventBus()
            }
        })
    }

    /** Shows the item of [event]. */
    fun showContent(event: ContentEvent) {
        fragment.setCurrentItem(event.item)
        hanjaSub.updateContent(event.item)
        applyMode()
    }

    /** Applies the mode: in cover mode the meaning is covered until the card is tapped. */
    fun applyMode() {
        val mean = hanjaSub.binding.hanja1TextMeanHanja
        mean.visibility = if (fragment.mMode == LearningFragment.Mode.COVER) View.INVISIBLE else View.VISIBLE
    }

    /** Lets the card scroll, or not. */
    fun setScrollingEnabled(enabled: Boolean) {
        hanjaSub.main_scroll.setScrollingEnabled(enabled)
    }

    /** Lays the card out again for new content, from its top. */
    fun updateLayout() {
        hanjaSub.main_scroll.scrollTo(0, 0)
        hanjaSub.main_scroll.requestLayout()
    }
}

/** The item controller of the learning card screen, over the app's item controller. */
class LearningItemController(private val controller: BaseItemController) {

    /** The screen the items go to. */
    fun attachFragment(fragment: LearningFragment) = controller.attachFragment(fragment)

    /** Shows the item in [direction] from the current one. */
    fun showItem(direction: StudyMove.Direction) {
        controller.bindItem(itemTo(direction))
    }

    /** Moves to the previous or next category and shows its first item. */
    fun moveCategory(direction: StudyMove.Direction) {
        val categories = WordBitItemManger.data().getJSONArray("categories")
        val ids = (0 until categories.length()).map { categories.getJSONObject(it).getInt("id") }
        val index = ids.indexOf(WordBitItemManger.getStudyCategory()).coerceAtLeast(0)
        val step = if (direction == StudyMove.Direction.PREV) -1 else if (direction == StudyMove.Direction.NEXT) 1 else 0
        WordBitItemManger.setStudyCategory(ids[Math.floorMod(index + step, ids.size)])
        controller.bindItem(WordBitItemManger.getCurrentItem())
    }

    /** Puts the current item in the known list (NEXT) or the unknown list (PREV), then shows the next item. */
    fun markLearnLevel(direction: StudyMove.Direction) {
        val item = controller.currentItem() ?: WordBitItemManger.getCurrentItem() ?: return
        EditedDataManager.addItem(if (direction == StudyMove.Direction.PREV) 1 else 3, item)
        controller.bindItem(itemTo(StudyMove.Direction.NEXT))
    }

    /** Asks the screen to show its category choice. */
    fun showCategoryDialog() = controller.showCategoryDialog()

    private fun itemTo(direction: StudyMove.Direction): Item3? = when (direction) {
        StudyMove.Direction.PREV -> WordBitItemManger.getItemFrom(-1)
        StudyMove.Direction.CURRENT -> WordBitItemManger.getCurrentItem()
        StudyMove.Direction.NEXT -> WordBitItemManger.getItemFrom(1)
    }
}

/** The learn-level buttons and the bookmark button under the card. */
class LearnLevelButtons(fragment: LearningFragment) {
    init {
        val content = fragment.binding.containerLearningContent
        content.fieldLearnlevelButtons.buttonUnknown.setOnClickListener { fragment.subscribeLearnLevel(StudyMove.Direction.PREV) }
        content.fieldLearnlevelButtons.buttonLearned.setOnClickListener { fragment.subscribeLearnLevel(StudyMove.Direction.NEXT) }
        content.layoutContent.buttonFavorite.setOnClickListener { button ->
            fragment.currentItem?.let { button.isSelected = EditedDataManager.toggleBookmark(it) }
        }
    }
}

/** The height a kind of card takes on screen. */
abstract class LearningSub(private val card: View) {
    protected val height: Int get() = card.height
}

/** The word-image card. */
class WordImageSub(card: View) : LearningSub(card) {
    fun cardHeight(): Int = height
}

/** The word card (the hanja card). */
class WordSub(card: View) : LearningSub(card) {
    fun cardHeight(): Int = height
}

/** The sentence card. */
class SentenceSub(card: View) : LearningSub(card) {
    fun cardHeight(): Int = height
}

/** The pattern card. */
class PatternSub(card: View) : LearningSub(card) {
    fun cardHeight(): Int = height
}

/** The exam card. */
class ExamSub(card: View) : LearningSub(card) {
    fun cardHeight(): Int = height
}

/** What the learning card screen is made of. */
class LearningModule(val fragment: LearningFragment)

/** Puts the parts of the learning card screen together and gives them to the screen. */
class LearningComponent private constructor(private val module: LearningModule) {

    class Builder {
        private var module: LearningModule? = null

        fun learningModule(module: LearningModule): Builder = apply { this.module = module }

        fun build(): LearningComponent = LearningComponent(module!!)
    }

    /** Gives [fragment] its parts. */
    fun inject(fragment: LearningFragment) {
        val hanjaSub = HanjaSub()
        hanjaSub.bindFragment(fragment)
        val card = fragment.binding.containerLearningContent.layoutContent.containerHanja.root
        fragment.mPresenter = LearningPresenter(fragment)
        fragment.mNavigator = LearningNavigator(fragment)
        fragment.mContainer = LearningContentContainer(fragment, hanjaSub)
        fragment.mItemContoller = LearningItemController(NItemController())
        fragment.mLearnLevelButtons = LearnLevelButtons(fragment)
        fragment.mWordImageSub = WordImageSub(card)
        fragment.mWordSub = WordSub(card)
        fragment.mSentenceSub = SentenceSub(card)
        fragment.mPatternSub = PatternSub(card)
        fragment.mExamSub = ExamSub(card)
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}

/** The app's feature switches asked by the learning and PIN screens. */
object FeatureSwitches {
    private const val KEY_REPEAT_MODE = "KEY_REPEAT_MODE"

    private const val KEY_PIN = "KEY_PIN_CODE"
    private const val KEY_PIN_LOCK = "KEY_PIN_LOCK"

    /** Whether repeat mode is on. */
    fun isRepeatMode(): Boolean = SharedPreferenceManager.getBoolean(KEY_REPEAT_MODE, false)

    /** Stores the PIN. */
    fun setPin(pin: String) = SharedPreferenceManager.setString(KEY_PIN, pin)

    /** Turns the PIN lock on or off. */
    fun setPinLock(on: Boolean) = SharedPreferenceManager.setBoolean(KEY_PIN_LOCK, on)
}

/** The study mode of the app. */
object StudyModeSetting {
    /** The current study mode. */
    fun current(): String = lib.wordbit.data.user.SettingDataManager.getSelectMode()
}

/** The study modes. */
class StudyModes {
    enum class Mode(private val key: String) {
        STUDY("study"), COVER("cover");

        /** The mode's key. */
        fun key(): String = key
    }
}
