package lib.page.core.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Opens the maker's own "auto start" / "app launch" settings (Xiaomi, Huawei/Honor, Oppo, Vivo),
 * which a lock-screen app needs on those phones to be started in the background.
 */
class AutoStartPermissionHelper private constructor() {

    /** The settings screens of this phone's maker, most specific first. */
    private fun screens(): List<ComponentName> = when (Build.MANUFACTURER.lowercase()) {
        "xiaomi", "redmi", "poco" -> listOf(
            ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
        )
        "huawei", "honor" -> listOf(
            ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
        )
        "oppo", "realme" -> listOf(
            ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
        )
        "vivo" -> listOf(
            ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
        )
        else -> emptyList()
    }

    private fun intentOf(component: ComponentName) =
        Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Whether this phone has such a settings screen. */
    fun isAutoStartPermissionAvailable(context: Context): Boolean =
        screens().any { intentOf(it).resolveActivity(context.packageManager) != null }

    /** Opens the first settings screen the phone has; false when there is none. */
    fun getAutoStartPermission(context: Context): Boolean {
        for (component in screens()) {
            val intent = intentOf(component)
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                return true
            }
        }
        return false
    }

    companion object {
        private val instance = AutoStartPermissionHelper()

        @JvmStatic
        fun getInstance(): AutoStartPermissionHelper = instance
    }
}
