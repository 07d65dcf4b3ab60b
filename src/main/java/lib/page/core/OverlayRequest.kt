/*
 * Starts the requestClassName activity, or the main class when that name is blank, and passes only
 * the permission list. FLAG_ACTIVITY_CLEAR_TOP is added on every call.
 */
package lib.page.core

import android.content.Intent

import java.util.ArrayList

import lib.page.core.util.CLog

class OverlayRequest(
    private val activity: BaseActivity2,
    private val flag: Boolean,
    private val list: ArrayList<out Any?>
) {
    fun start() {
        val intent: Intent = if (activity.requestClassName.isNotBlank()) {
            CLog.e("requestClassName : ${activity.requestClassName}")
            Intent(activity, Class.forName(activity.requestClassName))
        } else {
            CLog.e("requestClassName empty : ${BaseApplication2.getMainClass()}")
            Intent(activity, BaseApplication2.getMainClass())
        }
        if (flag)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // If the target already runs in the task, the activities above it are closed instead of
        // stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("PERMISSION_REQUEST_LIST", list)
        activity.startActivity(intent)
    }
}
