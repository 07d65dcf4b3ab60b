package lib.page.core.ad

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import lib.page.core.BaseActivity2
import lib.page.core.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A screen of the app with the bottom banner container and its debug line, as the app's screens have. */
class BannerHostActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.addView(RelativeLayout(this).apply { id = R.id.ad_container })
        root.addView(TextView(this).apply { id = R.id.ad_type })
        setContentView(root)
    }
}

/** Runs the main looper (and lets background threads answer) until [done] or about [ms] of clock. */
fun idleUntil(ms: Long = 5000, done: () -> Boolean = { false }) {
    var left = ms
    while (left > 0 && !done()) {
        Thread.sleep(20)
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
