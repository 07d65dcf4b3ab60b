package lib.page.core.weather

import android.content.Context
import android.os.Bundle
import lib.core.CoreBaseDialog
import lib.page.core.SharedPreferenceManager
import lib.page.core.databinding.DialogWeatherSettingCoreBinding

/**
 * The weather settings: Celsius or Fahrenheit, stored where LocationUtils.getTemp reads it. The
 * caller passes the app's theme colour and check-box drawable.
 */
class DialogWeatherSettingCore(context: Context) : CoreBaseDialog(context) {

    private var themeColor: Int? = null
    private var checkboxRes: Int = 0

    fun setThemeColor(color: Int) {
        themeColor = color
    }

    fun setCheckboxRes(res: Int) {
        checkboxRes = res
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogWeatherSettingCoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        themeColor?.let {
            binding.textTitle.setTextColor(it)
            binding.btnOk.setTextColor(it)
        }
        if (checkboxRes != 0) {
            binding.checkCelsius.setButtonDrawable(checkboxRes)
            binding.checkFahrenheit.setButtonDrawable(checkboxRes)
        }

        val isCelsius = SharedPreferenceManager.getInt(KEY_TEMP_SETTING, LocationUtils.TEMP_CELSIUS) == LocationUtils.TEMP_CELSIUS
        binding.checkCelsius.isChecked = isCelsius
        binding.checkFahrenheit.isChecked = !isCelsius
        // The two boxes act as one choice: checking one unchecks the other, and the checked one
        // cannot be unchecked by itself.
        binding.checkCelsius.setOnClickListener {
            binding.checkCelsius.isChecked = true
            binding.checkFahrenheit.isChecked = false
        }
        binding.checkFahrenheit.setOnClickListener {
            binding.checkFahrenheit.isChecked = true
            binding.checkCelsius.isChecked = false
        }
        binding.btnOk.setOnClickListener {
            val unit = if (binding.checkFahrenheit.isChecked) LocationUtils.TEMP_FAHRENHEIT else LocationUtils.TEMP_CELSIUS
            SharedPreferenceManager.setInt(KEY_TEMP_SETTING, unit)
            dismiss()
        }
    }

    companion object {
        /** The setting LocationUtils.getTemp converts by (TEMP_CELSIUS or TEMP_FAHRENHEIT). */
        const val KEY_TEMP_SETTING = "WEATHER_USER_SETTING_IS_CELSIUS"
    }
}
