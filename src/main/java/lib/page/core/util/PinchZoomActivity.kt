/*
 * Shows one image full screen over a dimmed window, loaded with Glide from an image URL or a
 * drawable resource passed as intent extras. The screen closes when neither extra is given or when
 * the close button is tapped. A zoom hint is shown for three seconds, and only on the first nine
 * openings, counted in shared preferences.
 */
package lib.page.core.util

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.SharedPreferenceManager
import lib.page.core.databinding.ActivityPinchZoomBinding

class PinchZoomActivity : BaseActivity2() {
    lateinit var binding: ActivityPinchZoomBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pinch_zoom)

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setDimAmount(0.8f)

        lifecycleScope.launch {
            delay(3000)
            withContext(Dispatchers.Main) {
                binding.imgZoomHint.visibility = View.GONE
            }
        }

        // -1 marks a missing extra, and a non-empty URL wins over the resource.
        val drawable: Int = intent.getIntExtra(DRAWABLE_RES, -1)
        val imgUrl = intent.getStringExtra(IMG_URL)

        if (imgUrl != null && imgUrl.isNotEmpty()) {
            Glide.with(this).load(imgUrl).into(binding.photoView)
        } else if (drawable > 0) {
            Glide.with(this).load(drawable).into(binding.photoView)
        }
        else {
            finish()
        }

        with(ViewExtensions) {
            binding.btnClose.onThrottleClick {
                finish()
            }
        }

        // The counter starts at 1 and grows by one per opening. Reads of 1 to 9 keep the hint and
        // store the next value; once 10 is read, the hint is hidden at once and the count stops.
        val pinchCount = SharedPreferenceManager.getInt(PINCH_TIME, 1)

        if (pinchCount == 10) {
            binding.imgZoomHint.visibility = View.GONE
        } else {
            SharedPreferenceManager.putInt(PINCH_TIME, pinchCount + 1)
        }
    }

    companion object {
        val DRAWABLE_RES = "drawable_res"
        val IMG_URL = "img_url"
        val PINCH_TIME = "pinchTime"
    }
}
