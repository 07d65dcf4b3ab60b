/*
 * Uploads one user report about the chatbot to Firestore under GptWorker/<collection name>/report.
 * Each report carries the package name, the app version and whichever of the "report", "bad" and
 * "good" input strings are non-empty.
 */
package lib.wordbit.aichatbot.util

import android.content.Context
import android.provider.Settings
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.firebase.firestore.FirebaseFirestore
import lib.page.core.BaseApplication2
import lib.page.core.SharedPreferenceManager
import lib.wordbit.aichatbot.AiActivity

class ChatBotReportWorker(
    val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val firebaseFirestore = FirebaseFirestore.getInstance().collection("GptWorker").document(
            AiActivity.getFireStoreCollectionName()).collection("report")

        val messageMap = HashMap<String, Any>()
        messageMap["package_name"] = appContext.packageName
        messageMap["version"] = appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: ""
        // Missing or empty strings are left out of the map rather than stored as empty values.
        inputData.getString("report").let { reportTitle ->
            if (!reportTitle.isNullOrEmpty()) messageMap["report"] = reportTitle
        }
        inputData.getString("bad").let { input ->
            if (!input.isNullOrEmpty()) messageMap["bad"] = input
        }
        inputData.getString("good")?.takeIf { it.isNotEmpty() }?.let {
            messageMap["good"] = it
        }

        val androidId = Settings.Secure.getString(BaseApplication2.getContext().contentResolver, Settings.Secure.ANDROID_ID)
        // Per-device counter: documents are named "<androidId>_<count+1>", so a stored 3 writes
        // "…_4". The counter is saved only in the success listener, so after a failed write it
        // stays unchanged and the next report reuses the same ID, which set() overwrites.
        val preReportTime = SharedPreferenceManager.getInt("ai_chat_bot_report_time", 0)

        val task = firebaseFirestore.document("${androidId}_${preReportTime + 1}").set(messageMap)
        task.addOnSuccessListener {
            SharedPreferenceManager.putInt("ai_chat_bot_report_time", preReportTime + 1)
        }.addOnFailureListener {
        }
        return Result.success()
    }
}
