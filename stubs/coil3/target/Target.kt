// Stand-in for Coil 3 (coil3.target): where a request's placeholder, result or error image goes.
package coil3.target

import android.widget.ImageView
import coil3.Image
import coil3.asDrawable

interface Target {
    fun onStart(placeholder: Image?) {}
    fun onError(error: Image?) {}
    fun onSuccess(result: Image) {}
}

open class ImageViewTarget(val view: ImageView) : Target {
    override fun onStart(placeholder: Image?) = show(placeholder)
    override fun onError(error: Image?) = show(error)
    override fun onSuccess(result: Image) = show(result)

    private fun show(image: Image?) {
        if (image != null) view.setImageDrawable(image.asDrawable(view.resources))
    }
}
