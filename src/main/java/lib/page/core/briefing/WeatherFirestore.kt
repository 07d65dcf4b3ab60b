package lib.page.core.briefing

import android.content.Context
import com.google.firebase.firestore.FirebaseFirestore

/** The Firestore database the news briefings are stored in. */
object WeatherFirestore {
    fun getFirestore(context: Context): FirebaseFirestore = FirebaseFirestore.getInstance()
}
