/*
 * Shows a full-screen guide about the overlay permission, styled to match the host app, and every
 * close control ends the activity. The host app is worked out from substrings of the package name
 * through appType. onCreate picks one of two layouts inside the shared activity_extra_permission
 * binding. JOYMEMORY goes to showNewOverlayGuide and returns at once. All other apps get the older
 * guide, with colours, icon and button background chosen per app. A "force" boolean extra on the
 * launching intent makes the back button do nothing.
 */
package lib.page.core.onboarding

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import lib.page.core.BaseApplication
import lib.page.core.R
import lib.page.core.databinding.ActivityExtraPermissionBinding
import lib.page.core.permissions.CommonPermissionBottomSheetDialog.AppType
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.LocaleContextWrapper
import lib.page.core.util.UiUtil
import lib.page.core.util.ViewExtensions.onThrottleClick
import lib.page.core.util.ViewExtensions.onThrottleScaleAnimClick

class OverlayGuideOldVerActivity: AppCompatActivity() {
    lateinit var binding: ActivityExtraPermissionBinding

    /**
     * This is recomputed on every read. The checks run in order and the first match wins, so a
     * package holding both "read" and "weather" gives READ. A null or unmatched package gives
     * NONE.
     */
    val appType : AppType
        get() {
            val pkg: String? = packageName

            if(pkg?.contains("mystery") == true) return AppType.MYSTERY
            if(pkg?.contains("read") == true) return AppType.READ
            if(pkg?.contains("wordbit") == true) return AppType.WORDBIT
            if(pkg?.contains("dydbook") == true || pkg?.contains("bitbible") == true || pkg?.contains("quickquran") == true || pkg?.contains("quicktanakh") == true) return AppType.BIBLE
            if(pkg?.contains("feelbit") == true) return AppType.FEELBIT
            if(pkg?.contains("wellbit") == true) return AppType.WELLBIT
            if(pkg?.contains("weather") == true) return AppType.WEATHER
            if(pkg?.contains("tmtm") == true || pkg?.contains("tesbit") == true || pkg?.contains("examebit") == true) return AppType.TMTM
            if(pkg?.contains("joymemory") == true) return AppType.JOYMEMORY
            if(pkg?.contains("dayword") == true) return AppType.DAYWORD
            return AppType.NONE
        }

    override fun onBackPressed() {
        // When "force" is true, back is swallowed, so the guide can only close through its own
        // click handlers, which call finish().
        if (intent.getBooleanExtra("force", false)) return
        super.onBackPressed()
    }

    override fun attachBaseContext(newBase: Context) {
        CLog.e("langauge " + BaseApplication.defaultLocale)
        // The base context is wrapped before it reaches super, so resources and strings this
        // activity loads use BaseApplication.defaultLocale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, BaseApplication.defaultLocale))
    }

