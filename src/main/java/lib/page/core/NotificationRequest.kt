/*
 * Starts the activity named by the caller's requestClassName, or BaseApplication2's main class
 * when that name is blank. It passes the permission list and the class name as extras.
 */
package lib.page.core

import android.content.Intent

import java.util.ArrayList

import lib.page.core.util.CLog

class NotificationRequest(
    private val activity: BaseActivity2,
    private val flag: Boolean,
    private val list: ArrayList<out Any?>
) {
    fun start() {
        CLog.e("Start MainActivity : ${activity.requestClassName}")
        val intent: Intent = if (activity.requestClassName.isNotBlank()) {
            // Class.forName throws ClassNotFoundException if the name does not resolve to a class.
            Intent(activity, Class.forName(activity.requestClassName))
        } else {
            CLog.e("BaseApplication2.getMainClass() : ${BaseApplication2.getMainClass()}")
            Intent(activity, BaseApplication2.getMainClass())
        }
        if (flag)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.putExtra("PERMISSION_REQUEST_LIST", list)
        intent.putExtra("REQUEST_CLASS_NAME", activity.requestClassName)
        activity.startActivity(intent)
    }
}
