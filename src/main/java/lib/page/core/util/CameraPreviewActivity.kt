package lib.page.core.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import lib.page.core.BaseActivity2

/**
 * Takes one photo with the device's camera app and returns it: the camera app saves the picture
 * as a JPEG in the app's files and its path comes back as the extra "data_url". Cancelled or
 * without a picture, the result is RESULT_CANCELED.
 */
class CameraPreviewActivity : BaseActivity2() {

    private var photoPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photoPath = savedInstanceState?.getString(KEY_PHOTO_PATH)
        if (savedInstanceState == null) {
            // The camera app writes the full-size picture into this file, shared with it by URI.
            val file = File(File(filesDir, "camera").apply { mkdirs() }, "IMG_${System.currentTimeMillis()}.jpg")
            photoPath = file.absolutePath
            runCatching {
                val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.fileprovider", file))
                startActivityForResult(capture, REQUEST_CAPTURE)
            }.onFailure {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CAPTURE) return
        val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data?.getParcelableExtra("data", Bitmap::class.java)
        } else {
            @Suppress("DEPRECATION")
            data?.getParcelableExtra("data")
        }
        val file = photoPath?.let(::File)
        if (resultCode != Activity.RESULT_OK || file == null || (file.length() == 0L && bitmap == null)) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            // A camera app that ignores the output file returns only a small bitmap, saved instead.
            if (file.length() == 0L) FileOutputStream(file).use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(Activity.RESULT_OK, Intent().putExtra("data_url", file.absolutePath))
        }
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PHOTO_PATH, photoPath)
    }

    companion object {
        private const val REQUEST_CAPTURE = 7001
        private const val KEY_PHOTO_PATH = "photo_path"
    }
}
