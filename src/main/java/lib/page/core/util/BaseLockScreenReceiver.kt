package lib.page.core.util

import android.content.BroadcastReceiver

/**
 * Base of the apps' screen-off receivers that bring up the lock-screen card. When the card cannot
 * be started directly it is posted as a full-screen notification under [FULLSCREEN_NOTI_ID],
 * which every BaseActivity2 clears when it comes to the front.
 */
abstract class BaseLockScreenReceiver : BroadcastReceiver() {
    companion object {
        const val FULLSCREEN_NOTI_ID = 7001
    }
}
