package lib.wordbit.delivery.matching

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import lib.page.core.BaseApplication
import lib.wordbit.data.user.DataManager

/**
 * The matching game: rows of words (left, shuffled) and meanings (right). The user picks a word
 * and a meaning, in either order; when both carry the same meaning the pair is solved. Each pick
 * of a pair is reported on [flowEvent] as a [MatchResult].
 */
class MatchingViewModel : ViewModel() {

    /** A pair the user picked: the word's row, the meaning's row, and whether they match. */
    data class MatchResult(val contentIndex: Int, val meanIndex: Int, val isRight: Boolean)

    private val _content = MutableLiveData<List<MatchingGameData>>()
    /** The rows' meanings, in row order. */
    val content: LiveData<List<MatchingGameData>> get() = _content

    private val _shuffledMainContent = MutableLiveData<List<MatchingGameData>>()
    /** The rows' words: the same data in another order. */
    val shuffledMainContent: LiveData<List<MatchingGameData>> get() = _shuffledMainContent

    private val _solveCount = MutableLiveData(0)
    val solveCount: LiveData<Int> get() = _solveCount

    /** The rows whose word has been matched. */
    val solvedIndexList = ArrayList<Int>()
    private val solvedMeanList = ArrayList<Int>()

    /** Languages whose meanings take more room get tighter lines. */
    val bigLanguage: Boolean = BaseApplication.languageCode in setOf("ja", "zh", "ko", "th", "vi")

    private val events = MutableSharedFlow<MatchResult>(extraBufferCapacity = 16)
    val flowEvent: SharedFlow<MatchResult> get() = events

    private var nowSelectContentWord: String? = null
    private var nowSelectMeanWord: String? = null
    private var selectedContentIndex: Int? = null
    private var selectedMeanIndex: Int? = null
    private var selectedContentMean: String? = null
    private var selectedMeanMean: String? = null

    /** A new game from the words studied recently (up to [GAME_SIZE] of them). */
    fun getRandomData() {
        val data = DataManager.getMatchingGameHistory().orEmpty()
            .distinctBy { it.getId() }
            .shuffled()
            .take(GAME_SIZE)
            .map { MatchingGameData(it.getId(), it.content, it.getMeanData()?.getMeanText()) }
        updateContent(ArrayList(data))
    }

    /** A new game of these words (for example the ones a notification carried). */
    fun updateContent(data: ArrayList<MatchingGameData>) {
        solvedIndexList.clear()
        solvedMeanList.clear()
        clearSelection()
        _solveCount.value = 0
        _shuffledMainContent.value = data.shuffled()
        _content.value = data
    }

    fun setNowSelectContentWord(word: String?) {
        nowSelectContentWord = word
    }

    fun setNowSelectMeanWord(word: String?) {
        nowSelectMeanWord = word
    }

    /**
     * Records the row the user just picked: a word row ([contentIndex]) or a meaning row
     * ([meanIndex]). Once one of each is picked, the pair is judged and reported.
     */
    fun userDoingSelectBtn(contentIndex: Int?, meanIndex: Int?) {
        contentIndex?.takeIf { it !in solvedIndexList }?.let {
            selectedContentIndex = it
            selectedContentMean = nowSelectContentWord
        }
        meanIndex?.takeIf { it !in solvedMeanList }?.let {
            selectedMeanIndex = it
            selectedMeanMean = nowSelectMeanWord
        }
        val word = selectedContentIndex ?: return
        val mean = selectedMeanIndex ?: return
        val isRight = selectedContentMean != null && selectedContentMean == selectedMeanMean
        if (isRight) {
            solvedIndexList.add(word)
            solvedMeanList.add(mean)
            _solveCount.value = (_solveCount.value ?: 0) + 1
        }
        clearSelection()
        events.tryEmit(MatchResult(word, mean, isRight))
    }

    private fun clearSelection() {
        nowSelectContentWord = null
        nowSelectMeanWord = null
        selectedContentIndex = null
        selectedMeanIndex = null
        selectedContentMean = null
        selectedMeanMean = null
    }

    companion object {
        const val GAME_SIZE = 5
    }
}
