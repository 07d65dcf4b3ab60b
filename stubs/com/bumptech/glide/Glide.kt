// Stand-in for Glide (com.github.bumptech.glide): with(Context).load(Uri).into(ImageView) fetches the image off the main thread and sets it.
package com.bumptech.glide

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.URL

class Glide private constructor() {
    companion object {
        @JvmStatic
        fun with(context: Context): RequestManager = RequestManager(context)
    }
}

class RequestManager internal constructor(private val context: Context) {
    fun load(uri: Uri?): RequestBuilder = RequestBuilder(context, uri)
}

class RequestBuilder internal constructor(private val context: Context, private val uri: Uri?) {
    fun into(view: ImageView) {
        val source = uri ?: return
        Thread {
            val bitmap = try {
                val bytes = if (source.scheme == "http" || source.scheme == "https") URL(source.toString()).readBytes()
                else context.contentResolver.openInputStream(source)!!.use { it.readBytes() }
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            } catch (e: Exception) {
                null
            }
            if (bitmap != null) Handler(Looper.getMainLooper()).post { view.setImageBitmap(bitmap) }
        }.start()
    }
}
