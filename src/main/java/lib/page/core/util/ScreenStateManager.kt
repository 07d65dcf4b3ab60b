package lib.page.core.util

import android.content.Context
import android.os.PowerManager
import lib.page.core.BaseApplication2

/** Whether the screen is on, for work that only makes sense while the user can see it. */
object ScreenStateManager {
    @JvmStatic
    fun isScreenOn(): Boolean =
        (BaseApplication2.getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
}
