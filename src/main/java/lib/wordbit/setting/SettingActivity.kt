package lib.wordbit.setting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import lib.wordbit.ThemeManager
import lib.wordbit.databinding.ActivitySettingBinding
import lib.wordbit.setting.appinfo.AppInfoSub

/**
 * The settings screen: the study-mode section (SelectModeSub) and the app-info section with the
 * store version check (AppInfoSub), each driving its part of ActivitySettingBinding.
 */
class SettingActivity : AppCompatActivity() {
    lateinit var binding: ActivitySettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ThemeManager.applyActivityTheme(this)

        SelectModeSub(binding)
        AppInfoSub(binding)
    }
}
