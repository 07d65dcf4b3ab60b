/*
 * A WorkManager job that reads the saved KEY_APP_AD string and, if one is stored, passes it to
 * BannerIdHandler.startAdRefresh. It reports success whether or not a value was found.
 */
package lib.page.core.ad

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import lib.page.core.SharedPreferenceManager
import lib.page.core.util.CLog

class AdListWorker (val appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {

    override fun doWork(): Result {
        CLog.e("AdListWorker Start")

        SharedPreferenceManager.getString("KEY_APP_AD", null)?.let {
            BannerIdHandler.getInstance().startAdRefresh(it)
        }

        return Result.success()
    }
}
