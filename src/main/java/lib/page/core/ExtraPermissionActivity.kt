/*
 * Shows a full-screen guide that explains one extra permission step and closes itself on a tap.
 * The step comes from the intent's "type" string extra. attachBaseContext wraps the context with a
 * locale first. onCreate then inflates the data-binding layout, adjusts images, texts and
 * visibility for that type, and wires close handlers. Last, it applies colors and button
 * backgrounds chosen by getAppType from the package name, and this later pass can override what
 * the type branch set. The lateinit binding is the shared state and must be assigned in onCreate
 * before showNewOverlayGuide or any other view access runs.
 */
package lib.page.core

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import lib.page.core.databinding.ActivityExtraPermissionBinding
import lib.page.core.permissions.CommonPermissionBottomSheetDialog
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.LocaleContextWrapper
import lib.page.core.util.UiUtil
import lib.page.core.util.Utils
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.page.core.util.ViewExtensions.onThrottleScaleAnimClick

/**
 * Each screen variant is the same layout, with views shown, hidden or restyled; no variant
 * inflates its own layout.
 */
class ExtraPermissionActivity : AppCompatActivity() {
    /**
     * Assigned by DataBindingUtil.setContentView in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityExtraPermissionBinding

    /**
     * The wrapped context is what this activity's resources and getString calls go through, so the
     * wrap has to happen here, before onCreate loads any string or view.
     */
    override fun attachBaseContext(newBase: Context) {
        CLog.e("langauge ${BaseApplication.defaultLocale.language}")
        super.attachBaseContext(
            LocaleContextWrapper.wrap(
                newBase,
                BaseApplication.defaultLocale.language
            )
        )
    }

    /**
     * Tests the package name against fixed substrings in order, and the first match wins. A name
     * containing both the substring of an earlier branch and that of a later one resolves to the
     * earlier type. The safe call compared with true turns a null package name into a non-match at
     * every step, so null falls through to NONE, as does a name matching nothing.
     */
    fun getAppType(): CommonPermissionBottomSheetDialog.AppType {
        return if (packageName?.contains("mystery") == true) {
            CommonPermissionBottomSheetDialog.AppType.MYSTERY
        } else if (packageName?.contains("read") == true){
            CommonPermissionBottomSheetDialog.AppType.READ
        } else if (packageName?.contains("wordbit") == true){
            CommonPermissionBottomSheetDialog.AppType.WORDBIT
        } else if (packageName?.contains("dydbook") == true || packageName?.contains("bitbible") == true || packageName?.contains("quickquran") == true || packageName?.contains("quicktanakh") == true){
            CommonPermissionBottomSheetDialog.AppType.BIBLE
        } else if (packageName?.contains("feelbit") == true) {
            CommonPermissionBottomSheetDialog.AppType.FEELBIT
        } else if (packageName?.contains("wellbit") == true) {
            CommonPermissionBottomSheetDialog.AppType.WELLBIT
        } else if (packageName?.contains("weather") == true) {
            CommonPermissionBottomSheetDialog.AppType.WEATHER
        }  else if (packageName?.contains("tmtm") == true || packageName?.contains("tesbit") == true|| packageName?.contains("examebit") == true) {
            CommonPermissionBottomSheetDialog.AppType.TMTM
        }  else if (packageName?.contains("joymemory") == true) {
            CommonPermissionBottomSheetDialog.AppType.JOYMEMORY
        }  else if (packageName?.contains("dayword") == true) {
            CommonPermissionBottomSheetDialog.AppType.DAYWORD
        } else if (packageName?.contains("wisebit") == true) {
            CommonPermissionBottomSheetDialog.AppType.WISEBIT
        } else if (packageName?.contains("travel") == true) {
            CommonPermissionBottomSheetDialog.AppType.TRAVELBIT
        } else if (packageName?.contains("whybit") == true) {
            CommonPermissionBottomSheetDialog.AppType.WHYBIT
        }else {
            CommonPermissionBottomSheetDialog.AppType.NONE
        }
    }

