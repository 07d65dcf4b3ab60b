/*
 * Covers photo picking in three steps: GalleryPickerActivity returning the system picker's result,
 * PagingGalleryActivity returning its selection on back, and GalleryViewModel's toggle with a cap.
 * All three tests share the same three content URIs. The activity tests feed results and clicks
 * through Robolectric shadows, and they run the main looper before reading the result intent.
 */
package lib.page.core.gallery

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import lib.page.core.R
import lib.page.core.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val photos = (1..3).map { "content://media/external/images/media/$it" }

    @Test
    fun thePhotosPickedInTheSystemPickerComeBackAsTheResult() {
        val intent = Intent(app, GalleryPickerActivity::class.java).putExtra("count", 5)
        val picker = Robolectric.buildActivity(GalleryPickerActivity::class.java, intent).setup().get()

        // Started intents are drained one at a time until the ACTION_PICK_IMAGES one; the sequence
        // ends at the first null, and first then throws if no match was found.
        val request = generateSequence { shadowOf(picker).nextStartedActivityForResult }
            .first { it.intent.action == MediaStore.ACTION_PICK_IMAGES }
        val picked = Intent().apply {
            // Two of the three URIs go into the ClipData, so the expected list is photos.take(2),
            // in the order they were added.
            clipData = ClipData.newRawUri(null, Uri.parse(photos[0])).apply { addItem(ClipData.Item(Uri.parse(photos[1]))) }
        }
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, picked)
        runMainUntil(500)

        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(photos.take(2), shadowOf(picker).resultIntent.getStringArrayListExtra("galleryUriList"))
    }

    @Test
    fun thePagerReturnsTheChosenPhotosOnBack() {
        val intent = Intent(app, PagingGalleryActivity::class.java)
            .putStringArrayListExtra("photo_urls", ArrayList(photos))
            .putStringArrayListExtra("selected_urls", arrayListOf(photos[1]))
        val pager = Robolectric.buildActivity(PagingGalleryActivity::class.java, intent).setup().get()
        runMainUntil(500)
        // The counter reads the first page's position out of the three URLs passed in.
        assertEquals("1 / 3", pager.binding.textCount.text.toString())

        // The first page's mark chooses its photo.
        pager.binding.pager.findViewById<View>(R.id.btn_pick).performClick()
        runMainUntil(500)
        // photos[0] is newly chosen and photos[1] was preselected, yet the expected list has
        // photos[0] first, so the order here matches photo_urls rather than the order of choosing.
        pager.onBackPressed()

        assertEquals(Activity.RESULT_OK, shadowOf(pager).resultCode)
        assertEquals(photos.take(2), shadowOf(pager).resultIntent.getStringArrayListExtra("selected_urls"))
    }

    @Test
    fun theSelectionTogglesAndStopsAtItsLimit() {
        val model = GalleryViewModel().apply { setMaxCount(2) }
        // With a limit of 2, clicking p0, p1 and p2 selects p0 and p1 and refuses p2. Clicking p0
        // again deselects it and leaves [p1], and p2 then fits, giving [p1, p2].
        photos.forEach { model.onClickItem(it) }
        model.onClickItem(photos[0])
        model.onClickItem(photos[2])
        assertEquals(listOf(photos[1], photos[2]), model.selectedGalleries.value.map { it.uri })
    }
}
