package lib.page.core.util

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import lib.page.core.BaseApplication2

/** Device and permission checks shared by the screens. */
object Utils {
    /** Pref key: the one-time permission request has been made. */
    const val CONST_ONETIME_REQUEST_DONE = "CONST_ONETIME_REQUEST_DONE"

    /** Steps of the lock-screen permission guide; stored as ordinals. */
    enum class LockPermissionStatus { STATUS_TUTORIAL, STATUS_XIAOMI_OS, STATUS_HUAWEI_OS }

    /** Whether the app may draw over other apps. */
    @JvmStatic
    fun hasOverlay(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /** Whether the app's notifications are enabled. */
    @JvmStatic
    fun hasNotiPermission(context: Context): Boolean =
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()

    /** Whether this is a low-RAM (Android Go) device. */
    @JvmStatic
    fun checkAndroidGo(): Boolean =
        (BaseApplication2.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice

    /** How many of the lock-screen permissions (notification, battery, overlay) are still missing. */
    @JvmStatic
    fun remainPermissionCount(context: Context): Int {
        var count = 0
        if (!hasNotiPermission(context)) count++
        val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (!power.isIgnoringBatteryOptimizations(context.packageName)) count++
        if (!hasOverlay(context)) count++
        return count
    }

    /** Opens MIUI's permission editor for this app, or the app's details screen elsewhere. */
    @JvmStatic
    fun goToXiaomiPermissions(context: Context) {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            .setComponent(ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"))
            .putExtra("extra_pkgname", context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", context.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