    /**
     * Alternative overlay layout: it hides the top field, shows the new overlay field and swaps in
     * a different comment, close-button text and a partly colored title. It reads binding, so it
     * may only be called after onCreate has assigned it.
     */
    private fun showNewOverlayGuide() {
        binding.fieldOverlayGuide.visibility = View.VISIBLE
        binding.fieldOverlayTop.visibility = View.GONE
        binding.fieldNewOverlay.visibility = View.VISIBLE

        // 앱 아이콘
        binding.imgOverlayAppIcon.setImageResource(R.drawable.ic_launcher)

        // 화면 전체 클릭 시 닫기
        binding.root.onThrottleClick {
            finish()
        }
        // The shared header (permission image, close icon, title) is hidden so only the overlay
        // guide content is visible.
        binding.imgPermission.visibility = View.GONE
        binding.imgClose.visibility = View.GONE
        binding.txtTitle.visibility = View.GONE

        //새로운 멘트
        binding.textGuideComment.visibility = View.VISIBLE

        binding.textGuideComment.apply {
            this.setBackgroundResource(R.drawable.bg_overlay_guide_gradient_comment)
            this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_safe, 0, 0, 0)
            this.setText(R.string.txt_overlay_new_guide_safe)
            // setPadding takes left, top, right, bottom, so the text sits further from the right
            // edge than from the left icon.
            this.setPadding(UiUtil.getPixel(18), UiUtil.getPixel(11), UiUtil.getPixel(22), UiUtil.getPixel(11))
            // The single-argument setTextSize is in scaled pixels, so the size follows the user's
            // font scale.
            this.setTextSize(18f)
        }

        // This button background is set unconditionally here, but onCreate's app-type theming pass
        // may assign another one, depending on call order.
        binding.btnPermissionClose.setBackgroundResource(R.drawable.bg_permission_btn_theme_hanja)
        binding.btnPermissionClose.setText(R.string.txt_overlay_new_guide_close)

        // 1) 전체 텍스트
        val fullText = getString(R.string.txt_overlay_new_guide_top)


        // 2) 강조할 부분 텍스트
        val highlight = getString(R.string.txt_overlay_new_guide_top_span)

        // 3) SpannableString으로 변환
        val spannable = SpannableString(fullText)

        // 4) highlight가 시작되는 위치 찾기
        val startIndex = fullText.indexOf(highlight)
        // indexOf returns -1 when the highlight string is not part of the full text (for example
        // if a translation words it differently), and then the title is shown without any colored
        // span.
        if (startIndex >= 0) {
            // 5) ForegroundColorSpan 적용
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#1343bf")),
                startIndex,
                startIndex + highlight.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Converts 6 dp to pixels for the corner radius: at density 2.0 this is 12 px, at 2.625 it
        // is 15.75, truncated by toInt to 15.
        val density = resources.displayMetrics.density

        Glide.with(this)
            .load(R.drawable.ic_launcher)
            .transform(CenterCrop(), RoundedCorners((6 * density).toInt()))
            .into(binding.imgOverlayAppIcon)

        binding.imgArrowClose.visibility = View.VISIBLE
        binding.txtOverlayTitle.setText(spannable)

        binding.imgClose.onThrottleClick {
            finish()
        }

        binding.btnPermissionClose.onThrottleScaleAnimClick {
            finish()
        }
    }

