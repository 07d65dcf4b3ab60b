package lib.page.core.ad.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.util.FirebaseOpenAdConfig

/** A screen of the app (a BaseActivity2) with a rectangle ad holder, as the main screen's drawer has. */
class AdTestScreen : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.addView(FrameLayout(this).apply { id = R.id.rect_ad_container })
        setContentView(root)
    }
}

/** A shown full-screen ad unit of the Remote Config form. */
fun unit(type: String, name: String, vararg keys: Pair<String, String>) =
    FirebaseOpenAdConfig.KeysetModel(type, name, true, hashMapOf(*keys))

/** The texts shown inside a view. */
fun shownTexts(view: View?): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}
