/*
 * Checks app start-up and image loading under Robolectric. It checks that the application is a
 * WordbitApplication with the language code taken from the package name, and that Coil's singleton
 * loader answers NamedRes requests, with a placeholder for names that do not exist.
 */
package lib.wordbit

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import coil3.SingletonImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import lib.page.core.BaseApplication
import lib.wordbit.hanja.ui.NamedRes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WordbitApplicationTest {

    /**
     * Enqueues a NamedRes request and polls up to 50 times, each time sleeping 20 ms and advancing
     * the main looper 100 ms so posted work can run. getCompleted throws if the job is still
     * unfinished after that.
     */
    private fun load(name: String) = SingletonImageLoader.get(RuntimeEnvironment.getApplication())
        .enqueue(ImageRequest.Builder(RuntimeEnvironment.getApplication()).data(NamedRes(name)).build())
        .also { d ->
            repeat(50) {
                if (!d.job.isCompleted) {
                    Thread.sleep(20)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                }
            }
        }.job.getCompleted()

    @Test
    fun startTakesTheLanguageCodeFromThePackageName() {
        assertTrue(RuntimeEnvironment.getApplication() is WordbitApplication)
        // For this test package the expected code is it.
        assertEquals("it", BaseApplication.languageCode)
    }

    @Test
    fun imageLoaderShowsNamedDrawablesAndThePlaceholderForMissingOnes() {
        assertTrue(load("img_hanja_namedres_placeholder") is SuccessResult)
        val missing = load("img_hanja_no_such_picture")
        assertTrue(missing is ErrorResult)
        // A missing name still yields an ErrorResult, but one carrying an image, the placeholder.
        assertNotNull(missing.image)
    }
}
