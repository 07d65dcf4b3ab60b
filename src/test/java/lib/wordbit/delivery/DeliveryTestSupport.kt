package lib.wordbit.delivery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import lib.page.core.runMainUntil
import lib.wordbit.delivery.review.DialogSelectDelivery
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A plain screen of the app for the delivery hub to open over. */
class HubHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
    }
}

/** Opens the delivery hub over a plain screen. */
fun openHub(): Pair<HubHost, DialogSelectDelivery> {
    val host = Robolectric.buildActivity(HubHost::class.java).setup().get()
    val hub = DialogSelectDelivery()
    hub.show(host.supportFragmentManager, "hub")
    runMainUntil(300)
    return host to hub
}

/** The screen an activity started last, built and shown as Android would. */
fun <T : Activity> startedScreen(from: Activity, type: Class<T>): T {
    val intent = shadowOf(from).nextStartedActivity
    check(intent.component?.className == type.name) { "started ${intent.component} instead of ${type.name}" }
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The screen an activity started for a result, with that request. */
fun <T : Activity> startedForResult(from: Activity, type: Class<T>): Pair<T, Intent> {
    val request = shadowOf(from).nextStartedActivityForResult
    check(request.intent.component?.className == type.name) { "started ${request.intent.component} instead of ${type.name}" }
    return Robolectric.buildActivity(type, request.intent).setup().get() to request.intent
}

/** Hands the result of [finished] back to [caller], which started it with [request]. */
fun returnResult(caller: Activity, request: Intent, finished: Activity) {
    val shadow = shadowOf(finished)
    shadowOf(caller).receiveResult(request, shadow.resultCode, shadow.resultIntent)
    runMainUntil(300)
}

/** The row views of a list, laid out on a 1080 x 1920 screen. */
fun rows(list: RecyclerView): List<View> {
    runMainUntil(200)
    val root = list.rootView
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 1920)
    return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
}
