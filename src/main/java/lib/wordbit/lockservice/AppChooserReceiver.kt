package lib.wordbit.lockservice

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import org.greenrobot.eventbus.EventBus

/**
 * The share chooser's callback: Android calls it with the component the user picked
 * (Intent.EXTRA_CHOSEN_COMPONENT), and it tells the waiting dialog through a ChooseAppEvent.
 */
class AppChooserReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val chosen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)
        }
        EventBus.getDefault().post(ChooseAppEvent(chosen?.packageName))
    }
}
