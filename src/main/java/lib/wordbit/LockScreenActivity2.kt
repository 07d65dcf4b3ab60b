package lib.wordbit

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import lib.page.core.BaseActivity2

/**
 * The base of the screens that come up over the lock screen (deliveries, the matching game, the AI
 * chats, the PIN screen): they show while the device is locked, and turn the screen on when they
 * are started by a delivery.
 */
open class LockScreenActivity2 : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        useLockScreen = true
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
    }

    override fun onResume() {
        super.onResume()
        // The banner rotation stops on pause; it starts (again) on each resume.
        startAds()
    }
}
