// Stand-in for TedPermission (io.github.ParkSangGwon:tedpermission-normal): the provider that holds the application context.
package com.gun0912.tedpermission.provider

import android.app.ActivityThread
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/** Holds the application context; without the provider registered, the running Application is used. */
class TedPermissionProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        getContext()?.let { held = it.applicationContext ?: it }
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        private var held: Context? = null

        var context: Context
            get() = held ?: ActivityThread.currentApplication() ?: error("No application context yet")
            set(value) {
                held = value
            }
    }
}
