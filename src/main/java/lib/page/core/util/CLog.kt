/*
 * Each log level has one form that uses the fixed tag "CLog" and one that takes a tag from the
 * caller. Messages pass through toString(), so a null message is logged as the text "null".
 */
package lib.page.core.util

import android.util.Log

/** The app's logger: android.util.Log under one default tag. */
object CLog {
    private const val TAG = "CLog"

    @JvmStatic fun d(msg: String?) { Log.d(TAG, msg.toString()) }
    @JvmStatic fun d(tag: String, msg: String?) { Log.d(tag, msg.toString()) }
    @JvmStatic fun e(msg: String?) { Log.e(TAG, msg.toString()) }
    @JvmStatic fun e(tag: String, msg: String?) { Log.e(tag, msg.toString()) }
    @JvmStatic fun i(msg: String?) { Log.i(TAG, msg.toString()) }
    @JvmStatic fun i(tag: String, msg: String?) { Log.i(tag, msg.toString()) }
    @JvmStatic fun v(msg: String?) { Log.v(TAG, msg.toString()) }
    @JvmStatic fun v(tag: String, msg: String?) { Log.v(tag, msg.toString()) }
    @JvmStatic fun w(msg: String?) { Log.w(TAG, msg.toString()) }
    @JvmStatic fun w(tag: String, msg: String?) { Log.w(tag, msg.toString()) }
}
