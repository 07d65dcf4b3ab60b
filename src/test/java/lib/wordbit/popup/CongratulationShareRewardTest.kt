/*
 * Follows the share path of the congratulation dialog from start to finish. The share button opens
 * the system chooser, and the chooser's callback receiver is invoked with a picked app. The
 * congratulation then gives way to the reward dialog, whose OK reopens MainActivity with an action
 * that opens the theme list, where a picked theme is stored by ThemeManager. Each hop is driven by
 * hand from the intents Robolectric records.
 */
package lib.wordbit.popup

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.view.View
import lib.page.core.SharedPreferenceManager
import lib.page.core.runMainUntil
import lib.wordbit.MainActivity
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.lockservice.AppChooserReceiver
import lib.wordbit.popup.congratulation.DialogCongratulation
import lib.wordbit.popup.congratulation.DialogReward
import lib.wordbit.setting.DialogHost
import lib.wordbit.setting.general.DialogTheme
import lib.wordbit.setting.settingRows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CongratulationShareRewardTest {

    @Test
    fun sharingLeadsToTheRewardWhichReopensTheAppOnTheThemeList() {
        val host = Robolectric.buildActivity(DialogHost::class.java).setup().get()
        DialogCongratulation.newInstance().show(host.supportFragmentManager, "congrats")
        runMainUntil(200)
        val congrats = host.supportFragmentManager.findFragmentByTag("congrats")!!.requireView()
        congrats.findViewById<View>(R.id.btn_share).performClick()
        // The already-shared flag is set at the tap, before any app is chosen.
        assertTrue(SharedPreferenceManager.getBoolean(DialogCongratulation.KEY_IS_SHOW_ALREADY_SHARE, false))

        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent as EXTRA_INTENT, and its text must contain wordbit.
        assertTrue(chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("wordbit"))

        // The user picks an app: Android calls the chooser's callback (the receiver) with it.
        val callback = PendingIntent.getBroadcast(host, 0, Intent(host, AppChooserReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)!!
        // FLAG_NO_CREATE returns the PendingIntent only if the share step already made one for
        // AppChooserReceiver, so the non-null assertion proves it exists. Sending it with
        // EXTRA_CHOSEN_COMPONENT imitates the system reporting the chosen app.
        callback.send(host, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.chat", "com.example.chat.Share")))
        runMainUntil(500)
        // Receiving the chosen app closes the congratulation dialog.
        assertNull(host.supportFragmentManager.findFragmentByTag("congrats"))

        // The reward dialog is found under the tag DialogReward.
        val reward = host.supportFragmentManager.findFragmentByTag("DialogReward") as DialogReward
        reward.requireView().findViewById<View>(R.id.btn_ok).performClick()
        val reopen = shadowOf(host).nextStartedActivity
        assertEquals(MainActivity::class.java.name, reopen.component!!.className)
        assertEquals(DialogCongratulation.SHOW_THEME_DIALOG, reopen.action)
        // OK both starts MainActivity with the SHOW_THEME_DIALOG action and finishes the current
        // screen.
        assertTrue(host.isFinishing)

        // The main screen opens the theme list with its bubble; the theme picked there is kept.
        val main = Robolectric.buildActivity(MainActivity::class.java, reopen).setup().get()
        // The main screen is built from the intent the reward started, so the action decides what
        // it opens.
        runMainUntil(500)
        val theme = (main.supportFragmentManager.findFragmentByTag(DialogTheme::class.java.simpleName) as DialogTheme).requireView()
        // The theme list opened this way shows the congratulation bubble.
        assertEquals(View.VISIBLE, theme.findViewById<View>(R.id.field_congratulation).visibility)
        // Row index 3 is the fourth theme, which ThemeManager then reports as theme4.
        settingRows(theme.findViewById(R.id.list_theme))[3].findViewById<View>(R.id.layout_item).performClick()
        theme.findViewById<View>(R.id.button_done).performClick()
        assertEquals("theme4", ThemeManager.getThemeType())
    }
}
