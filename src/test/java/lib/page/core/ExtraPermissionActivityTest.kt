/*
 * Checks the extra permission guide screen, which picks which parts of its layout to show from the
 * type extra of its starting intent. Each guide goes through Robolectric's full setup and is read
 * through its view binding. The close button must finish the screen.
 */
package lib.page.core

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtraPermissionActivityTest {
    /**
     * Starts the guide with the given type extra and returns it after setup, so its layout is
     * already chosen.
     */
    private fun open(type: String): ExtraPermissionActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExtraPermissionActivity::class.java).putExtra("type", type)
        return Robolectric.buildActivity(ExtraPermissionActivity::class.java, intent).setup().get()
    }

    @Test
    fun eachTypeShowsItsPartOfTheGuide() {
        // The lock-screen type shows the all-permissions title and hides the overlay guide.
        open("show_lockscreen").binding.let {
            assertEquals(it.root.context.getString(R.string.txt_all), it.txtTitle.text.toString())
            assertEquals(View.GONE, it.fieldOverlayGuide.visibility)
        }
        // The overlay type shows the overlay guide and its comment while hiding the permission
        // image.
        open("permission_overlay").binding.let {
            assertEquals(View.VISIBLE, it.fieldOverlayGuide.visibility)
            assertEquals(View.GONE, it.imgPermission.visibility)
            assertEquals(View.VISIBLE, it.textGuideComment.visibility)
            // lib.wordbit is a WORDBIT app: its comment bubble takes the wordbit colour
            assertEquals(Color.parseColor("#E600BFF5"), (it.textGuideComment.background as GradientDrawable).color?.defaultColor)
        }
        // The notification type shows its own field and hides the top overlay part.
        open("permission_notification").binding.let {
            assertEquals(View.VISIBLE, it.fieldNotification.visibility)
            assertEquals(View.GONE, it.fieldOverlayTop.visibility)
        }
        // The app launch type swaps in the second title and image and hides the first title.
        open("app_launch").binding.let {
            assertEquals(View.VISIBLE, it.txtTitle2.visibility)
            assertEquals(View.VISIBLE, it.imgPermission2.visibility)
            assertEquals(View.GONE, it.txtTitle.visibility)
        }
    }

    @Test
    fun theButtonClosesTheGuide() {
        // The battery type is enough to reach the close button.
        val guide = open("battery")
        // The click is followed by a looper run, so a close posted to the main thread also takes
        // effect before the check.
        guide.binding.btnPermissionClose.performClick()
        runMainUntil(500)
        assertTrue(guide.isFinishing)
    }
}