    /**
     * This is the JOYMEMORY layout. It sets up its own close handlers and button background,
     * because onCreate returns before its shared setup runs.
     */
    private fun showNewOverlayGuide() {
        binding.apply {
            fieldOverlayGuide.visibility = View.VISIBLE
            fieldOverlayTop.visibility = View.GONE
            fieldNewOverlay.visibility = View.VISIBLE

            // Glide later loads the same icon into this view with rounded corners, so this call
            // only fills the view until that load completes.
            imgOverlayAppIcon.setImageResource(R.drawable.ic_launcher)

            // A tap that reaches the root view closes the guide, so tapping the dimmed area
            // dismisses it.
            root.onThrottleClick {
                finish()
            }

            imgPermission.visibility = View.GONE
            imgClose.visibility = View.GONE

            txtTitle.visibility = View.GONE

            textGuideComment.visibility = View.VISIBLE
            textGuideComment.apply {
                setBackgroundResource(R.drawable.bg_overlay_guide_gradient_comment)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_safe, 0, 0, 0)
                setText(R.string.txt_overlay_new_guide_safe)
                // The padding is given in dp and converted to pixels by UiUtil.getPixel before it
                // is applied.
                setPadding(
                    UiUtil.getPixel(18),
                    UiUtil.getPixel(11),
                    UiUtil.getPixel(22),
                    UiUtil.getPixel(11)
                )
                textSize = 18f
            }
            btnPermissionClose.setBackgroundResource(R.drawable.bg_permission_btn_theme_hanja)
            btnPermissionClose.setText(R.string.txt_overlay_new_guide_close)

            val fullText = getString(R.string.txt_overlay_new_guide_top)
            val span = getString(R.string.txt_overlay_new_guide_top_span)
            val spannable = SpannableString(fullText)

            // Only the first occurrence of the span string is coloured. For example, fullText
            // "Allow XYZ now" with span "XYZ" gives start 6 and end 9. If the span text is
            // missing, for instance in a translation, start is -1 and the title stays uncoloured.
            val start = fullText.indexOf(span)
            if (start >= 0) {
                val end = start + span.length
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#1343bf")),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Converts 6 dp to pixels and truncates. With a density of 3.0 this gives 18 px as the
            // corner radius.
            val pixel6dp = (6 * resources.displayMetrics.density).toInt()

            Glide.with(this@OverlayGuideOldVerActivity)
                .load(R.drawable.ic_launcher)
                .transform(
                    CenterCrop(),
                    RoundedCorners(pixel6dp)
                )
                .into(imgOverlayAppIcon)

            imgArrowClose.visibility = View.VISIBLE


            txtOverlayTitle.text = spannable

            imgClose.onThrottleClick {
                finish()
            }

            btnPermissionClose.onThrottleScaleAnimClick {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the window size is changed and before any binding field is
        // touched, because binding is lateinit.
        binding = DataBindingUtil.setContentView(this@OverlayGuideOldVerActivity, R.layout.activity_extra_permission)
        window.setLayout (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Any exception here is printed and skipped. The close handlers below are still attached,
        // so the screen can always be dismissed.
        try {
            EventLogger.sendEventLog("show_overlay_extra_permission")

            if (appType == AppType.JOYMEMORY){
                showNewOverlayGuide()
                // This return exits onCreate from inside the try. The close handlers and the
                // button-theme block below never run for JOYMEMORY.
                return
            } else {
                binding.fieldOverlayGuide.visibility = View.VISIBLE

                // These checks use packageName directly rather than appType. "tmtm" and "hobbybit"
                // use the mipmap launcher icon, and every other app uses the drawable one.
                if(packageName.contains("tmtm")){
                    binding.imgAppIcon.setImageResource(R.mipmap.ic_launcher)
                } else if(packageName.contains("hobbybit")){
                    binding.imgAppIcon.setImageResource(R.mipmap.ic_launcher)
                } else {
                    binding.imgAppIcon.setImageResource(R.drawable.ic_launcher)
                }

                binding.root.onThrottleClick {
                    finish()
                }

                binding.imgPermission.visibility = View.GONE
                binding.imgClose.visibility = View.GONE

                binding.txtTitle.visibility = View.GONE

                binding.textGuideComment.visibility = View.VISIBLE
                var textColor: Int? = null
                // Only BIBLE, FEELBIT, WELLBIT and WEATHER get a tint for the comment background.
                // NONE instead loses the comment's compound drawables. Any other type keeps the
                // layout defaults.
                when(appType) {
                    AppType.BIBLE -> {
                        textColor = Color.parseColor("#E67658f0")
                    }
                    AppType.FEELBIT -> {
                        textColor = Color.parseColor("#E67658f0")
                    }
                    AppType.WELLBIT -> {
                        textColor = Color.parseColor("#E627cbd7")
                    }
                    AppType.WEATHER -> {
                        textColor = Color.parseColor("#E67d00fe")
                    }
                    AppType.NONE -> {
                        binding.textGuideComment.setCompoundDrawables(null, null, null, null)
                    }
                    else -> {}
                }

                textColor?.let {
                    val drawable = ContextCompat.getDrawable(this@OverlayGuideOldVerActivity, R.drawable.bg_overlay_guide_comment)
                    // The tint is applied only when the resource inflates as a GradientDrawable.
                    // Otherwise the comment keeps its layout background.
                    if (drawable is GradientDrawable) {
                        drawable.setColor(it)
                        binding.textGuideComment.background = drawable
                    }
                }

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        binding.imgClose.onThrottleClick {
            finish()
        }

        binding.btnPermissionClose.onThrottleScaleAnimClick {
            finish()
        }

        try {
            var btnBgDrawable: Int? = null
            // This chooses the close button background per app type. A type with no case, such as
            // NONE, READ or MYSTERY, keeps the layout's default background.
            when(appType) {
                AppType.BIBLE -> {
                    btnBgDrawable = R.drawable.bg_permission_btn_theme_bible
                }
                AppType.FEELBIT -> {
                    btnBgDrawable = R.drawable.bg_permission_btn_theme_yessi
                }
                AppType.WELLBIT -> {
                    btnBgDrawable = R.drawable.bg_permission_btn_theme_wellbit
                }
                AppType.WEATHER -> {
                    // WEATHER also gets a dark top panel, a dark button text colour and a hidden
                    // comment. Hiding the comment here overrides the VISIBLE state and the tint
                    // set earlier.
                    binding.fieldOverlayGuide.background = ContextCompat.getDrawable(this, R.drawable.round_top_dark)
                    binding.btnPermissionClose.setTextColor(Color.parseColor("#1a1a20"))
                    binding.textGuideComment.visibility = View.GONE
                    btnBgDrawable = R.drawable.bg_permission_btn_theme_weather
                }
                AppType.WORDBIT -> {
                    btnBgDrawable = R.drawable.bg_permission_btn_theme_wordbit
                }
                AppType.TMTM -> {
                    btnBgDrawable = R.drawable.bg_permission_btn_theme_tmtm
                }
                AppType.JOYMEMORY -> {
                    btnBgDrawable = R.drawable.bg_permission_btn_theme_hanja
                }
                AppType.DAYWORD -> {
                    btnBgDrawable = R.drawable.bg_permission_btn_theme_dayword
                }
                else -> {}
            }

            btnBgDrawable?.let {
                binding.btnPermissionClose.setBackgroundResource(it)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        intent.getBooleanExtra("force", false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
