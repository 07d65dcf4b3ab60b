/*
 * Enters PIN codes on PinActivity's keypad and checks the two-step flow. A first entry switches
 * the title to the confirm prompt, a matching second entry stores the code and the lock flag and
 * finishes the screen, and a differing one shows a warning and stores nothing. The enter helper
 * maps each digit character to its key and then advances the main looper clock.
 */
package lib.wordbit.pinlock

import android.os.Looper
import android.view.View
import lib.page.core.SharedPreferenceManager
import lib.wordbit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PinActivityTest {
    private fun PinActivity.enter(pin: String) {
        // Keys are listed in digit order so that a character maps to its button by index.
        val keys = with(binding.fieldSecurityPin) { listOf(buttonKeypad0, buttonKeypad1, buttonKeypad2, buttonKeypad3, buttonKeypad4, buttonKeypad5, buttonKeypad6, buttonKeypad7, buttonKeypad8, buttonKeypad9) }
        // it - '0' turns a digit character into its index, e.g. '7' - '0' = 7; a non-digit would
        // fall outside the list.
        pin.forEach { keys[it - '0'].performClick() }
        // Advancing the looper clock by 600 ms lets delayed work after the last digit run, such as
        // the change of title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    @Test
    fun aPinIsEnteredConfirmedAndStored() {
        val activity = Robolectric.buildActivity(PinActivity::class.java).setup().get()
        val pin = activity.binding.fieldSecurityPin
        assertEquals(activity.getString(R.string.title_input_pincode), pin.textPinTitle.text.toString())

        activity.enter("1234")
        assertEquals(activity.getString(R.string.title_confirm_pincode), pin.textPinTitle.text.toString())
        activity.enter("1234")

        assertEquals("1234", SharedPreferenceManager.getString("KEY_PIN_CODE", null))
        assertTrue(SharedPreferenceManager.getBoolean("KEY_PIN_LOCK", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aConfirmationThatDiffersWarnsAndStoresNothing() {
        val activity = Robolectric.buildActivity(PinActivity::class.java).setup().get()
        val pin = activity.binding.fieldSecurityPin
        activity.enter("1234")
        activity.enter("4321")

        assertEquals(View.VISIBLE, pin.textWarningNotMatch.visibility)
        assertEquals(activity.getString(R.string.title_confirm_pincode), pin.textPinTitle.text.toString())
        // Nothing was stored, so the default null comes back.
        assertNull(SharedPreferenceManager.getString("KEY_PIN_CODE", null))
        assertFalse(activity.isFinishing)
    }
}
