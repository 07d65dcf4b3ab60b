/*
 * Shows the device's location and the chosen temperature unit, or a prompt fragment while neither
 * location permission is held. EventBus events arrive only between onStart and onStop:
 * PermissionLocationEvent requests the permissions through TedPermission, removes the prompt on
 * grant and calls LocationUtils.getLocation, while LocationEvent fills in the coordinates and
 * update time. The unit label is read from the stored setting on create and again on each location
 * event.
 */
package lib.page.core.weather

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import java.util.Locale
import lib.page.core.R
import lib.page.core.SharedPreferenceManager
import lib.page.core.databinding.ActivityWeatherBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The weather screen: without location access it shows SampleWeatherFragment's prompt; once the
 * location is allowed, LocationUtils finds the last location and the screen shows it with the
 * time of the update and the temperature unit. Extra "bg_color" colours the background.
 */
class WeatherActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWeatherBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWeatherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // hasExtra is checked first, so without the extra the layout's own background stays and
        // the default 0 is never applied.
        if (intent.hasExtra("bg_color")) binding.fieldRoot.setBackgroundColor(intent.getIntExtra("bg_color", 0))
        showTempUnit()
        // Either fine or coarse access is enough to ask LocationUtils for the location.
        if (hasLocationPermission()) {
            LocationUtils.getLocation(this)
        } else {
            // The tag lets onPermissionGranted find and remove this prompt;
            // commitAllowingStateLoss lets the commit go through even after the state has been
            // saved.
            supportFragmentManager.beginTransaction()
                .replace(binding.fieldWeatherFragment.id, SampleWeatherFragment.newInstance(), PROMPT_TAG)
                .commitAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws on a second registration of the same subscriber, hence the isRegistered
        // check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    private fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * ThreadMode.MAIN runs the handler on the main thread, so it may start fragment transactions
     * and show dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPermissionLocationEvent(event: PermissionLocationEvent) {
        TedPermission.create()
            .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .setPermissionListener(object : PermissionListener {
                override fun onPermissionGranted() {
                    // The prompt exists only when the screen opened without permission; if it is
                    // absent, nothing is removed.
                    supportFragmentManager.findFragmentByTag(PROMPT_TAG)?.let {
                        supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
                    }
                    LocationUtils.getLocation(this@WeatherActivity)
                }

                override fun onPermissionDenied(deniedPermissions: List<String>?) {
                    // Asked again after a refusal, the permission can only be given in settings.
                    DialogLocationPermission(this@WeatherActivity).apply {
                        onClickAllowBtn = {
                            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
                        }
                    }.show()
                }
            })
            .check()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(event: LocationEvent) {
        // Locale.US keeps a decimal point in any device locale; latitude 37.56654 becomes
        // "37.5665".
        binding.textLocation.text = getString(
            R.string.txt_weather_location,
            String.format(Locale.US, "%.4f", event.location.latitude),
            String.format(Locale.US, "%.4f", event.location.longitude),
        )
        binding.textUpdateTime.text = getString(R.string.txt_weather_update, LocationUtils.getCurrentDate())
        showTempUnit()
    }

    private fun showTempUnit() {
        // Any stored value other than TEMP_CELSIUS is shown as Fahrenheit; with nothing stored,
        // Celsius is shown.
        val fahrenheit = SharedPreferenceManager.getInt(DialogWeatherSettingCore.KEY_TEMP_SETTING, LocationUtils.TEMP_CELSIUS) != LocationUtils.TEMP_CELSIUS
        binding.textTempUnit.setText(if (fahrenheit) R.string.txt_weather_fahrenheit else R.string.txt_weather_celsius)
    }

    private companion object {
        const val PROMPT_TAG = "weather_location_prompt"
    }
}
