package lib.page.core.briefing

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.runBlocking
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The Firestore BriefingRepository reads: it keeps the database of the first setup for the life of
 * the process, so a later test fills that one rather than its own application's.
 */
fun briefingStore(context: Context): FirebaseFirestore {
    val field = BriefingRepository::class.java.getDeclaredField("db").apply { isAccessible = true }
    return field.get(null) as? FirebaseFirestore ?: WeatherFirestore.getFirestore(context)
}

fun dateDaysAgo(days: Int): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time)

/** Writes the date document <collection>/<date> with its time slots, and [articles] into its last slot. */
fun putBriefing(db: FirebaseFirestore, collection: String, date: String, slots: List<String>, articles: Map<String, Map<String, Any>>) = runBlocking {
    val dateDoc = db.collection(collection).document(date)
    dateDoc.set(mapOf("timeSlots" to slots, "updatedAt" to Timestamp.now())).await()
    articles.forEach { (id, data) -> dateDoc.collection(slots.last()).document(id).set(data).await() }
}

fun View.allViews(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

fun View.texts(): List<String> = allViews().filterIsInstance<TextView>().map { it.text.toString() }

fun View.textView(text: String): TextView? = allViews().filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

/** Clicks the nearest view at or above this one that handles clicks. */
fun View.clickUp() {
    var v: View? = this
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    checkNotNull(v) { "nothing clickable above $this" }.performClick()
}
