package lib.wordbit.learnstatistics

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import lib.page.core.BaseActivity2
import lib.page.core.gc4
import lib.wordbit.R
import lib.wordbit.data.user.DataManager
import lib.wordbit.data.user.DateReview
import lib.wordbit.data.user.UserDBHelper
import lib.wordbit.databinding.ActivityLearnStatisticsBinding

/**
 * The learning report: what was studied today and this week, and for each of the user's lists
 * (bookmarks, known, unknown, uncertain) its size and how much it grew over the last seven days.
 */
class LearnStatisticsActivity : BaseActivity2() {
    lateinit var binding: ActivityLearnStatisticsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_learn_statistics)
        binding.setStaticdata(statistics())
        binding.textLearnStatisticsTodayCount.text = DataManager.getTodayStudyCount().toString()
        binding.textLearnStatisticsReviewCount.text = DataManager.getReviewList(0, DateReview.getWeekCode()).size.toString()
        binding.btnDone.setOnClickListener { finish() }
    }

    /** The lists' totals and their growth since the start of the day a week ago. */
    private fun statistics(): gc4 {
        val db = UserDBHelper.getInstance()
        val since = DateReview.startOfDay(7)
        fun shown(counts: Pair<Int, Int>) = counts.first.toString() to "+" + counts.second
        val bookmark = shown(db.countBookmarks(since))
        val known = shown(db.countEdited(3, since))
        val unknown = shown(db.countEdited(1, since))
        val uncertain = shown(db.countEdited(2, since))
        return gc4(
            getString(R.string.learn_statistics_period), bookmark.first, bookmark.second, known.first, known.second,
            unknown.first, unknown.second, uncertain.first, uncertain.second, "0", "+0"
        )
    }
}
