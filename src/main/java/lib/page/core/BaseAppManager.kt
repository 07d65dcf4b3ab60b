/*
 * Reads the app's version name, version code and package name through the application context that
 * BaseApplication2 supplies. It also holds one activity reference, which stays null until
 * updateActivity runs; that call stores BaseApplication2's current activity and hands the same
 * activity to ToastUtil2.
 */
package lib.page.core

import android.app.Activity
import android.content.pm.PackageManager

import lib.page.core.util.ToastUtil2

open class BaseAppManager {

    private var activity: Activity? = null

    val versionName: String
        get() {
            var currentVersion = ""
            // If the package manager cannot find this package, the getter returns the initial
            // value instead of throwing.
            try {
                val context = BaseApplication2.getAppContext()
                currentVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                // 선언되지 않으면 암것도 안하면됨
            }
            return currentVersion
        }

    val versionCode: Int
        get() {
            var currentVersion = 0
            // Falls back to 0 on the same lookup failure.
            try {
                val context = BaseApplication2.getAppContext()
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                currentVersion = info.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                // 선언되지 않으면 암것도 안하면됨
            }
            return currentVersion
        }


    val currentActivity: Activity?
        get() = BaseApplication2.getCurrentActivity()

    fun getActivity(): Activity? {
        return activity
    }

    val packageName2: String
        get() = BaseApplication2.getAppContext().packageName


    fun updateActivity(activity: Activity) {
        this.activity = BaseApplication2.getCurrentActivity()
        ToastUtil2.setContext(BaseApplication2.getCurrentActivity())
    }

}
