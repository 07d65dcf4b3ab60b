/*
 * Shows a location-permission prompt. Creating the view logs a request event. A throttled tap on
 * the allow button logs an allow event and posts PermissionLocationEvent on the default EventBus,
 * leaving the actual request to whichever subscriber handles that event.
 */
package lib.page.core.weather

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import lib.page.core.R
import lib.page.core.databinding.FragmentSampleWeatherBinding
import lib.page.core.util.EventLogger
import lib.page.core.util.ViewExtensions.onThrottleClick
import org.greenrobot.eventbus.EventBus

class SampleWeatherFragment : Fragment() {

    companion object {
        fun newInstance(): SampleWeatherFragment {
            return SampleWeatherFragment()
        }
    }

    var lon = 0.0
    var lat = 0.0

    lateinit var binding: FragmentSampleWeatherBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is assigned here and read in onViewCreated, which the fragment lifecycle runs
        // afterwards.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sample_weather, null, false)
        EventLogger.sendEventLog("request_permission_location")

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.locationAllow.onThrottleClick {
            EventLogger.sendEventLog("allow_permission_location")
            EventBus.getDefault().post(PermissionLocationEvent())
        }
    }
}
