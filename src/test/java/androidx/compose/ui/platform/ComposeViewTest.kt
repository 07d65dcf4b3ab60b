package androidx.compose.ui.platform

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComposeViewTest {
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun showsTextAndClickReachesHandler() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ComposeView(activity)
        activity.setContentView(view)
        view.setContent {
            var count by remember { mutableIntStateOf(0) }
            Column {
                Text("Count $count")
                Button(onClick = { count++ }) { Text("Add") }
            }
        }
        var button: View? = find(view, "Add")
        while (button != null && !button.hasOnClickListeners()) button = button.parent as? View
        button!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(find(view, "Count 1"))
    }
}
