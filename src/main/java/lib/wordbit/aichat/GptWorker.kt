/*
 * Records one AI chat request as a Firestore document when WorkManager runs it. The document goes
 * under GptWorker/<FIRE_STORE_COLLECTION_NAME>/<today's date> and holds device, app and locale
 * details, plus the content id, explanation and optional question from the input data. Its id
 * joins the ANDROID_ID with a per-install counter kept in shared preferences, so each run writes a
 * new document. Any exception is printed and rethrown.
 */
package lib.wordbit.aichat

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.firestore.FirebaseFirestore
import com.gun0912.tedpermission.provider.TedPermissionProvider
import java.text.SimpleDateFormat
import java.util.Locale
import lib.page.core.BaseApplication2
import lib.page.core.SharedPreferenceManager
import lib.page.core.util.CLog
import lib.wordbit.aichat.ui.ResponseGptFragment
import lib.wordbit.utils.Extensions
import lib.wordbit.utils.TimeUtil

class GptWorker(val appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        try {
            CLog.d("JDOE", " doWork")
            // One timestamp feeds both the date collection and the "date" field, so the two agree
            // even across midnight.
            val timeInMillis = System.currentTimeMillis()

            // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(timeInMillis)

            val collectionReferences = FirebaseFirestore.getInstance()
                .collection("GptWorker")
                .document(ResponseGptFragment.FIRE_STORE_COLLECTION_NAME)
                .collection(date)


            // getAdvertisingIdInfo blocks and must not run on the main thread; a null id is stored
            // as the text "null".
            val data = hashMapOf(
                "ad_id" to AdvertisingIdClient.getAdvertisingIdInfo(appContext).id.toString(),
                "package_name" to appContext.packageName,
                "version" to appContext.packageManager.getPackageInfo(
                    appContext.packageName, // 패키지 이름
                    0
                )?.versionName.orEmpty(),
                "user_country" to (TedPermissionProvider.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso.ifEmpty {
                    // Falls back to the default locale's country when the SIM reports none.
                    Locale.getDefault().country
                },
                "install_date" to TimeUtil.formatTime(
                    "yyyy-MM-dd HH", Extensions.getPackageInfoCompat(
                        appContext.packageManager,
                        appContext.packageName
                    ).firstInstallTime
                ),
                "user_display_language" to (try {
                    appContext.resources.configuration.locales[0].toString()
                } catch (e: Exception) {
                    ""
                }
                        ),

                "date" to SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(
                    timeInMillis
                ),
                "content_id" to inputData.getString("content_id").orEmpty(),
                "explanation" to inputData.getString("explanation").orEmpty(),
            )
            // The question key is added only when present, whereas a missing content_id or
            // explanation is stored as "".
            inputData.getString("question")?.apply {
                data["question"] = this
            }

            val android_id = Settings.Secure.getString(
                BaseApplication2.getContext().contentResolver,
                Settings.Secure.ANDROID_ID
            );

            // Reads the counter, adds one and writes it back: the first request uses 1, and a
            // stored 4 gives the document "<id>_5".
            val currentUserContentId = SharedPreferenceManager.getInt("REQUEST_GPT_IDX", 0) + 1
            SharedPreferenceManager.putInt("REQUEST_GPT_IDX", currentUserContentId)

            CLog.e("JDOE_0220", "currentUserContentId = $currentUserContentId")

            // set returns a Task that is not awaited, so success is returned once the write is
            // queued, not once it is confirmed.
            collectionReferences.document("${android_id}_$currentUserContentId").set(data)
            return Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Drops at most one leading whitespace character: "  a" becomes " a", and an empty string is
     * returned unchanged.
     */
    fun String.removeFirstLeadingWhitespace(): String {
        return if (this.isNotEmpty() && this[0].isWhitespace()) {
            this.substring(1)
        } else {
            this
        }
    }
}
