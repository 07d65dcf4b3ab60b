/*
 * Each alarm carries the kind and code extras set by DeliveryAlarmManager. A review alarm stores
 * its code as the review id and starts the delivery through AppManager. Every other known kind
 * builds an activity intent, and an unknown kind starts nothing. The alarms are re-armed on every
 * call.
 */
package lib.wordbit.delivery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import lib.page.core.util.CLog
import lib.wordbit.AppManager
import lib.wordbit.data.user.DateReview
import lib.wordbit.delivery.matching.MatchingGameActivity
import lib.wordbit.delivery.others.DeliCategoryData
import lib.wordbit.delivery.others.DeliveryOthersActivity
import lib.wordbit.learnstatistics.LearnStatisticsActivity
import lib.wordbit.userdelivery.MemoDeliveryActivity

/**
 * Fired by the alarms of [DeliveryAlarmManager]: starts the delivery the alarm stands for, then
 * sets the alarms again for the next ones.
 */
class DeliveryAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing code becomes empty, so toIntOrNull gives null. The review id is then left
        // unchanged, and a category intent carries no category data.
        val code = intent.getStringExtra(DeliveryAlarmManager.EXTRA_CODE).orEmpty()
        CLog.d("DELIVERY", "alarm ${intent.getStringExtra(DeliveryAlarmManager.EXTRA_KIND)} $code")
        val start: Intent? = when (intent.getStringExtra(DeliveryAlarmManager.EXTRA_KIND)) {
            DeliveryAlarmManager.KIND_REVIEW -> {
                code.toIntOrNull()?.let { DateReview.setReviewId(it) }
                AppManager.startDelivery(context)
                null
            }
            DeliveryAlarmManager.KIND_REPORT -> Intent(context, LearnStatisticsActivity::class.java)
            DeliveryAlarmManager.KIND_CATEGORY -> Intent(context, DeliveryOthersActivity::class.java).apply {
                code.toIntOrNull()?.let {
                    putExtra(DeliveryOthersActivity.getExtraCategoryData(), Gson().toJson(DeliCategoryData(it, 0)))
                }
            }
            DeliveryAlarmManager.KIND_MATCHING -> Intent(context, MatchingGameActivity::class.java)
                .putExtra("from_delivery", true)
                .putExtra("is_delivery", true)
            DeliveryAlarmManager.KIND_MEMO -> Intent(context, MemoDeliveryActivity::class.java)
                .putExtra("type", code)
                .putExtra("isDelivery", true)
            else -> null
        }
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's non-activity
        // context.
        start?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        // The alarms are one-shot (setAndAllowWhileIdle), so the next deliveries exist only if
        // they are set again here.
        DeliveryAlarmManager.setAlarm(context)
    }
}
