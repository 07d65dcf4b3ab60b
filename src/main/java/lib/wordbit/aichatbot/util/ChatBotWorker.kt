/*
 * Uploads one chatbot record to Firestore under GptWorker/<collection name>, as a situation or as
 * a chat message depending on the "isSituation" input flag. Both kinds share a base map built
 * first: the saved tone and level settings, first-install time, SIM country, system language,
 * package name and version. Each document is keyed by the Android ID and the input id and carries
 * an expireAt seven days ahead.
 */
package lib.wordbit.aichatbot.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.first
import lib.page.core.BaseApplication2
import lib.wordbit.aichatbot.AiActivity
import lib.wordbit.aichatbot.data.preferences.ChatApiSetting
import lib.wordbit.aichatbot.data.preferences.ChatSettingsPreferencesRepository
import java.util.Date

class ChatBotWorker(
    val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val chatSettingsPreferencesRepository = ChatSettingsPreferencesRepository(appContext)
        // Takes only the first value emitted by the settings flow, suspending until one is
        // available.
        val settings: ChatApiSetting = chatSettingsPreferencesRepository.settings.first()
        val firebaseFirestore = FirebaseFirestore.getInstance().collection("GptWorker").document(
            AiActivity.getFireStoreCollectionName())
        val messageMap = HashMap<String, Any>()
        messageMap["setting_tone"] = settings.tone
        messageMap["setting_level"] = settings.level

        val packageManager = appContext.packageManager
        // Android 13 (TIRAMISU) and later use the PackageInfoFlags overload; earlier versions use
        // the int-flags call.
        val packageInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            packageManager.getPackageInfo(
                appContext.packageName,
                  PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            packageManager.getPackageInfo(appContext.packageName, 0)
        }
        val installTimeStamp = packageInfo.firstInstallTime
        messageMap["install_time"] = Timestamp(Date(installTimeStamp))

        val telephonyManager = ContextCompat.getSystemService(appContext, TelephonyManager::class.java)

        // 국가 코드 가져오기
        val countryCode = telephonyManager?.simCountryIso
        // Stored upper-cased and only when the SIM reports a non-blank ISO code, so "kr" becomes
        // "KR". With no telephony service or no code, the field is omitted.
        countryCode?.takeIf { it.isNotBlank() }?.let {
            messageMap["user_country_sim"] = it.uppercase()
        }
        // Uses the first entry of the locale list, which is the user's top preferred language.
        messageMap["system_language"] = appContext.resources.configuration.locales[0].language
        messageMap["package_name"] = appContext.packageName
        messageMap["version"] = appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: ""

        val androidId = Settings.Secure.getString(BaseApplication2.getContext().contentResolver, Settings.Secure.ANDROID_ID)
        if(inputData.getBoolean("isSituation", false)) {
            // A missing id becomes -1 and then the string "-1", so all such records share the
            // document "<androidId>_-1".
            val situationId = inputData.getLong("id", -1).toString()
            messageMap["id"] = situationId
            messageMap["title"] = inputData.getString("title") ?: ""
            messageMap["role"] = inputData.getString("role") ?: ""
            messageMap["question"] = inputData.getString("question") ?: ""
            messageMap["recommend"] = inputData.getString("recommend") ?: ""
            messageMap["opinion"] = inputData.getString("opinion") ?: ""
            // 7일 후 만료 시각
            val expireDate = Date(System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000))
            messageMap["expireAt"] = Timestamp(expireDate)
            messageMap["type"] = inputData.getString("type") ?: ""

            // set() replaces any existing document with the same "<androidId>_<id>", so resending
            // an id overwrites the earlier record.
            val task = firebaseFirestore.collection("situation").document("${androidId}_${situationId}").set(messageMap)
            task.addOnSuccessListener {
            }.addOnFailureListener {
            }
        } else {
            val chatId = inputData.getLong("id", -1).toString()
            messageMap["id"] = chatId
            // Input keys are renamed here: "question" is stored as "original", and "original" is
            // stored as "original_response".
            messageMap["original"] = inputData.getString("question") ?: ""
            messageMap["userSideChat"] = inputData.getString("userSideChat") ?: ""
            messageMap["aiSideChat"] = inputData.getString("aiSideChat") ?: ""
            // Kept as a Long, with -1 when no situation is linked.
            messageMap["situationId"] = inputData.getLong("situationId", -1)
            messageMap["recommend"] = inputData.getString("recommend") ?: ""
            // 7일 후 만료 시각
            val expireDate = Date(System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000))
            messageMap["expireAt"] = Timestamp(expireDate)
            messageMap["original_response"] = inputData.getString("original") ?: ""

            val task = firebaseFirestore.collection("chat").document("${androidId}_${chatId}").set(messageMap)
            task.addOnSuccessListener {
            }.addOnFailureListener {
            }
        }
        return Result.success()
    }

}
