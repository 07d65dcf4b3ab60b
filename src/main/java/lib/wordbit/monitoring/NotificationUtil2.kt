package lib.wordbit.monitoring

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import lib.page.core.BaseApplication2
import lib.page.core.SharedPreferenceManager
import lib.wordbit.MainActivity
import lib.wordbit.R
import lib.wordbit.data.WordBitItemManger

/**
 * The app's notifications: the study notification, which keeps the current word (and its
 * meaning) in the notification shade in the colour the user chose, and the matching-game
 * reminder.
 */
object NotificationUtil2 {
    const val STUDY_NOTIFICATION_ID = 100001
    const val MATCH_GAME_NOTIFICATION_ID = 100002
    private const val CHANNEL_STUDY = "wordbit_study"
    private const val CHANNEL_GAME = "wordbit_game"
    /** The matching game screen, named so the app's start does not need the game's classes. */
    private const val MATCHING_GAME_ACTIVITY = "lib.wordbit.delivery.matching.MatchingGameActivity"

    private fun manager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun channel(context: Context, id: String, name: String, importance: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannel(NotificationChannel(id, name, importance))
        }
    }

    private fun builder(context: Context, channel: String): android.app.Notification.Builder =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) android.app.Notification.Builder(context, channel)
        else @Suppress("DEPRECATION") android.app.Notification.Builder(context)

    /** Posts (or refreshes) the study notification with the current word. */
    fun start() {
        val context = BaseApplication2.getAppContext()
        val item = WordBitItemManger.getCurrentItem() ?: return
        channel(context, CHANNEL_STUDY, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        val open = PendingIntent.getActivity(
            context, 0, Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = builder(context, CHANNEL_STUDY)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(item.content)
            .setContentText(item.meanData.meanText)
            .setColor(SharedPreferenceManager.getInt("KEY_NOTI_COLOR", Color.parseColor("#fefdcf")))
            .setOngoing(true)
            .setContentIntent(open)
            .build()
        manager(context).notify(STUDY_NOTIFICATION_ID, notification)
    }

    /** Posts the reminder that a matching game is waiting; it opens the game. */
    fun showMatchGameNotification(context: Context) {
        channel(context, CHANNEL_GAME, context.getString(R.string.title_matching_game), NotificationManager.IMPORTANCE_DEFAULT)
        val open = PendingIntent.getActivity(
            context, 1, Intent().setClassName(context, MATCHING_GAME_ACTIVITY).putExtra("from_noti", true),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = builder(context, CHANNEL_GAME)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(context.getString(R.string.title_matching_game))
            .setAutoCancel(true)
            .setContentIntent(open)
            .build()
        manager(context).notify(MATCH_GAME_NOTIFICATION_ID, notification)
    }
}
