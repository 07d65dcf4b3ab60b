package lib.wordbit.utils

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import lib.wordbit.monitoring.NotificationUtil2

class MatchGameNotiWorker(
    val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    /**
     * This always returns success, so WorkManager never retries this work.
     */
    override fun doWork(): Result {
        Log.d("JDOE_WORK", "EMOTION_NOTI!!")

        NotificationUtil2.showMatchGameNotification(appContext)

        return Result.success()
    }
}
