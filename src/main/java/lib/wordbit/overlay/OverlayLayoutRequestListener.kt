/*
 * Reveals a view once a Glide drawable request finishes, whether it succeeded or failed. Both
 * callbacks make the view visible and start the overlay_anim_op animation, which is loaded through
 * the application context.
 */
package lib.wordbit.overlay

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import lib.page.core.BaseApplication2
import lib.page.core.util.CLog
import lib.wordbit.R

class OverlayLayoutRequestListener(private val view: View) : RequestListener<Drawable> {

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        CLog.d("JDOE_OVERLAY :: BG onLoaded")
        view.visibility = View.VISIBLE
        val anim: Animation = AnimationUtils.loadAnimation(BaseApplication2.getContext(), R.anim.overlay_anim_op)
        view.startAnimation(anim)
        // Returning false lets Glide deliver the drawable to its target as it normally would.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        CLog.d("JDOE_OVERLAY :: BG onLoadFailed")
        view.visibility = View.VISIBLE
        val anim: Animation = AnimationUtils.loadAnimation(BaseApplication2.getContext(), R.anim.overlay_anim_op)
        view.startAnimation(anim)
        // Returning false here also leaves the failure to Glide's own handling on the target.
        return false
    }
}
