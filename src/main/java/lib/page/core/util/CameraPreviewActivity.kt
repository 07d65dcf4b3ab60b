package lib.page.core.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import lib.page.core.BaseActivity2

/**
 * Takes one photo with the device's camera app and returns it: the picture is saved as a JPEG in
 * the app's files and its path comes back as the extra "data_url". Cancelled or without a
 * picture, the result is RESULT_CANCELED.
 */
class CameraPreviewActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            runCatching { startActivityForResult(capture, REQUEST_CAPTURE) }.onFailure {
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
        if (resultCode != Activity.RESULT_OK || bitmap == null) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            val dir = File(filesDir, "camera").apply { mkdirs() }
            val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(Activity.RESULT_OK, Intent().putExtra("data_url", file.absolutePath))
        }
        finish()
    }

    companion object {
        private const val REQUEST_CAPTURE = 7001
    }
}
