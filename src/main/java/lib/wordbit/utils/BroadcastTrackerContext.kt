/*
 * Wraps a Context so that calls to register and unregister broadcast receivers are logged through
 * CLog before they are passed on to the wrapped context. Each override builds a stack trace from a
 * new Throwable, so the log shows which code made the call. The two registerReceiver overloads
 * share logReceiverEvent. unregisterReceiver writes its own entry with the receiver, because it
 * has no filter.
 */
package lib.wordbit.utils

import android.content.BroadcastReceiver
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import lib.page.core.util.CLog

// Logs every receiver (un)registration together with the calling stack trace.
class BroadcastTrackerContext protected constructor() : ContextWrapper(null) {

    /**
     * Joins the filter's actions with ", ". A null filter leaves actions null, and the template
     * prints it as the text "null".
     */
    fun logReceiverEvent(method: String, filter: IntentFilter?) {
        val actions = filter?.actionsIterator()?.asSequence()?.joinToString(", ")
        CLog.d("ReceiverTracker", """
            [$method]
            Action(s): $actions
            Called from:
            ${Throwable().stackTraceToString()}
        """.trimIndent())
    }

    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
        logReceiverEvent("registerReceiver", filter)
        return super.registerReceiver(receiver, filter)
    }

    override fun unregisterReceiver(receiver: BroadcastReceiver) {
        val stackTrace = Throwable().stackTraceToString() // 호출자 위치 추적
        CLog.i(
            "ReceiverTracker", """
        [unregisterReceiver]
        Receiver: $receiver
        Called from:
        $stackTrace
    """.trimIndent()
        )
        // The log entry is written before delegating, so it appears even when the delegated call
        // fails.
        super.unregisterReceiver(receiver)
    }

    override fun registerReceiver(
        receiver: BroadcastReceiver?, 
        filter: IntentFilter?, 
        broadcastPermission: String?, 
        scheduler: Handler?
    ): Intent? {
        // The permission and scheduler are not logged. Only the method label tells these entries
        // apart from the plain overload.
        logReceiverEvent("registerReceiver (with permission)", filter)
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler)
    }
}
