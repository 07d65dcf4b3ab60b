/*
 * Stores a rating and an opinion on the same Firestore request document that the follow-up
 * question writer targets. The path is built from the current date and from the Android ID joined
 * with the stored request index. Each value is written as its own update, and only when it is not
 * null.
 */
package lib.wordbit.aichat.ui

import android.provider.Settings
import com.google.firebase.firestore.FirebaseFirestore
import java.text.SimpleDateFormat
import java.util.Locale
import lib.page.core.BaseApplication2
import lib.page.core.SharedPreferenceManager
import lib.page.core.util.CLog

/**
 * 평가를 업데이트 합니다.
 * @param evaluate 평가
 * @param opinion 의견
 */
fun saveEvaluateQuestion(evaluate: Int?, opinion: String?) {
    //정보를 업데이트 한다.
    val androidId = Settings.Secure.getString(
        BaseApplication2.getContext().contentResolver,
        Settings.Secure.ANDROID_ID
    )
    val currentUserContentId =
        SharedPreferenceManager.getInt("REQUEST_GPT_IDX", 0)

    CLog.d("DEVLOG_0902", "currentUserContentId =  " + currentUserContentId)
    val timeMS = System.currentTimeMillis()
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    // The date comes from the current time, so a call made on a later day than the request
    // addresses a different date subcollection.
    val dateString = dateFormat.format(timeMS)
    val firestoreDatabase = FirebaseFirestore.getInstance()
    val userRef = firestoreDatabase.collection("GptWorker")
        .document(ResponseGptFragment.FIRE_STORE_COLLECTION_NAME)
        .collection(dateString)
        .document(androidId + "_" + currentUserContentId)

    // The two fields are written separately, so the rating can be stored while the opinion write
    // fails, or the other way round.
    if (evaluate != null) {
        userRef.update("rating", evaluate).addOnSuccessListener {
        }.addOnFailureListener {

        }
    }

    if (opinion != null) {
        userRef.update("opinion", opinion).addOnSuccessListener {

        }.addOnFailureListener {

        }
    }
}
