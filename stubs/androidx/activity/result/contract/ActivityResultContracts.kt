// Stand-in for androidx.activity:activity (ActivityResultContracts): the stock contracts: start an activity for a result, ask permissions, pick photos/videos with the system picker.
package androidx.activity.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest

class ActivityResultContracts private constructor() {

    class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {
        override fun createIntent(context: Context, input: Intent): Intent = input

        override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult = ActivityResult(resultCode, intent)

        companion object {
            const val EXTRA_ACTIVITY_OPTIONS_BUNDLE = "androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE"
        }
    }

    class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {
        override fun createIntent(context: Context, input: Array<String>): Intent =
            Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, input)

        override fun getSynchronousResult(context: Context, input: Array<String>): SynchronousResult<Map<String, Boolean>>? {
            if (input.isEmpty()) return SynchronousResult(emptyMap())
            val allGranted = input.all { isGranted(context, it) }
            return if (allGranted) SynchronousResult(input.associateWith { true }) else null
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
            if (resultCode != Activity.RESULT_OK || intent == null) return emptyMap()
            val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS) ?: return emptyMap()
            val grants = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS) ?: return emptyMap()
            return permissions.indices.filter { it < grants.size }
                .associate { permissions[it] to (grants[it] == PackageManager.PERMISSION_GRANTED) }
        }

        companion object {
            const val ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
            const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"
            const val EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
        }
    }

    class RequestPermission : ActivityResultContract<String, Boolean>() {
        override fun createIntent(context: Context, input: String): Intent =
            RequestMultiplePermissions().createIntent(context, arrayOf(input))

        override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Boolean>? =
            if (isGranted(context, input)) SynchronousResult(true) else null

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            if (intent == null || resultCode != Activity.RESULT_OK) return false
            val grants = intent.getIntArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS)
            return grants?.any { it == PackageManager.PERMISSION_GRANTED } == true
        }
    }

    open class PickVisualMedia : ActivityResultContract<PickVisualMediaRequest, Uri?>() {

        sealed interface VisualMediaType
        object ImageOnly : VisualMediaType
        object VideoOnly : VisualMediaType
        object ImageAndVideo : VisualMediaType
        class SingleMimeType(val mimeType: String) : VisualMediaType

        override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent =
            pickerIntent(input.mediaType)

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
            if (resultCode == Activity.RESULT_OK && intent != null) clipDataUris(intent).firstOrNull() else null

        companion object {
            @JvmStatic
            fun isPhotoPickerAvailable(context: Context): Boolean = Build.VERSION.SDK_INT >= 33

            internal fun mimeTypeOf(type: VisualMediaType): String? = when (type) {
                ImageOnly -> "image/*"
                VideoOnly -> "video/*"
                is SingleMimeType -> type.mimeType
                ImageAndVideo -> null
            }

            internal fun pickerIntent(type: VisualMediaType): Intent {
                // As in isPhotoPickerAvailable, the choice rests on API level alone, so devices
                // that the library would send to the photo picker through the SDK extension get
                // ACTION_OPEN_DOCUMENT here.
                val intent = if (Build.VERSION.SDK_INT >= 33) Intent(MediaStore.ACTION_PICK_IMAGES)
                else Intent(Intent.ACTION_OPEN_DOCUMENT)
                val mime = mimeTypeOf(type)
                if (mime != null) intent.type = mime
                else if (Build.VERSION.SDK_INT < 33) {
                    intent.type = "*/*"
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                }
                return intent
            }
        }
    }

    /**
     * This default always calls MediaStore.getPickImagesMaxLimit; the library uses
     * Integer.MAX_VALUE where the system picker is not available.
     */
    open class PickMultipleVisualMedia(private val maxItems: Int = MediaStore.getPickImagesMaxLimit()) :
        ActivityResultContract<PickVisualMediaRequest, List<Uri>>() {

        init {
            require(maxItems > 1) { "Max items must be higher than 1" }
        }

        override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent {
            val intent = PickVisualMedia.pickerIntent(input.mediaType)
            // Before it puts this extra, the library requires maxItems to be at most
            // MediaStore.getPickImagesMaxLimit; this stub passes any value above 1.
            if (Build.VERSION.SDK_INT >= 33) intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxItems)
            else intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            return intent
        }

        override fun getSynchronousResult(context: Context, input: PickVisualMediaRequest): SynchronousResult<List<Uri>>? = null

        override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> =
            if (resultCode == Activity.RESULT_OK && intent != null) clipDataUris(intent) else emptyList()
    }

    internal companion object {
        fun isGranted(context: Context, permission: String): Boolean =
            context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) ==
                PackageManager.PERMISSION_GRANTED

        fun clipDataUris(intent: Intent): List<Uri> {
            val uris = LinkedHashSet<Uri>()
            intent.data?.let { uris.add(it) }
            val clip = intent.clipData
            if (clip != null) for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { uris.add(it) }
            return ArrayList(uris)
        }
    }
}
