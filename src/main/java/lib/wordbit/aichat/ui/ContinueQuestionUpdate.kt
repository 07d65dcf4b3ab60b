/*
 * Writes a follow-up question into the Firestore record of the current request. The path is built
 * from the "GptWorker" collection, the document named by
 * ResponseGptFragment.FIRE_STORE_COLLECTION_NAME, a subcollection named after today's date, and a
 * document id made of the Android ID and the stored request index.
 */
package lib.wordbit.aichat.ui

import android.provider.Settings
import com.google.firebase.firestore.FirebaseFirestore
import java.text.SimpleDateFormat
import java.util.Locale
import lib.page.core.BaseApplication2
import lib.page.core.SharedPreferenceManager

//추가적으로 진행한 질문 업데이트 처리
fun updateContinueQuestion(continueQuestion: String?) {
    // A null or empty question causes no Firestore write at all.
    if (continueQuestion.isNullOrEmpty()) {
        return
    }
    val androidId = Settings.Secure.getString(
        BaseApplication2.getContext().contentResolver,
        Settings.Secure.ANDROID_ID
    )
    // The index defaults to 0 when nothing is stored, giving a document id ending in "_0".
    val currentUserContentId = SharedPreferenceManager.getInt(
        "REQUEST_GPT_IDX",
        0
    )
    val timeMS = System.currentTimeMillis()
    // Locale.ENGLISH keeps the date digits Western whatever the device locale is; the day itself
    // follows the default time zone.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    val dateString = dateFormat.format(timeMS)
    val firestoreDatabase = FirebaseFirestore.getInstance()
    val userRef = firestoreDatabase.collection("GptWorker")
        .document(ResponseGptFragment.FIRE_STORE_COLLECTION_NAME)
        .collection(dateString)
        .document(androidId + "_" + currentUserContentId)
    // Only the one field changes, and Firestore's update fails when the document does not already
    // exist.
    userRef.update("additional_question", continueQuestion)
        .addOnSuccessListener {
        }.addOnFailureListener {
        }
}
