/*
 * Schedules and runs a one-shot WorkManager job that posts the match game notification. schedule
 * turns an absolute time into a delay and enqueues the work under WORK_NAME with REPLACE, so a new
 * call supersedes any pending reminder. doWork shows the notification and reports success.
 */
package lib.wordbit.utils

import android.content.Context
import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import lib.wordbit.monitoring.NotificationUtil2

class MatchGameNotiWorker(
    val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        Log.d("JDOE_WORK", "EMOTION_NOTI!!")

        NotificationUtil2.showMatchGameNotification(appContext)

        // Success is returned whenever the notification call returns, so WorkManager does not
        // retry this job.
        return Result.success()
    }

    companion object {
        const val WORK_NAME = "match_game_noti"

        /** Posts the reminder at [timeMillis], replacing one scheduled before. */
        fun schedule(context: Context, timeMillis: Long) {
            // A time already in the past gives a negative difference, which is clamped to 0 so the
            // work runs as soon as possible. For example, a time 5,000 ms ago gives a delay of 0.
            val request = OneTimeWorkRequest.Builder(MatchGameNotiWorker::class.java)
                .setInitialDelay((timeMillis - System.currentTimeMillis()).coerceAtLeast(0), TimeUnit.MILLISECONDS)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
