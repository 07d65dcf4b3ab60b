/*
 * Opens PinchZoomActivity with a drawable resource and checks three things: the zoom hint's open
 * counter in shared preferences, that the image gets set, and that an intent without a drawable
 * finishes at once.
 */
package lib.page.core.util

import android.content.Intent
import android.view.View
import lib.page.core.R
import lib.page.core.SharedPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PinchZoomActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * By default it passes img_news_empty; open {} passes no extras at all.
     */
    private fun open(extra: Intent.() -> Unit = { putExtra(PinchZoomActivity.DRAWABLE_RES, R.drawable.img_news_empty) }) =
        Robolectric.buildActivity(PinchZoomActivity::class.java, Intent(app, PinchZoomActivity::class.java).apply(extra)).setup().get()

    @Test
    fun theZoomHintShowsOnTheFirstNineOpensOnly() {
        // Traced: at 9 the hint shows and the count rises to 10; at 10 the hint is gone and the
        // count stays at 10, so counting stops at the limit.
        SharedPreferenceManager.setInt(PinchZoomActivity.PINCH_TIME, 9)
        assertEquals(View.VISIBLE, open().binding.imgZoomHint.visibility)
        assertEquals(10, SharedPreferenceManager.getInt(PinchZoomActivity.PINCH_TIME, 1))

        val tenth = open()
        assertEquals(View.GONE, tenth.binding.imgZoomHint.visibility)
        assertEquals(10, SharedPreferenceManager.getInt(PinchZoomActivity.PINCH_TIME, 1))
        assertTrue(tenth.binding.photoView.drawable != null)
        assertTrue(open {}.isFinishing)
    }
}