    /**
     * Order matters: the type branch runs first and the app-type pass after it, so per-app colors,
     * backgrounds and visibility can override what the branch set. A missing or unknown type
     * matches no branch, and the screen still gets close handlers and theming.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_extra_permission)
        // Logs the stored value, with -1 meaning the key has never been written.
        CLog.e("OverlayUserType : ${SharedPreferenceManager.getInt("overlay_user_type", -1)}")
        // Stretches the activity window to the full screen in both directions, so the root view,
        // whose click closes the screen, covers everything.
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
        )
        val type = intent.getStringExtra("type")
        when (type) {
            "show_lockscreen" -> {
                binding.txtTitle.text = getString(R.string.txt_all)
                binding.imgPermission.setImageResource(R.drawable.ic_lockscreen_permission)
            }
            "battery" -> {
                binding.imgPermission.setImageResource(R.drawable.ic_battery_permission)
            }
            "autostart" -> {
                try {
                    // Takes the second dot-separated segment of the package name, so "a.b.c" gives
                    // "b". A name with no dot makes index 1 out of range, and the catch falls back
                    // to the default image.
                    val packageName = application.packageName.split(".")[1]
                    if (packageName == "bitbible") {
                        binding.imgPermission.setImageResource(R.drawable.ic_autostart_permission_bb)
                    } else {
                        binding.imgPermission.setImageResource(R.drawable.ic_autostart_permission)
                    }
                } catch (e: Exception) {
                    binding.imgPermission.setImageResource(R.drawable.ic_autostart_permission)
                }
            }
            "permission_overlay" -> {
                try {
                    // Paired with the destroy event in onDestroy, but only this branch sends the
                    // show event while every type sends the destroy one.
                    EventLogger.sendEventLog("show_overlay_extra_permission")
                    binding.fieldOverlayGuide.visibility = View.VISIBLE

                    // Four substrings take the icon from mipmap, and every other package uses the
                    // drawable of the same name.
                    if (packageName.contains("tmtm")) {
                        binding.imgAppIcon.setImageResource(R.mipmap.ic_launcher)
                    } else if (packageName.contains("hobbybit")) {
                        binding.imgAppIcon.setImageResource(R.mipmap.ic_launcher)
                    } else if (packageName.contains("wisebit")) {
                        binding.imgAppIcon.setImageResource(R.mipmap.ic_launcher)
                    } else if (packageName.contains("whybit")) {
                        binding.imgAppIcon.setImageResource(R.mipmap.ic_launcher)
                    } else {
                        binding.imgAppIcon.setImageResource(R.drawable.ic_launcher)
                    }

                    // 화면 전체 클릭 시 닫기
                    binding.root.onThrottleClick {
                        finish()
                    }
                    binding.imgPermission.visibility = View.GONE
                    binding.imgClose.visibility = View.GONE
                    binding.txtTitle.visibility = View.GONE

                    //새로운 멘트
                    binding.textGuideComment.visibility = View.VISIBLE
                    // Only some app types get a tinted comment background; the rest give null and
                    // keep the layout's background. For NONE the branch also clears the comment's
                    // compound drawables before giving null.
                    val color = when(getAppType()){
                        CommonPermissionBottomSheetDialog.AppType.WORDBIT -> "#E600BFF5"
                        CommonPermissionBottomSheetDialog.AppType.BIBLE -> "#E67658f0"
                        CommonPermissionBottomSheetDialog.AppType.FEELBIT -> "#E68C87FB"
                        CommonPermissionBottomSheetDialog.AppType.WELLBIT -> "#E627cbd7"
                        CommonPermissionBottomSheetDialog.AppType.WEATHER -> "#E67d00fe"
                        CommonPermissionBottomSheetDialog.AppType.WHYBIT -> "#E64d04e5"
                        CommonPermissionBottomSheetDialog.AppType.NONE -> {
                            // setCompoundDrawables with four nulls removes any icon around the
                            // comment text.
                            binding.textGuideComment.setCompoundDrawables(null, null, null, null)
                            null
                        }
                        else -> null
                    }
                    // parseColor reads the eight-digit strings above as alpha plus RGB. The as?
                    // cast means that if the drawable is not a GradientDrawable, nothing is
                    // recolored and the comment keeps its layout background.
                    if (color != null) {
                        (ContextCompat.getDrawable(this, R.drawable.bg_overlay_guide_comment) as? GradientDrawable)?.apply {
                            setColor(Color.parseColor(color))
                            binding.textGuideComment.background = this
                        }
                    }
                } catch (E: Exception) {
                    // Any failure in this branch is only printed, so the screen stays open with
                    // whatever was applied before the exception.
                    E.printStackTrace()
                }
            }
            "permission_notification" -> {
                // Notification variant: it swaps the top field for the notification field and
                // reuses the overlay guide container.
                binding.fieldOverlayGuide.visibility = View.VISIBLE
                binding.fieldOverlayTop.visibility = View.GONE
                binding.fieldNotification.visibility = View.VISIBLE

                // 화면 전체 클릭 시 닫기
                binding.root.onThrottleClick {
                    finish()
                }
                binding.imgPermission.visibility = View.GONE
                binding.imgClose.visibility = View.GONE
                binding.txtTitle.visibility = View.GONE
                // The "final step" comment appears only when Utils.remainPermissionCount reports
                // exactly one; for any other count the comment keeps the visibility set in the
                // layout.
                if (Utils.remainPermissionCount(this) == 1) {
                    binding.textGuideComment.visibility = View.VISIBLE
                    binding.textGuideComment.text = getString(R.string.final_step)
                }
            }
            "app_launch" -> {
                try {
                    // Same second-segment rule and same fallback as the autostart branch, here
                    // choosing the first of two app launch images.
                    val packageName = application.packageName.split(".")[1]
                    if (packageName == "bitbible") {
                        binding.imgPermission.setImageResource(R.drawable.ic_app_launch_detail_bb)
                    } else {
                        binding.imgPermission.setImageResource(R.drawable.ic_app_launch_detail_01)
                    }
                } catch (e: Exception) {
                    binding.imgPermission.setImageResource(R.drawable.ic_app_launch_detail_01)
                }
                // This variant uses the second title and second image views in place of the first
                // title, so two images are shown together.
                binding.txtTitle.visibility = View.GONE
                binding.txtTitle2.visibility = View.VISIBLE
                binding.txtTitle2.text = getString(R.string.txt_all)
                binding.imgPermission2.visibility = View.VISIBLE
                binding.imgPermission2.setImageResource(R.drawable.ic_app_launch_detail_02)
            }
        }

        // Registered after the type branch for every type, so the close icon and the button always
        // finish the activity, even when no type matched.
        binding.imgClose.onThrottleClick {
            finish()
        }

        binding.btnPermissionClose.onThrottleScaleAnimClick {
            finish()
        }

        //앱 타입별로 색상과 버튼 배경을 변경해준다.
        try {
            // Runs after the type branch, so it can override it. For the WEATHER type, this hides
            // the comment that the overlay and notification branches made visible. For WISEBIT, it
            // replaces the background the overlay branch may have set. Types not handled here keep
            // the layout's defaults.
            when (getAppType()) {
                CommonPermissionBottomSheetDialog.AppType.MYSTERY -> {
                    binding.textTitle.setTextColor(Color.WHITE)
                    binding.textTitle2.setTextColor(Color.WHITE)
                    binding.textAppName.setTextColor(Color.WHITE)
                }
                CommonPermissionBottomSheetDialog.AppType.READ -> {
                    binding.textTitle.setTextColor(Color.parseColor("#16B87D"))
                }
                CommonPermissionBottomSheetDialog.AppType.WORDBIT -> {
                    binding.btnPermissionClose.setBackgroundResource(R.drawable.bg_permission_btn_theme_wordbit)
                    binding.textTitle.setTextColor(Color.parseColor("#00BFF5"))
                }
                CommonPermissionBottomSheetDialog.AppType.BIBLE -> {
                    binding.btnPermissionClose.setBackgroundResource(R.drawable.bg_permission_btn_theme_bible)
                    binding.textTitle.setTextColor(Color.parseColor("#7658f0"))
                }
                CommonPermissionBottomSheetDialog.AppType.FEELBIT -> {
                    binding.textTitle.setTextColor(Color.parseColor("#8C87FB"))
                    binding.btnPermissionClose.setBackgroundResource(R.drawable.bg_permission_btn_theme_yessi)
                }
                CommonPermissionBottomSheetDialog.AppType.WELLBIT -> {
                    binding.textTitle.setTextColor(Color.parseColor("#2c444c"))
                    binding.btnPermissionClose.setBackgroundResource(R.drawable.bg_permission_btn_theme_wellbit)
                }
                CommonPermissionBottomSheetDialog.AppType.WEATHER -> {
                    binding.textTitle.setTextColor(Color.parseColor("#1a1a20"))
                    binding.btnPermissionClose.setBackgroundResource(R.drawable.bg_permission_btn_theme_weather)
                    // This is the only app type that hides the guide comment, whatever the intent
                    // type is.
                    binding.textGuideComment.visibility = View.GONE
                }
                CommonPermissionBottomSheetDialog.AppType.TMTM -> {
                    binding.textTitle.setTextColor(Color.parseColor("#1789fd"))
                    binding.btnPermissionClose.setBackgroundResource(R.drawable.bg_permission_btn_theme_tmtm)
                }
                CommonPermissionBottomSheetDialog.AppType.JOYMEMORY -> {
                    binding.textTitle.setTextColor(Color.parseColor("#1343BF"))
                    binding.btnPermissionClose.setBackgroundResource(R.drawable.bg_permission_btn_theme_hanja)
                }
                CommonPermissionBottomSheetDialog.AppType.DAYWORD -> {
                    binding.textTitle.setTextColor(Color.parseColor("#4C3A32"))
                    binding.btnPermissionClose.setBackgroundResource(R.drawable.bg_permission_btn_theme_dayword)
                }
                CommonPermissionBottomSheetDialog.AppType.TRAVELBIT -> {
                    binding.textTitle.setTextColor(Color.parseColor("#09D077"))
                }
                CommonPermissionBottomSheetDialog.AppType.WHYBIT -> {
                    binding.textTitle.setTextColor(Color.parseColor("#e175c4"))
                    binding.btnPermissionClose.setBackgroundResource(R.drawable.bg_permission_btn_theme_whybit)
                    // Besides the background, this type also changes the button's text color.
                    binding.btnPermissionClose.setTextColor(Color.WHITE)
                }
                CommonPermissionBottomSheetDialog.AppType.WISEBIT -> {
                    binding.btnPermissionClose.setBackgroundResource(R.drawable.bg_permission_btn_theme_wisebit)
                    binding.textTitle.setTextColor(Color.parseColor("#32aff7"))
                    // Swaps the comment to a separate gradient drawable for this type instead of
                    // tinting it.
                    binding.textGuideComment.setBackgroundResource(R.drawable.bg_overlay_guide_gradient_comment_wisebit)
                }
                CommonPermissionBottomSheetDialog.AppType.NONE -> {
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sent on every destroy, whatever the intent type was, including configuration-change
        // recreations.
        EventLogger.sendEventLog("destroy_overlay_extra_permission")
    }
}
