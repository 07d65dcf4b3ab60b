package lib.page.core

import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission

// The short names below are what the permission screens were written against; each one is the
// Kotlin or TedPermission type it stands for.

/** A callback without arguments (Kotlin's Function0). */
typealias c81<R> = () -> R

/** Kotlin's Unit. */
typealias jx4 = Unit

/** TedPermission's answer to a permission check. */
typealias qf3 = PermissionListener

/** TedPermission's entry point: create().setPermissions(..).setPermissionListener(..).check(). */
typealias xo4 = TedPermission
