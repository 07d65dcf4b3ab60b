package lib.page.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.delay

import lib.page.core.databinding.ActivityPermissionGuideBinding
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.LocaleContextWrapper
import lib.page.core.util.ViewExtensions.onThrottleScaleAnimClick

/**
 * 권한 가이드 화면 Activity.
 *
 * 타이틀, 설명, 가이드 경로, 아이콘, 버튼 텍스트를
 * Intent extras로 동적으로 설정할 수 있습니다.
 */
class PermissionGuideActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPermissionGuideBinding

    /**
     * Wrapping with the app's default locale language makes this screen's resources follow it
     * rather than the system locale.
     */
    override fun attachBaseContext(newBase: Context) {
        val language = BaseApplication.defaultLocale.language
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, language))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPermissionGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Full-size window lets rootDim catch taps anywhere behind the guide.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Intent extras에서 가이드 콘텐츠 설정
        binding.textTitle.text = intent.getStringExtra(EXTRA_TITLE) ?: ""
        binding.textSubtitle.text = intent.getStringExtra(EXTRA_SUBTITLE) ?: ""
        binding.textGuidePath.text = intent.getStringExtra(EXTRA_PATH) ?: ""

        // 0 means no icon extra was sent, and the layout's icon stays.
        val iconRes = intent.getIntExtra(EXTRA_ICON, 0)
        if (iconRes != 0) {
            binding.iconLocation.setImageResource(iconRes)
        }

        intent.getStringExtra(EXTRA_BUTTON)?.let {
            binding.btnAllow.text = it
        }

        // An empty type turns off both the show and destroy event logs.
        val permType = intent.getStringExtra(EXTRA_PERM_TYPE) ?: ""
        if (permType.isNotEmpty()) {
            EventLogger.sendEventLog("show_overlay_${permType}_permission")
        }

        // Tapping the dim area closes without logging; only the button logs destroy.
        binding.rootDim.setOnClickListener {
            finish()
        }

        binding.btnAllow.onThrottleScaleAnimClick {
            if (permType.isNotEmpty()) {
                EventLogger.sendEventLog("destroy_overlay_${permType}_permission")
            }
            finish()
        }
    }

    companion object {
        const val EXTRA_TITLE = "guide_title"
        const val EXTRA_SUBTITLE = "guide_subtitle"
        const val EXTRA_PATH = "guide_path"
        const val EXTRA_ICON = "guide_icon"
        const val EXTRA_BUTTON = "guide_button"
        const val EXTRA_PERM_TYPE = "guide_perm_type"

        /**
         * 현재 앱의 시스템 설정 화면으로 이동한 뒤 가이드 화면 Activity를 실행합니다.
         *
         * @param context Context
         * @param title 가이드 타이틀
         * @param subtitle 가이드 서브타이틀
         * @param path 가이드 경로 설명
         * @param iconRes 아이콘 리소스 ID
         * @param buttonText 버튼 텍스트 (기본값: null - 레이아웃 기본값 사용)
         * @param permType 이벤트 로그용 권한 타입 (또는 "")
         */
        suspend fun start(
            context: Context,
            title: String,
            subtitle: String,
            path: String,
            iconRes: Int,
            buttonText: String? = null,
            permType: String = ""
        ) {
            // Opens settings first, waits 500 ms, then launches the guide so it lands above
            // settings. Only ActivityNotFoundException is caught; if settings fails, the guide is
            // skipped too.
            try {
                // 1. 해당 앱 상세 설정 화면으로 이동
                val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // ACTION_APPLICATION_DETAILS_SETTINGS expects a "package:" URI naming the app.
                    data = Uri.parse("package:${context.packageName}")
                }
                context.startActivity(settingsIntent)

                // 2. 잠시 대기
                delay(500)

                // 3. 가이드 화면을 위에 표시
                val guideIntent = Intent(context, PermissionGuideActivity::class.java).apply {
                    putExtra(EXTRA_TITLE, title)
                    putExtra(EXTRA_SUBTITLE, subtitle)
                    putExtra(EXTRA_PATH, path)
                    putExtra(EXTRA_ICON, iconRes)
                    // A null buttonText sends no extra, keeping the layout's default label.
                    buttonText?.let { putExtra(EXTRA_BUTTON, it) }
                    // An empty permType is left out and read back as "" by the activity.
                    if (permType.isNotEmpty()) putExtra(EXTRA_PERM_TYPE, permType)
                }

                context.startActivity(guideIntent)
            } catch (e: ActivityNotFoundException) {
                CLog.e("PermissionGuide", "Failed to open settings: ${e.message}")
            }
        }
    }
}
