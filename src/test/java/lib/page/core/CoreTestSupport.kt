package lib.page.core

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A plain screen of the app (a BaseActivity2), for the flows every screen inherits. */
class CoreTestScreen : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
    }
}

/** Runs the main looper, letting background threads answer, until [done] or about [ms] of clock. */
fun runMainUntil(ms: Long = 3000, done: () -> Boolean = { false }) {
    var left = ms
    while (left > 0 && !done()) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        left -= 100
    }
}

/** The texts shown inside a view. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
