/*
 * A base Activity for the app's screens. It copies Firebase Remote Config values into preferences
 * and fields, builds the banner and rectangle ad managers from them, and shows full-screen native,
 * interstitial and rewarded ads. It also runs a chained permission flow for notification, overlay
 * and battery access, and records touches, daily activity and usage time. onCreate calls
 * initialize before it creates adDialogMap and handler, and onResume or preloadMultiAd may call
 * initialize again later. Permission requests go from startPermissionRequest to permissionListUp
 * to runRequirePermission, which takes the list head and calls requestNotification or
 * requestOverlay; the rest of the list comes back through a polling coroutine or a result
 * launcher. Ads for an action are preloaded into adDialogMap, and showNativeAd checks its gates
 * before routing through showNativeFullScreenAds.
 */
package lib.page.core

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.Display
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAdEventCallback
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import lib.page.core.ad.BannerIdHandler
import lib.page.core.ad.BannerManager
import lib.page.core.ad.interstitial.AdDialog
import lib.page.core.ad.rectangle.RectAdIdHandler
import lib.page.core.ad.rectangle.RectAdManager
import lib.page.core.config.BoxConfig
import lib.page.core.config.DefaultAdSettings
import lib.page.core.config.DeliveryConfig
import lib.page.core.config.ExtraOpenAdConfg
import lib.page.core.config.FirebaseAdConfig
import lib.page.core.config.NativeFullAdConfig
import lib.page.core.config.OverlayConfig
import lib.page.core.config.WeatherBGConfig
import lib.page.core.connection.AdData
import lib.page.core.events.AdOnOffEvent
import lib.page.core.events.AdRefreshEvent
import lib.page.core.events.AppOpenAdEvent
import lib.page.core.permissions.CallPermissionBottomSheetDialog
import lib.page.core.permissions.CommonPermissionBottomSheetDialog
import lib.page.core.permissions.NotificationPermissionBottomSheetDialog
import lib.page.core.permissions.OverlayPermissionBottomSheetDialog
import lib.page.core.permissions.PermissionDialog
import lib.page.core.permissions.PhonePermissionDialog
import lib.page.core.ui.BaseDialog
import lib.page.core.ui.DialogUseLockScreenDrawOverlay
import lib.page.core.user.UserContent
import lib.page.core.user.UserRepository
import lib.page.core.util.BaseLockScreenReceiver
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.Extensitons
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.Utils
import lib.page.core.util.ViewExtensions
import lib.page.core.widget.OverlayViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

abstract class BaseActivity2 : AppCompatActivity(), LifecycleOwner {
    companion object {
        /**
         * ms
         */
        private var DEFAULT_AD_TIME = 20000L
        private val REQUIRE_MID = "require_mid_ad"
    }
    val TAG_AD = "BaseActivity_AD"

    val SAMPLE_AD_VIDEO_KEY = "ca-app-pub-3940256099942544/1044960115"
    val SAMPLE_AD_IMAGE_KEY = "ca-app-pub-3940256099942544/2247696110"
    val SAMPLE_AD_KEY = "ca-app-pub-3940256099942544/2247696110"

    /**
     * Main-looper handler, created in onCreate after initialize runs. requestOverlay and
     * showOverScreenPermission post to it, so neither may be called before onCreate has finished.
     */
    lateinit var handler: Handler
    var isRunning: Boolean = false
    /**
     * Read once in onCreate, after initialize. A subclass that wants no show-when-locked flags
     * must set this to false before super.onCreate runs, for example in a field initializer.
     */
    var useLockScreen: Boolean = true

    /**
     * Assigned only in callUMPGDPR, and only after the once-a-day date check passes. loadForm
     * reads it, so loadForm must follow a callUMPGDPR call that got past that check, or the
     * lateinit access throws.
     */
    private lateinit var consentInformation: ConsentInformation
    /**
     * Set by the load-success callback in loadForm just before it may be shown.
     */
    private lateinit var consentForm: ConsentForm


    /**
     * Assigned in onCreate. fetchMemo checks isInitialized before using it, while onDestroy calls
     * release on it without any check.
     */
    lateinit var userRepository: UserRepository
    /**
     * Written from an IO coroutine by fetchMemo, so main-thread readers may see null or an older
     * value until that load completes.
     */
    var mUserContent: UserContent? = null
    /**
     * Below Android 13 there is no runtime notification permission, so this reports granted.
     * isNotificationShow false reports onDenied and stops there. A sheet
     * already added under "bottom_sheet_notification" blocks a second one, and a failure to show
     * reports onDenied.
     */
    open fun checkNotificationPermission(isNotificationShow: Boolean = true, listener: PermissionDialog.DialogListener) {
        if(isNotificationShow.not()) {
            listener.onDenied()
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                // With a destroyed fragment manager the method returns without calling the
                // listener at all, so a caller waiting for onGranted or onDenied gets no callback.
                if(supportFragmentManager.isDestroyed) return
                val dialogFragment = supportFragmentManager.findFragmentByTag("bottom_sheet_notification")
                // When a sheet under this tag is already showing, this call returns without
                // touching the listener it was given. Only the listener passed to the visible
                // sheet will hear the outcome.
                if(dialogFragment is NotificationPermissionBottomSheetDialog && dialogFragment.isAdded) {
                    return
                }

                try {
                    // The listener is handed to the sheet, which reports the result itself. Any
                    // exception while creating or showing the sheet is turned into onDenied.
                    val dialog = NotificationPermissionBottomSheetDialog.newInstance(listener)
                    // The manager is checked again right before show. If it was destroyed in
                    // between, nothing is shown and no callback fires.
                    if (supportFragmentManager.isDestroyed == false)
                        dialog.show(supportFragmentManager, "bottom_sheet_notification")
                }catch (e: Exception) {
                    e.printStackTrace()
                    listener.onDenied()
                    return
                }

            } else {
                listener.onGranted()
            }
        } else {

            listener.onGranted()
        }
    }


    /**
     * Returns true at most once while the permission stays missing. When READ_PHONE_STATE is
     * granted, it returns false and the counter is not touched. Otherwise the stored count is read
     * and then stored plus one, and only a read value of exactly 3 gives true. Example: the first
     * three calls read 0, 1 and 2 and return false, the fourth reads 3 and returns true, and every
     * later call reads 4 or more.
     */
    private fun checkPhoneCallPermissionCondition(): Boolean {

        //1. 전화 권한이 없을 때
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) return false
        //2. 진입 조건 체크
        var mainCount = SharedPreferenceManager.getInt("MAIN_CREATE_COUNT", 0)

        SharedPreferenceManager.setInt("MAIN_CREATE_COUNT", mainCount + 1)

        when(mainCount) {
            3 -> return true
            else -> {
                return false
            }
        }
    }


    var callPermissionBottomSheet: CallPermissionBottomSheetDialog? = null
    /**
     * Because || short-circuits, isPassCondition true skips the condition check and leaves the
     * counter unchanged. The field blocks a second sheet while one exists. The dismiss hook that
     * clears the field is attached after show is called.
     */
    fun checkPhoneCallPermission(isPassCondition: Boolean = false) {
        if((isPassCondition || checkPhoneCallPermissionCondition())
            && callPermissionBottomSheet == null) {
            callPermissionBottomSheet = CallPermissionBottomSheetDialog.newInstance()
            callPermissionBottomSheet?.show(supportFragmentManager, null)
            callPermissionBottomSheet?.setOnDismiss {
                callPermissionBottomSheet = null
            }
        }
    }



    /**
     * On Android 12 and later the dialog opens when either READ_PHONE_STATE is missing or the app
     * is not exempt from battery optimization; when both hold, onGranted is called at once. Below
     * Android 12 it reports granted without checking anything. The dialog is kept in
     * phonePermissionDialog so onResume can refresh its state after a return from settings, and
     * the field is nulled when it is dismissed.
     */
    fun checkPhoneStatePermission(listener: PermissionDialog.DialogListener) {

        var pm: PowerManager = BaseApplication2.getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if((ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED) ||
                (pm.isIgnoringBatteryOptimizations(BaseApplication2.getAppContext().packageName) == false) ) {

                phonePermissionDialog = PhonePermissionDialog(this, listener)
                phonePermissionDialog?.setOnDismissListener {
                    CLog.e("Dismissed")
                    phonePermissionDialog = null
                }

                phonePermissionDialog?.show()

            } else {
                listener.onGranted()
            }
        } else {

            listener.onGranted()
        }
    }

    /**
     * Set in initialize from FirebaseRemoteConfig.getInstance. Later reads in this class use the
     * values already activated there; no fetch is started from this class.
     */
    var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null


    /**
     * Parsed in initialize from the key made of the last package segment plus "_open_ad". Its
     * interstitionNativeAd.event_list and keyset decide which action strings may show full-screen
     * ads.
     */
    var openAdConfig: FirebaseOpenAdConfig? = null
    /**
     * The adList of each of these two configs is added to an action's candidate list in
     * loadInterstitialAd, but only while that config's isEnable is true.
     */
    var extraOpenAdConfig: ExtraOpenAdConfg? = null
    var extra2OpenAdConfig: ExtraOpenAdConfg? = null
    /**
     * isEnable chooses between the app-level path (BaseApplication.showAd and fetchAd) and the
     * per-activity AdDialog path. isEnableMultipleAppAd chooses between per-action and shared
     * app-level loading.
     */
    var nativeFullAdConfig: NativeFullAdConfig? = null

    /**
     * Both version fields are copied from the parsed FirebaseAdConfig in initialize. They keep
     * their earlier values when that parse returns null.
     */
    var crrAppVersion: String? = null
    var emergencyAppVersion: String? = null


    /**
     * Set this before onStart and keep it non-null until onStop. onStart registers contentObserver
     * only when it is non-null, and onStop unregisters only when it is non-null, so the two calls
     * stay matched.
     */
    var onScreenShotTrigger: ( (Uri) -> Unit)? = null
    /**
     * Copied from openAdConfig.multiUnit.alwaysOpen in initialize when multiUnit is present.
     */
    var alwaysOpen: Boolean = false

    /**
     * Replaced by a new instance on every initialize call, paused in onPause, and destroyed and
     * nulled in onDestroy. The GDPR form also pauses it.
     */
    var adController: BannerManager? = null

    var rectAdController: RectAdManager? = null
    var checkGDPR = false
    /**
     * Set in each onResume. onPause adds the time elapsed since then to today's total, and only
     * when this value is non-zero.
     */
    var startTime = 0L
    /**
     * Holds the result of runRequirePermission for the permission list carried in an intent: true
     * when that list was not empty.
     */
    var isRunningReqPermission: Boolean = false
    /**
     * The head of the list still waiting after a notification or overlay request. The result
     * launchers compare it with a type to decide whether to ask for that single permission again.
     */
    var nextRequestPermission: String? = null
    /**
     * At most one AdDialog per action string. It is created in onCreate, filled by
     * loadInterstitialAd and showInterstitialAdInstant, emptied by releaseAllAdMap in onDestroy,
     * and trimmed by releaseAd. While an action has an entry, showInterstitialAdInstant returns
     * for that action without calling any listener.
     */
    lateinit var adDialogMap: HashMap<String, AdDialog>


    var adReleaseJob: Job? = null


    /**
     * Holds the polling coroutine that requestNotification or requestOverlay last started; each
     * new request overwrites it. overlayLauncher cancels whichever job it holds at that moment.
     */
    var mainAccessJob: Job? = null

    /**
     * Non-null from the moment a sheet is created until its dismiss hook runs.
     * showOverScreenPermission uses it so that sheets do not stack.
     */
    var overlayBottomSheetDialog: OverlayPermissionBottomSheetDialog? = null

    /**
     * Turns the system-bar insets into top and bottom margins on v and returns the insets
     * unconsumed, so child views still receive them. The signature matches an
     * OnApplyWindowInsetsListener callback. v's layout params must be MarginLayoutParams, or
     * updateLayoutParams throws.
     */
    private fun applyWindowInsetHandler(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {

        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // 상/하단 Margin 설정
        v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = systemBars.top
            bottomMargin = systemBars.bottom
        }

        return insets
    }
    /**
     * Called at the start of every onStart; the default does nothing. Because it runs on each
     * start, an override that installs inset handling should give the same result when it is
     * applied again.
     */
    open fun applyWindowInset() {
    }
    /**
     * Runs at most once per local calendar day. The yyyyMMdd string for today is compared with the
     * stored one and saved before any request is made, so a failed request is not retried until
     * the next day. Example: a second call on the same day returns at once. On success a form is
     * loaded only when the platform reports one is available; on failure only an event is logged.
     */
    fun callUMPGDPR() {

        val currentDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        val lastDate = SharedPreferenceManager.getString("LAST_CALL_UMP_GDPR_DATE", "")
        if(currentDate == lastDate) {
            return
        } else {
            SharedPreferenceManager.setString("LAST_CALL_UMP_GDPR_DATE", currentDate)
        }

        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)

        consentInformation.requestConsentInfoUpdate(this, params, {

            CLog.d("AD_DEV_GDPR", "OnConsentInfoUpdateSuccess")

            if (this.consentInformation.isConsentFormAvailable) {
                loadForm()
            }

        }, {
            CLog.d("AD_DEV_GDPR", "OnConsentInfoUpdateFailure")
            EventLogger.sendEventLog( "gdpr_not_required")
        })
    }
    /**
     * The form is shown only when the status is REQUIRED, and banner and rect ads are paused
     * first. After the form is dismissed, ads are restarted only when the status became OBTAINED,
     * and loadForm runs again. That repeat load shows the form again only while the status is
     * still REQUIRED; otherwise it just logs.
     */
    fun loadForm() {
        UserMessagingPlatform.loadConsentForm(this, {
            consentForm = it

            val consentStatus = consentInformation.consentStatus

            CLog.d("AD_DEV_GDPR", "OnConsentFormLoadSuccess :: $consentStatus")

            if (consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                adController?.onActivityPause()
                rectAdController?.onActivityPause()
                consentForm.show(this, {
                    if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                        startAds()
                    }
                    loadForm()
                })
                EventLogger.sendEventLog( "gdpr_required")
            }
        }, {
            CLog.d("AD_DEV_GDPR", "OnConsentFormLoadFailure")
            EventLogger.sendEventLog( "gdpr_load_form_fail")

        })
    }



    /**
     * Opens the Mobile Ads SDK inspector. The close result is only logged, with an error when one
     * is reported.
     */
    fun launchAdInspector() {
        MobileAds.openAdInspector { error ->
            // Error will be non-null if ad inspector closed due to an error.
            if (error != null) {
                Log.e("AdInspector", "Error: $error")
            } else {
                Log.d("AdInspector", "Ad Inspector closed successfully.")
            }
        }
    }

    /**
     * Records the last key passed to loadRAd or loadRInterstitialAd; the show paths do not read
     * it.
     */
    internal var rewardedAdKey: String? = null
    /**
     * Both ad fields are set on the UI thread by the load callbacks. They are nulled when a load
     * fails and after the ad is dismissed, so each ad instance is shown at most once.
     */
    internal var rewardedAd: RewardedAd? = null
    internal var rewardedInterstitialAd: RewardedInterstitialAd? = null

    /**
     * onFail is called when no ad is loaded at show time. At dismissal, onRewarded is called if
     * the reward callback has fired and onCancel otherwise.
     */
    interface RewardListener {
        fun onRewarded()
        fun onFail()
        fun onCancel()
    }
    /**
     * Called on the UI thread after a successful load only. A failed load never calls it.
     */
    interface RewardReadyListener {
        fun onReady()
    }

    /**
     * Only the exact string "reward" selects the rewarded ad; any other value, including a typo,
     * selects the rewarded interstitial. setAdmobRewardAd uses the same rule, so the same type
     * should be passed when loading and when showing.
     */
    fun showRAd(type: String, listener: RewardListener) {
        if(type == "reward") {
            showRewardAd(listener)
        } else {
            showRewardInterstitialAd(listener)
        }
    }

    /**
     * The field is read once into a local, so the null check and show act on the same instance.
     * The reward flag is a Ref because both the reward callback and the dismissal callback must
     * see the same value. Dismissal reads whatever the reward callback has set by then.
     */
    fun showRewardInterstitialAd(listener: RewardListener) {
        val rewardInterstitialAd = rewardedInterstitialAd

        var userEarnedReward  = Ref.BooleanRef()

        rewardInterstitialAd?.setAdEventCallback(object : RewardedInterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                // Called when ad dismissed full screen content.
                CLog.d("AD_DEV_R_AD", "Ad dismissed full screen content.")
                // The ad is destroyed and cleared at dismissal, so another load must finish before
                // the next show, or that show reports onFail.
                rewardedInterstitialAd?.destroy()
                rewardedInterstitialAd = null
                if(userEarnedReward.element == false) {
                    listener.onCancel()
                } else {
                    listener.onRewarded()
                }
            }

            override fun onAdShowedFullScreenContent() {
                // Called when ad showed full screen content.
                CLog.d("AD_DEV_R_AD", "Ad showed full screen content.")

            }

            override fun onAdImpression() {
                // Called when an impression is recorded for an ad.
                CLog.d("AD_DEV_R_AD", "Ad recorded an impression.")
            }

            override fun onAdClicked() {
                // Called when ad is clicked.
                CLog.d("AD_DEV_R_AD", "Ad was clicked.")
            }
        }
        )

        // With no loaded ad, only onFail is reported. The event callback above was set through a
        // safe call and was skipped, so nothing else fires.
        if (rewardInterstitialAd != null) {
            rewardInterstitialAd.show(this) { rewardItem: RewardItem ->
                // Handle the reward.
                userEarnedReward.element  = true
                CLog.d("AD_DEV_R_AD", "User earned the reward.")
            }
        } else {
            CLog.d("AD_DEV_R_AD", "The rewarded ad wasn't ready yet.")
            listener.onFail()
        }
    }

    /**
     * Same flow as showRewardInterstitialAd, applied to the RewardedAd held in rewardedAd.
     */
    fun showRewardAd(listener: RewardListener) {
        val rd = rewardedAd

        var userEarnedReward  = Ref.BooleanRef()

        rd?.setAdEventCallback(object : RewardedAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                // Called when ad dismissed full screen content.
                CLog.d("AD_DEV_R_AD", "Ad dismissed full screen content.")
                // Clearing the field here means a second showRewardAd without a new loadRAd
                // reaches the else branch and reports onFail.
                rewardedAd?.destroy()
                rewardedAd = null

                if(userEarnedReward.element == false) {
                    listener.onCancel()
                } else {
                    listener.onRewarded()
                }
            }

            override fun onAdShowedFullScreenContent() {
                // Called when ad showed full screen content.
                CLog.d("AD_DEV_R_AD", "Ad showed full screen content.")

            }

            override fun onAdImpression() {
                // Called when an impression is recorded for an ad.
                CLog.d("AD_DEV_R_AD", "Ad recorded an impression.")


            }

            override fun onAdClicked() {
                // Called when ad is clicked.
                CLog.d("AD_DEV_R_AD", "Ad was clicked.")
            }
        }
        )
        if (rd != null) {
            rd.show(this) { rewardItem: RewardItem ->
                // Handle the reward.
                userEarnedReward.element  = true

                CLog.d("AD_DEV_R_AD", "User earned the reward.")
            }
        } else {
            CLog.d("AD_DEV_R_AD", "The rewarded ad wasn't ready yet.")
            listener.onFail()

        }
    }
    /**
     * The load callbacks are moved onto the UI thread with runOnUiThread, so the field and
     * readyListener are only touched there. On failure the field is cleared and readyListener is
     * not called, so a caller waiting for onReady hears nothing, and a later show reports onFail.
     */
    internal fun loadRInterstitialAd(adKey: String, readyListener: RewardReadyListener?) {

        rewardedAdKey = adKey

        CLog.d("AD_DEV_R_AD", "REWARD KEY :: ${adKey}")

        val adRequest = AdRequest.Builder(adKey).build()
        RewardedInterstitialAd.load(adRequest, object : AdLoadCallback<RewardedInterstitialAd> {
            override fun onAdLoaded(ad: RewardedInterstitialAd) {
                runOnUiThread {
                    CLog.d("AD_DEV_R_AD", "Ad was loaded.")
                    this@BaseActivity2.rewardedInterstitialAd = ad
                    readyListener?.onReady()
                }
            }

            override fun onAdFailedToLoad(errAd: LoadAdError) {
                runOnUiThread {
                    CLog.d("AD_DEV_R_AD", errAd.toString())
                    rewardedInterstitialAd = null
                }
            }
        })
    }
    /**
     * Same as loadRInterstitialAd, for RewardedAd. A successful load replaces the field with the
     * new ad.
     */
    internal fun loadRAd(adKey: String, readyListener: RewardReadyListener?) {

        rewardedAdKey = adKey

        CLog.d("AD_DEV_R_AD", "REWARD KEY :: ${adKey}")

        val adRequest = AdRequest.Builder(adKey).build()
        RewardedAd.load(adRequest, object : AdLoadCallback<RewardedAd> {
            override fun onAdLoaded(ad: RewardedAd) {
                runOnUiThread {
                    CLog.d("AD_DEV_R_AD", "Ad was loaded.")
                    rewardedAd = ad
                    readyListener?.onReady()
                }
            }

            override fun onAdFailedToLoad(errAd: LoadAdError) {
                runOnUiThread {
                    CLog.d("AD_DEV_R_AD", errAd.toString())
                    rewardedAd = null
                }
            }
        })
    }

    /**
     * Hides the action bar, then works by API band. On API 30 to 34 the insets controller hides
     * the status and navigation bars and a swipe shows them for a while. On exactly API 35 the
     * window only draws edge to edge and the bars stay visible. Below 30, and above 35, the legacy
     * systemUiVisibility flags hide both bars in immersive mode.
     */
    fun setFullScreen() {
        val ab: ActionBar? = supportActionBar
        ab?.apply {
            hide()
        }

        // WindowInsetsController 는 R 부터 적용
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM){
            WindowCompat.setDecorFitsSystemWindows(window, false)

        } else {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        }
    }

    /**
     * Both managers start inside one try, so an exception from the banner manager skips the rect
     * manager's start and is only printed. Called from the consent flow and from initialize.
     */
    fun startAds() {
        try {
            CLog.i(TAG_AD, "startAds : $this")

            adController?.startBanner(this)
            rectAdController?.startBanner(this)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    var phonePermissionDialog: PhonePermissionDialog? = null


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdStart(event: AdOnOffEvent) {

        CLog.d("AD_DEV", "AD ON/OFF EVENT?")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdInfoEvent(event: AdRefreshEvent) {
    }

    /**
     * Posted by initialize once per run, and only when the open-ad config parses to a non-null
     * object.
     */
    data class OpenAdReadyEvent(val adConfig: FirebaseOpenAdConfig)
    /**
     * Watches MediaStore external images, including descendant URIs. On each change it queries the
     * URI and fires onScreenShotTrigger when the query returns a cursor, unless the URI equals the
     * last one seen. Repeated change calls for the same URI therefore fire only once. Any new
     * image URI qualifies, because the query's column is never read.
     */
    val contentObserver: ContentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {


        /**
         * Remembers only the most recent URI, in memory. An alternating sequence such as A, B, A
         * fires three times.
         */
        private var lastUri: String? = null
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            CLog.e("OnChange : $uri")
            try {
                // A null uri throws at !! and a failed query throws; both land in the catch, which
                // returns before super.onChange. Only the existence of a cursor matters, and use
                // closes it.
                contentResolver.query(uri!!, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->

                    if(lastUri != uri.toString()) {
                        lastUri = uri.toString()
                        onScreenShotTrigger?.invoke(uri)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            try {
                super.onChange(selfChange, uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Order matters. super.onCreate runs first, then EventBus.register, then initialize, and only
     * after that are adDialogMap and handler created. Then come the lock flags, the repository and
     * memo load, the daily log, and the back callback. The saved bundle is cleared after
     * super.onCreate, so only code that reads it afterwards, such as a subclass, sees it empty.
     */
    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CLog.v("DEV_0709", "onCreate : $this")

        // The permission list is only logged here. onResume is the place that processes it and
        // then removes it from the intent.
        val stringArrayList = intent.getStringArrayListExtra("PERMISSION_REQUEST_LIST")
        CLog.w("PERMISSION_REQUEST_LIST : ${stringArrayList?.size}")
        savedInstanceState?.clear()

        EventBus.getDefault().register(this)


        // initialize runs before adDialogMap and handler exist, so it must keep not using either
        // of them.
        initialize()

        adDialogMap = HashMap()
        handler = Handler(Looper.getMainLooper())

        if (useLockScreen) {
            setLockFlag()
        }



        userRepository = UserRepository.getInstance()
        fetchMemo()

        //daily 로깅
        val saveTime = SharedPreferenceManager.getLong("LAST_DAILY_LOGGING", 0L)
        // A day is keyed as year times 1000 plus day of year. Day of year never exceeds 366, so
        // keys from different years cannot collide. Example: the last day of one year and the
        // first day of the next give different keys even though they are one day apart.
        val calendar = Calendar.getInstance()
        // Compares the calendar day (year and day of the year).
        var current = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
        calendar.timeInMillis = saveTime
        val last = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
        // A saved time of 0 maps to the epoch's day, which never matches today, so the first
        // launch always logs. After that the event is sent at most once per local day, however
        // many activities are created.
        if(current != last) {
            EventLogger.sendEventLog("DAILY_ACTIVE_LOG")
            SharedPreferenceManager.setLong("LAST_DAILY_LOGGING", System.currentTimeMillis())

            CLog.e("DEV_LOG", "Daily Logging : ${current}, ${last}")
        }

        // The callback turns itself off and dispatches the back press again, so the next enabled
        // callback, or the default finish, handles it. It stays disabled afterwards, so only the
        // first back press in this activity increments the touch count.
        onBackPressedDispatcher.addCallback(this@BaseActivity2, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Log.d("OnBackPressed", "뒤로가기 눌림")
                this.isEnabled = false
                ViewExtensions.increaseTouchCount()


                this@BaseActivity2.onBackPressedDispatcher.onBackPressed()
            }
        })


        lifecycleScope.launch {

            // repeatOnLifecycle is a suspend function
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
            }
        }
    }
    /**
     * Unregisters from EventBus, destroys and nulls both ad managers, stops and dismisses every
     * AdDialog, and releases the repository. onDestroy is the counterpart of the setup done in
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()

        CLog.e("WTF_0702", "onDestroy : ${this}")
        EventBus.getDefault().unregister(this)

        adController?.onActivityDestroy()
        adController?.unregisterEventBus()
        adController = null
        rectAdController?.onActivityDestroy()
        rectAdController = null

        releaseAllAdMap()
        userRepository.release()
    }

    /**
     * Every ACTION_DOWN adds one to the stored touch count, so a tap or a swipe counts once.
     * showNativeAd requires this count to be above ad_touch_limit_count, and onNewIntent resets it
     * to 0.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            ViewExtensions.increaseTouchCount()
            val touchCount = SharedPreferenceManager.getInt(ViewExtensions.TOUCH_COUNT, 0)
            CLog.v("PLZ_DEV", "DispatchTouchEvent $this : count : $touchCount")
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The coroutine runs in lifecycleScope on Dispatchers.IO, so it is cancelled when the activity
     * is destroyed. The isInitialized check lets it run before onCreate has assigned the
     * repository.
     */
    private fun fetchMemo() {
        lifecycleScope.launch(Dispatchers.IO) {
            if(this@BaseActivity2::userRepository.isInitialized) {

                mUserContent = userRepository.getUserContent()
            }
        }
    }

    /**
     * With KEY_USE_MEMO on (true when missing), the content is loaded on IO and stored as JSON
     * only when non-null, and then v runs on Main. Otherwise v runs at once on the calling thread.
     * Callers therefore cannot rely on v having run when this returns, and if the scope is
     * cancelled first, v never runs.
     */
    private fun launchWithMemo(v: () -> Unit) {
        if(SharedPreferenceManager.getBoolean(AdDialog.KEY_USE_MEMO, true)) {
            lifecycleScope.launch(Dispatchers.IO) {
                val content = userRepository.loadUserContent()
                if(content != null) {
                    SharedPreferenceManager.setString(AdDialog.KEY_MEMO_CONTENT, Gson().toJson(content))
                }
                withContext(Dispatchers.Main) {
                    v()

                }
            }
        } else {
            v()
        }
    }

    /**
     * A null adKey falls back to a fixed unit id for each type. Any type other than "reward" loads
     * the rewarded interstitial.
     */
    fun setAdmobRewardAd(type: String, adKey: String?, listener: RewardReadyListener?) {
        if(type == "reward") {
            if(adKey == null) {
                loadRAd("ca-app-pub-3940256099942544/5224354917", listener)
            } else {
                loadRAd(adKey, listener)
            }
        } else {
            if(adKey == null) {
                loadRInterstitialAd("ca-app-pub-3940256099942544/5354046379", listener)
            } else {
                loadRInterstitialAd(adKey, listener)
            }
        }

    }
    /**
     * Calls applyWindowInset on every start, then registers the screenshot observer when a trigger
     * is set. A registration error is only printed.
     */
    override fun onStart() {
        super.onStart()
        applyWindowInset()
        try {
            if(onScreenShotTrigger != null) {

                contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Glide's request manager for this activity is told to stop its requests. The observer is
     * unregistered only when the trigger is non-null, matching onStart. Errors in this block are
     * ignored.
     */
    override fun onStop() {
        super.onStop()
        CLog.d("ad stopOnPause : $this")
        try {
            Glide.with(this@BaseActivity2).onStop()
            if(onScreenShotTrigger != null) {
                contentResolver.unregisterContentObserver(contentObserver)
            }
        }catch (e: Exception) {

        }



    }
    /**
     * lastAction and lastActionTime support the one-second duplicate guard in
     * showNativeFullScreenAds.
     */
    var lastActionTime = 0L
    var lastAction = ""
    /**
     * Each resume removes the overlay view, cancels the lock-screen full-screen notification, and
     * processes a pending permission list once. It also refreshes the phone dialog, restarts the
     * usage clock, and logs an overlay result when one was requested. Finally it refreshes expired
     * app-level ads and, when flagged, runs an urgent config fetch that ends in initialize.
     */
    override fun onResume() {
        super.onResume()
        CLog.v(TAG_AD, "onResume() : $this")
        OverlayViewUtils.removeOverlay()


        //Clear Notification
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(BaseLockScreenReceiver.FULLSCREEN_NOTI_ID)

        // The extra is removed before the chain starts, so coming back from a settings screen does
        // not start the chain again. requestClassName is assigned only after runRequirePermission
        // returns, so the first request step still sees the previous value.
        intent?.getStringArrayListExtra("PERMISSION_REQUEST_LIST")?.let {
            CLog.e("111 : ${it}")
            intent.removeExtra("PERMISSION_REQUEST_LIST")
            isRunningReqPermission = runRequirePermission(it, false)
            intent?.getStringExtra("REQUEST_CLASS_NAME")?.let {
                requestClassName = it
            }
        }

        // Lets an open phone-permission dialog re-check its state after the user returns from a
        // settings screen.
        phonePermissionDialog?.updatePermissionState(true)



        startTime = System.currentTimeMillis()

        /**
         * new_overlay_permission 이벤트
         */

        if(SharedPreferenceManager.getBoolean(CommonPermissionBottomSheetDialog.KEY_OVERLAY_REQUESTED, false)) {
            // KEY_OVERLAY_REQUESTED is set by requestOverlay. The next resume logs allow or
            // disallow once and clears the flag, so a later resume logs nothing.
            if (Utils.hasOverlay(this)) {
                EventLogger.sendEventLog( "new_overlay_permission_allow")
                CLog.e("OVERLAY_ALLOW")

            } else {
                EventLogger.sendEventLog( "new_overlay_permission_disallow")
                CLog.e("OVERLAY_DISALLOW")
            }
            SharedPreferenceManager.setBoolean(CommonPermissionBottomSheetDialog.KEY_OVERLAY_REQUESTED, false)
        }


        // Refreshes expired app-level ads on every resume, whatever the rest of this method did.
        BaseApplication.refreshExpiredAds()

        /**
         * 긴급 remote config fetch
         */
        if(SharedPreferenceManager.getBoolean(Extensitons.KEY_URGENT_REMOTE_FETCH, false)) {
            // The callback re-runs initialize. Because the controllers already exist and are
            // registered, initialize rebuilds them and restarts ads when the lifecycle is at least
            // RESUMED.
            Extensitons.performUrgentRemoteConfigFetch {
                initialize()
            }
        }
    }

    /**
     * Two paths, chosen by shouldShowRequestPermissionRationale. When it is true, the app's
     * notification settings open through notiLauncher and a poll may continue the chain. When it
     * is false, a runtime request goes through TedPermission, which continues the chain on both
     * grant and deny. The caller has already removed the notification entry, so remainList holds
     * only the later steps.
     */
    fun requestNotification(remainList: ArrayList<String>, shouldBringToFront: Boolean = false) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            )
        ) {

            // The remove is a no-op when the caller already took this entry off. The next
            // remaining type is saved so notiLauncher can re-ask for it after the return.
            remainList.remove(CommonPermissionBottomSheetDialog.TYPE_NOTIFICATION)
            if(remainList.isNotEmpty()) {
                nextRequestPermission = remainList.first()
            }

            /*푸시 알림 권한 요청*/

            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            notiLauncher.launch(intent)

            // Polling runs only when a request class name is set or a current activity exists. It
            // checks once per second, up to 20 times, for about 20 seconds. Example: a grant after
            // 7 seconds ends the loop on the 8th check, and the remaining steps run on Main
            // without waiting for the user to come back. Without a grant in that window, the loop
            // just ends.
            if(requestClassName.isNotBlank() || BaseApplication2.getCurrentActivity() != null) {
                try {
                    mainAccessJob = lifecycleScope.launch(Dispatchers.IO) {
                        var count = 0
                        while (isActive && Utils.hasNotiPermission(this@BaseActivity2) == false && count < 20) {

                            CLog.d("Loop Loop")
                            delay(1000)
                            count++
                        }
                        if (Utils.hasNotiPermission(this@BaseActivity2)) {
                            withContext(Dispatchers.Main) {
                                runRequirePermission(remainList, shouldBringToFront)
                            }
                        }
                    }
                }catch (e: Exception) {

                }
            }



        } else {
            // Both outcomes continue with remainList, so a denial does not stop the later requests
            // in the chain.
            TedPermission.create()
                .setPermissions(Manifest.permission.POST_NOTIFICATIONS)
                .setPermissionListener(object : PermissionListener {
                    override fun onPermissionDenied(deniedPermissions: List<String>?) {
                        EventLogger.sendEventLog("permission_noti_denied")
                        runRequirePermission(remainList, shouldBringToFront)
                    }

                    override fun onPermissionGranted() {
                        EventLogger.sendEventLog("permission_noti_granted")
                        runRequirePermission(remainList, shouldBringToFront)
                    }
                })
                .check()
        }
    }

    /**
     * Sets the flag onResume uses to log the result, removes overlay from the list, saves the next
     * type and opens the overlay settings screen. Except on API 26 exactly,
     * ExtraPermissionActivity is started 200 ms later on top of it. A poll like the one in
     * requestNotification then waits for Settings.canDrawOverlays.
     */
    fun requestOverlay(remainList: ArrayList<String>, shouldBringToFront: Boolean = false) {
        SharedPreferenceManager.setBoolean(CommonPermissionBottomSheetDialog.KEY_OVERLAY_REQUESTED, true)

        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))

        /*다른 앱 위에 표시 권한 요청*/
        remainList.remove(CommonPermissionBottomSheetDialog.TYPE_OVERLAY)
        if(remainList.isNotEmpty()) {
            nextRequestPermission = remainList.first()
        }
        overlayLauncher.launch(intent)

        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            handler.postDelayed({

                // A package-name substring decides where CONST_ONETIME_REQUEST_DONE is written.
                // Packages without it write it here; packages with it write it in
                // overlayLauncher's result.
                if(packageName.contains("whybit") == false) {
                    SharedPreferenceManager.setBoolean(Utils.CONST_ONETIME_REQUEST_DONE, true)
                }

                val intent = Intent(this@BaseActivity2, ExtraPermissionActivity::class.java).apply {
                    putExtra("type", "permission_overlay")
                }
                startActivity(intent)

            }, 200L)
        }

        // The same 20-check, one-second poll as requestNotification. overlayLauncher cancels it
        // when the user returns from settings, so after the return the remaining list is continued
        // only if the poll had already seen the grant.
        if(requestClassName.isNotBlank() || BaseApplication2.getCurrentActivity() != null) {
            try {

                mainAccessJob = lifecycleScope.launch(Dispatchers.IO) {
                    var count = 0
                    while (isActive && Settings.canDrawOverlays(this@BaseActivity2) == false && count < 20) {

                        CLog.d("Loop Loop")
                        delay(1000)
                        count++
                    }
                    if (Settings.canDrawOverlays(this@BaseActivity2)) {
                        withContext(Dispatchers.Main) {
                            runRequirePermission(remainList, shouldBringToFront)
                        }
                    }
                }
            }catch (e: Exception) {

            }
        }

    }

    /**
     * Registered in a property initializer, which satisfies the rule that
     * registerForActivityResult must be called before the activity reaches STARTED. After logging
     * the result, it asks only for the single type in nextRequestPermission, and only if that type
     * is still missing. Example: from [notification, overlay, battery], notification is taken and
     * nextRequestPermission becomes overlay; returning without overlay access runs requestOverlay
     * with an empty list, so battery is requested only through the poll path.
     */
    val notiLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (Utils.hasNotiPermission(this)) {
            EventLogger.sendEventLog("onboarding_noti_allow")
        } else {
            EventLogger.sendEventLog("onboarding_noti_disallow")
        }


        if(nextRequestPermission == CommonPermissionBottomSheetDialog.TYPE_NOTIFICATION && Utils.hasNotiPermission(this) == false) {
            runRequirePermission(arrayListOf<String>(CommonPermissionBottomSheetDialog.TYPE_NOTIFICATION), false)
        }
        if(nextRequestPermission == CommonPermissionBottomSheetDialog.TYPE_OVERLAY && Utils.hasOverlay(this) == false) {
            runRequirePermission(arrayListOf<String>(CommonPermissionBottomSheetDialog.TYPE_OVERLAY), false)
        }


    }


    /**
     * Cancels the pending poll, whichever request started it, before any follow-up. Afterwards
     * only a missing notification permission recorded in nextRequestPermission triggers another
     * request.
     */
    val overlayLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

        if (Utils.hasOverlay(this)) {
            EventLogger.sendEventLog("onboarding_overlay_allow")
        } else {
            EventLogger.sendEventLog("onboarding_overlay_disallow")
        }
        mainAccessJob?.cancel()
        mainAccessJob = null
        if(packageName.contains("whybit")) {
            SharedPreferenceManager.setBoolean(Utils.CONST_ONETIME_REQUEST_DONE, true)
        }


        if(nextRequestPermission == CommonPermissionBottomSheetDialog.TYPE_NOTIFICATION && Utils.hasNotiPermission(this) == false) {
            runRequirePermission(arrayListOf<String>(CommonPermissionBottomSheetDialog.TYPE_NOTIFICATION), false)
        }

    }

    /**
     * FCM 토큰 확인
     */
    fun fcmTokenCheck() {
        // The token is requested asynchronously, and only the outcome is logged. A failure is
        // logged with its exception, and nothing is stored.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("DEV", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            // 토큰 값 자체는 로그에 남기지 않는다
            CLog.d("DEV", "fcm token received")
        }
    }

    /**
     * With a non-empty multiUnit list, the application is asked to show an app-open ad. An empty
     * config or list, or an exception, posts AppOpenAdEvent with code 4 so listeners can go on
     * without one. If the application is not a BaseApplication2, the method returns without
     * showing anything and without posting.
     */
    fun getOpenAD() {
        try {
            val config = openAdConfig
            if (config != null) {
                val list = config.multiUnit?.list
                if (!list.isNullOrEmpty()) {
                    try {
                        Log.d("AD_DEV", "APP OPEN AD START ")
                        val app = application as? BaseApplication2
                        app?.showAppOpenAd(this, object : BaseApplication2.OnShowAdCompleteListener {
                            override fun onShowAdComplete() {
                                Log.d("AD_DEV", "onShowAdComplete")
                            }
                        }, openAdConfig?.multiUnit)
                        return
                    } catch (e: Exception) {
                        EventBus.getDefault().post(AppOpenAdEvent("", 4))
                        e.printStackTrace()
                        return
                    }
                }
            }
            EventBus.getDefault().post(AppOpenAdEvent("", 4))
        } catch (e: Exception) {
            EventBus.getDefault().post(AppOpenAdEvent("", 4))
            Log.d("AD_DEV", "onShowAdComplete error  $e")
        }
    }

    /**
     * Reads the values Remote Config has already activated, stores them in preferences and fields,
     * and then rebuilds both ad managers. defTime starts at DEFAULT_AD_TIME and takes
     * FirebaseAdConfig.defaultAdTime when that parses. Most JSON blocks have their own try, so a
     * bad value skips only that block. An exception outside them makes remoteConfigSaved false,
     * which skips the open-ad section.
     */
    private fun initialize() {
        var defTime = DEFAULT_AD_TIME
        var remoteConfigSaved =  try {
            CLog.v("FCM", "init remote config")
            val defaultRemoteConfig = mapOf(
                "is_show_gpt" to true
            )
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance().apply {
                setDefaultsAsync(defaultRemoteConfig)
            }

            val configSettings = FirebaseRemoteConfigSettings.Builder().build()

            mFirebaseRemoteConfig?.setConfigSettingsAsync(configSettings)



            var weatherBg = if(packageName.contains("faith")) "weather_bg_resource" else "faith_weather_bg_resource"

            val remoteSuspendData = mFirebaseRemoteConfig?.getString(weatherBg)
            val weatherBgConfig = Gson().fromJson(remoteSuspendData, WeatherBGConfig::class.java)


            /**
             * box service 사용 설정
             */
            val boxConfigData = mFirebaseRemoteConfig?.getString("box_configure")
            // A missing or malformed value makes Gson return null or throw. In both cases the
            // catch leaves the two box preferences as they were.
            try {
                val m = Gson().fromJson(boxConfigData, BoxConfig::class.java)
                SharedPreferenceManager.setBoolean(BoxConfig.KEY_BOX_ENABLE, m.isEnable)
                SharedPreferenceManager.setString(BoxConfig.KEY_BOX_DATA, m.data)
            }catch (e: Exception) {
            }

            val newDeliveryConfigStr = mFirebaseRemoteConfig?.getString("delivery_configure")
            CLog.e("FETCH RC SETTINGS :: ${newDeliveryConfigStr}")
            // An empty string skips parsing, so the previous delivery preferences stay in force.
            if(newDeliveryConfigStr?.isNotEmpty() == true) {

                try {
                    Gson().fromJson(newDeliveryConfigStr, DeliveryConfig::class.java).let {

                        SharedPreferenceManager.setString("delivery_queue", it.queue)

                        SharedPreferenceManager.setBoolean("delivery_queue_enable", it.isQueueEnable)
                        SharedPreferenceManager.setString("new_delivery_configure", it.newDeliveryConfigure)

                    }
                }catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            val overlayConfigStr = mFirebaseRemoteConfig?.getString("overlay_configure")
            CLog.e("FETCH RC SETTINGS :: ${overlayConfigStr}")
            // The same rule as delivery: an empty or malformed overlay value keeps
            // SPECIFIC_OS_NOT_SHOW_AD and OVERLAY_POPUP_REPEAT unchanged.
            if(overlayConfigStr?.isNotEmpty() == true) {

                try {
                    Gson().fromJson(overlayConfigStr, OverlayConfig::class.java).let {
                        SharedPreferenceManager.setBoolean("SPECIFIC_OS_NOT_SHOW_AD", it.isSpecificOsNotShowAd)
                        SharedPreferenceManager.setInt("OVERLAY_POPUP_REPEAT", it.popupRepeat)


                    }
                }catch (e: Exception) {
                    e.printStackTrace()
                }

            }



            // The key is the full package name with dots turned into underscores. Example: package
            // a.b.c reads the key a_b_c.
            var configName = BaseApplication2.getAppContext().packageName.replace(".", "_")
            val remote1 = mFirebaseRemoteConfig?.getString(configName)
            CLog.d(remote1.toString())

            val config = Gson().fromJson(remote1, FirebaseAdConfig::class.java)
            // When the parse yields null, only defTime is reset. The version fields, preAdModel
            // and the history flag keep their earlier values.
            if (config != null) {
                defTime = config.defaultAdTime
                crrAppVersion = config.currentAppVersion
                emergencyAppVersion = config.emergencyAppVersion
                preAdModel = config.keysetModel
                BaseApplication2.flagWriteHistory = config.writeHistory
                Log.d("AD_DEV_AD", "FLAG_WRITE_HISTORY :: ${config.writeHistory}")
            } else {
                defTime = DEFAULT_AD_TIME
            }

            try {
                mFirebaseRemoteConfig?.let {


                    val adConfigureStr = it.getString("ad_configure") ?: return@let
                    try {
                        val obj = JSONObject(adConfigureStr);

                        obj.optLong("ad_refresh_time")

                        // optBoolean, optInt and optLong return the given default for a missing
                        // key, and that default is written. A key dropped from ad_configure
                        // therefore resets its preference to the default rather than keeping the
                        // old value.
                        SharedPreferenceManager.setBoolean("native_admob_video_mute", obj.optBoolean("native_admob_video_mute", true))

                        SharedPreferenceManager.setBoolean("active_preload", obj.optBoolean("active_preload", true))
                        SharedPreferenceManager.setBoolean("install_ad_day_off", obj.optBoolean("install_ad_day_off", true))

                        SharedPreferenceManager.setInt("adfull_block_hour", obj.optInt("adfull_block_hour", 0))

                        SharedPreferenceManager.setLong("adpopcorn_timeout", obj.optLong("adpopcorn_timeout", 2000L))

                        SharedPreferenceManager.setBoolean("top_cache_enable", obj.optBoolean("top_cache_enable", false))

                        SharedPreferenceManager.setBoolean("adpopcorn_destroy", obj.optBoolean("adpopcorn_destroy", false))

                        SharedPreferenceManager.setBoolean("admob_full_at_first", obj.optBoolean("admob_full_at_first", true))

                        // The banner refresh timer restarts only when the term changed and
                        // KEY_APP_AD metadata exists. The new term is stored only in that case, so
                        // without metadata the comparison repeats on every initialize. Example:
                        // stored 60, remote 30, metadata present gives 30 stored and
                        // BannerIdHandler restarted with that metadata.
                        var cmsUpTerm = SharedPreferenceManager.getInt("cms_update_term", 60)
                        var newCmsUpTerm = obj.optInt("cms_update_term", 60)
                        if(cmsUpTerm != newCmsUpTerm) {
                            CLog.v("DEV_HH", "cms_update_term :: ${obj.optInt("cms_update_term", 1)}")


                            val jsonMeta = SharedPreferenceManager.getString("KEY_APP_AD", null)
                            if(jsonMeta != null) {
                                SharedPreferenceManager.setInt("cms_update_term", newCmsUpTerm)

                                CLog.v("DEV_HH", "Key Ad : $jsonMeta")

                                BannerIdHandler.getInstance().stopRefreshTimer()
                                BannerIdHandler.getInstance().startAdRefresh(jsonMeta)
                            }

                        }

                        /** rect 광고 refresh 주기 갱신 */
                        cmsUpTerm = SharedPreferenceManager.getInt("cms_rect_update_term", 24 * 60)
                        newCmsUpTerm = obj.optInt("cms_rect_update_term", 24 * 60)
                        if(cmsUpTerm != newCmsUpTerm) {
                            CLog.v("DEV_HH", "cms_rect_update_term :: ${obj.optInt("cms_rect_update_term", 1)}")


                            val jsonMeta = SharedPreferenceManager.getString("KEY_APP_AD", null)
                            if(jsonMeta != null) {
                                SharedPreferenceManager.setInt("cms_rect_update_term", newCmsUpTerm)

                                CLog.v("DEV_HH", "Key Ad : $jsonMeta")

                                RectAdIdHandler.getInstance().stopRefreshTimer()
                                RectAdIdHandler.getInstance().startAdRefresh(jsonMeta)
                            }

                        }

                        // Both limits default to 0. In showNativeAd a time limit of 0 always
                        // passes, and a touch limit of 0 still needs at least one counted touch.
                        SharedPreferenceManager.setInt("ad_touch_limit_count", obj.optInt("ad_touch_limit_count", 0))
                        SharedPreferenceManager.setInt("ad_time_limit_seconds", obj.optInt("ad_time_limit_seconds", 0))


                    } catch (e: Exception) {

                    }
                }
            } catch (e: Exception) {
            }
            // Reached even when inner blocks failed and were caught. Only an exception outside
            // those blocks produces false.
            true

        } catch (e: Exception) {
            defTime = DEFAULT_AD_TIME
            false
        }


        if(remoteConfigSaved) {
            try {

                // The prefix is the last package segment with every '2' removed. Example: x.y.app2
                // gives app, so the keys read are app_open_ad, app_extra_open_ad,
                // app_extra2_open_ad and app plus BaseApplication.adConfigSuffix.
                val oadPackage =
                    BaseApplication2.getAppContext().packageName.split(".").last()
                        .replace("2", "")
                var oadc = "${oadPackage}_open_ad"

                // mFirebaseRemoteConfig is non-null here, because remoteConfigSaved is true only
                // after the assignment at the top of the first try.
                val openAdConfigure = mFirebaseRemoteConfig!!.getString(oadc)
                CLog.d("openad_dev", "openAdConfigure    ${openAdConfigure.length}")
                CLog.d("AD_DEV_R_AD", "openAdConfigure    ${openAdConfigure}")

                val adConfig = Gson().fromJson(openAdConfigure, FirebaseOpenAdConfig::class.java)
                // Assigned even when the parse returns null, which turns off every action-based
                // full-screen ad until a later initialize parses a value.
                openAdConfig = adConfig
                adConfig?.let  {
                    // The Android Go compatibility flag is written only when it differs from the
                    // stored value, which falls back to BaseApplication2.compatibleAndroidGo.
                    val compatibleCode = SharedPreferenceManager.getBoolean("compatible_android_go", BaseApplication2.compatibleAndroidGo)
                    if(compatibleCode != it.compatibleAndroidGo) {
                        SharedPreferenceManager.setBoolean("compatible_android_go", it.compatibleAndroidGo)
                    }


                    /* 가로형 광고 Only 설정 */
                    SharedPreferenceManager.setBoolean("only_rectangle", it.onlyRectangle)
                    SharedPreferenceManager.setBoolean("show_weather_delivery", it.showWeather)
                    EventBus.getDefault().post(OpenAdReadyEvent(it))
                }

                openAdConfig?.let {
                        it.interstitionNativeAd?.let {
                            it.keyset?.forEach { key, value ->
                            }
                        }
                }


                // When openAdConfig is null this throws. The catch then skips the extra and native
                // config updates below, and those keep their earlier values.
                openAdConfig!!.multiUnit?.let {
                    alwaysOpen = it.alwaysOpen
                }

                //Extra Ad 설정
                oadc = "${oadPackage}_extra_open_ad"

                val extraOpenAdConfigure = mFirebaseRemoteConfig?.getString(oadc)
                extraOpenAdConfigure?.let {
                    extraOpenAdConfig = Gson().fromJson(extraOpenAdConfigure, ExtraOpenAdConfg::class.java)
                }



                extraOpenAdConfig?.apply {
                    adList?.forEach {
                    }

                }

                //Extra2 Ad 설정
                oadc = "${oadPackage}_extra2_open_ad"

                val extra2OpenAdConfigure = mFirebaseRemoteConfig?.getString(oadc)
                extra2OpenAdConfigure?.let {
                    extra2OpenAdConfig = Gson().fromJson(extra2OpenAdConfigure, ExtraOpenAdConfg::class.java)
                }


                extra2OpenAdConfig?.apply {
                    adList?.forEach {
                    }

                }


                //Native Ad Config
                mFirebaseRemoteConfig?.let {
                    // The native config key is the prefix plus BaseApplication.adConfigSuffix. Its
                    // refresh time is stored under BaseApplication.nativeRefreshKey, and
                    // BaseApplication.defaultRefreshTime is used when the config or its value is
                    // null.
                    oadc = "${oadPackage}${BaseApplication.adConfigSuffix}"

                    val nativeFullAdConfigure = it.getString(oadc)

                    nativeFullAdConfigure?.let {
                        nativeFullAdConfig = Gson().fromJson(
                            nativeFullAdConfigure,
                            NativeFullAdConfig::class.java
                        )

                        SharedPreferenceManager.setInt(BaseApplication.nativeRefreshKey, nativeFullAdConfig?.adRefreshTime ?:
                        BaseApplication.defaultRefreshTime)
                    }

                }



            }catch (e: Exception) {
                // Only defTime is reset. Fields assigned before the failure keep their new values.
                defTime = DEFAULT_AD_TIME
            }


        }


        // Controllers are built after the config is read so defTime and preAdModel apply. Every
        // initialize call creates fresh ones and releases the previous ones.
        val hadAdControllers = adController?.let { EventBus.getDefault().isRegistered(it) } == true
        // hadAdControllers, computed just above, is true only when the old banner manager exists
        // and is still registered with EventBus. The first call from onCreate sees false, so ads
        // are not started there.
        adController?.onActivityDestroy()
        adController?.unregisterEventBus()
        rectAdController?.onActivityDestroy()
        // lastUpdateTime, currentBadTouch, keysetModel and defaultDurationMs are set before
        // initRemoteConfig runs, so it sees this run's defTime and preAdModel.
        adController = BannerManager().apply {
            lastUpdateTime = System.currentTimeMillis()
            currentBadTouch = null
            keysetModel = preAdModel
            defaultDurationMs = defTime
            initRemoteConfig(this@BaseActivity2)
        }

        // Default ad settings are parsed only when the string is non-empty. Otherwise adSettings
        // keeps whatever the new manager starts with.
        val adDefault = mFirebaseRemoteConfig?.getString("default_ad_setting")
        adDefault?.let {
            adController?.apply {
                CLog.d("AD_DEV_DEFAULT", "DATA :: \n" + adDefault)

                if (it.isNotEmpty()) {
                    adSettings = Gson().fromJson(adDefault, DefaultAdSettings::class.java)
                }
            }
        }


        /* gpt 광고 노출 설정 */
        mFirebaseRemoteConfig?.let {
            // When the remote value lacks is_show_gpt, the default of true registered at the top
            // of initialize is what gets stored.
            SharedPreferenceManager.setBoolean("is_show_gpt", it.getBoolean("is_show_gpt"))
        }


        // The rect manager is built the same way as the banner manager, after the same config
        // reads, so both share defTime and preAdModel.
        rectAdController = RectAdManager().apply {
            lastUpdateTime = System.currentTimeMillis()
            currentBadTouch = null
            keysetModel = preAdModel
            defaultDurationMs = defTime
            initRemoteConfig(this@BaseActivity2)
        }

        // Ads restart only when registered controllers were replaced while the activity is at
        // least RESUMED. This covers the urgent-fetch path and a call from preloadMultiAd.
        if (hadAdControllers && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            startAds()
        }

    }

    /**
     * Clears the vertical constraints of both views and rebuilds them: the banner is pinned to the
     * parent's bottom, and the content runs from the parent's top to the banner's top. Horizontal
     * constraints are left alone. Both ids must be children of rootView. Any Throwable is only
     * printed, so the layout is left as it was.
     */
    fun doBottomBanner(rootView: ConstraintLayout, bannerId: Int, contentId: Int) {

        try {
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootView)

            constraintSet.clear(bannerId, ConstraintSet.TOP)
            constraintSet.clear(bannerId, ConstraintSet.BOTTOM)
            constraintSet.clear(contentId, ConstraintSet.TOP)
            constraintSet.clear(contentId, ConstraintSet.BOTTOM)

            constraintSet.connect(bannerId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(contentId, ConstraintSet.BOTTOM, bannerId, ConstraintSet.TOP)
            constraintSet.connect(contentId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.applyTo(rootView)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }


    /**
     * force skips the config. Otherwise only banner_location "bottom" in ad_configure moves the
     * banner. The default "top" and malformed JSON leave the layout unchanged, and nothing here
     * moves a banner back to the top.
     */
    fun updateBannerBottom(rootView: ConstraintLayout, bannerId: Int, contentId: Int, force: Boolean = false) {
        if(force) {
            doBottomBanner(rootView, bannerId, contentId)
        } else {
            val locaton = mFirebaseRemoteConfig?.getString("ad_configure")
            locaton?.let {
                try {
                    val obj = JSONObject(locaton)
                    if(obj.optString("banner_location", "top") == "bottom") {
                        doBottomBanner(rootView, bannerId, contentId)
                    }
                }catch (e: Throwable) {
                }
            }
        }

    }

    /**
     * Pauses both ad managers and then adds this visit's time to today's total. The span from the
     * last resume to now is credited to the day of the pause, even when it crosses midnight.
     */
    override fun onPause() {
        super.onPause()
        CLog.d("ad Pause")
        adController?.onActivityPause()
        rectAdController?.onActivityPause()
        adReleaseJob = lifecycleScope.launch(Dispatchers.IO) {
        }

        // Example: a resume followed by a pause five minutes later adds 300000 ms to dt:<today>.
        // On the first pause of a new day, while today's total is still 0, yesterday's total is
        // logged in whole minutes: 5430000 ms gives 5430 s, then 90.5, logged as 90.
        if (startTime != 0L) {
            val usingTime = System.currentTimeMillis() - startTime
            val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val cal = Calendar.getInstance()
            val today = dateFormat.format(cal.time)
            cal.add(Calendar.DATE, -1)
            val prevDay = dateFormat.format(cal.time)

            var todayUsingTime = SharedPreferenceManager.getLong("dt:$today", 0L)

            //전날 사용 시간을 날 바뀔 때 기록
            if (todayUsingTime == 0L) {
                val prevDayUsingTime = SharedPreferenceManager.getLong("dt:$prevDay", 0L)
                if (prevDayUsingTime != 0L) {
                    val usingTimeMin = (prevDayUsingTime / 1000 / 60).toInt()
                    CLog.i("전날 이용 시간 : $usingTimeMin")
                    EventLogger.sendAddEventLog("PREV_MIN_DT", usingTimeMin)
                }
            }

            todayUsingTime += usingTime
            CLog.i("오늘 누적 이용시간 : " + todayUsingTime / 1000)
            SharedPreferenceManager.setLong("dt:$today", todayUsingTime)



        }



    }

    /**
     * Each dialog is force-stopped. Only dialogs currently added are destroyed and dismissed with
     * state loss allowed. Entries are removed through the iterator so the map can change during
     * the loop. An exception ends the loop and leaves the remaining entries in the map.
     */
    fun releaseAllAdMap() {
        try {



            val iterator: MutableIterator<MutableMap.MutableEntry<String, AdDialog>> = adDialogMap.entries.iterator()

            while (iterator.hasNext()) {
                val entry: MutableMap.MutableEntry<String, AdDialog> = iterator.next()
                val adDialog = entry.value
                adDialog.forceStop()

                if(adDialog.isAdded) {
                    adDialog.destroy()
                    adDialog.dismissAllowingStateLoss()
                }

                iterator.remove()
            }


        }catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only drops the map entry, without stopping or dismissing the dialog. This lets
     * showInterstitialAdInstant and loadInterstitialAd create a new dialog for that action.
     */
    fun releaseAd(action: String) {
        adDialogMap.remove(action)
    }

    /**
     * setIntent is not called, so getIntent in onResume still returns the old intent. A permission
     * list in the new intent is therefore handled here directly. The touch count is incremented
     * and then set to 0 further down, so the count ends at 0.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        ViewExtensions.increaseTouchCount()
        CLog.v("DEV_0709", "onNewIntent : ${intent.getStringExtra("REQUEST_CLASS_NAME")}")

        intent.getStringArrayListExtra("PERMISSION_REQUEST_LIST")?.let {
            CLog.e("111 : $it")
            intent.removeExtra("PERMISSION_REQUEST_LIST")

            isRunningReqPermission = runRequirePermission(it, false)
            intent.getStringExtra("REQUEST_CLASS_NAME")?.let {
                requestClassName = it
            }
        }
        // Dismisses every app-level ad before the touch count is reset and the memo is reloaded.
        BaseApplication.dismissAllAds()
        SharedPreferenceManager.setInt(ViewExtensions.TOUCH_COUNT, 0)

        fetchMemo()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the system trim level to Glide so its caches shrink to match.
        Glide.get(this).trimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Clears Glide's memory cache completely when the system reports low memory.
        Glide.get(this).clearMemory()
    }


    /**
     * Builds the ordered list: notification, overlay and battery, each only when requested and
     * still missing. Battery optimization is checked only when requested. When the stored first
     * request is overlay and both other types are present, those two swap places. Example: both
     * missing with overlay first gives [OVERLAY, NOTIFICATION]. Battery, when present, is always
     * last.
     */
    fun permissionListUp(
        requestNoti: Boolean,
        requestOverlayPermission: Boolean,
        requestBattery: Boolean
    ): ArrayList<String> {
        val permissionList = arrayListOf<String>()
        if (Utils.hasNotiPermission(this).not() && requestNoti) {
            permissionList.add(CommonPermissionBottomSheetDialog.TYPE_NOTIFICATION)
        }

        if (Utils.hasOverlay(this).not() && requestOverlayPermission) {
            permissionList.add(CommonPermissionBottomSheetDialog.TYPE_OVERLAY)
        }

        if (requestBattery) {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            val ignoringBatteryOptimization = pm.isIgnoringBatteryOptimizations(packageName)
            if (ignoringBatteryOptimization.not()) {
                permissionList.add(CommonPermissionBottomSheetDialog.TYPE_BATTERY)
            }
        }
        val firstPermissionRequest =
            SharedPreferenceManager.getString(CommonPermissionBottomSheetDialog.KEY_FIRST_PERMISSION_REQUEST, "")
        if (firstPermissionRequest == CommonPermissionBottomSheetDialog.FIRST_REQUEST_OVERLAY) {
            val indexNoti = permissionList.indexOf(CommonPermissionBottomSheetDialog.TYPE_NOTIFICATION)
            val indexOverlay = permissionList.indexOf(CommonPermissionBottomSheetDialog.TYPE_OVERLAY)
            if (indexNoti >= 0 && indexOverlay >= 0) {
                Collections.swap(
                    permissionList,
                    permissionList.indexOf(CommonPermissionBottomSheetDialog.TYPE_NOTIFICATION),
                    permissionList.indexOf(CommonPermissionBottomSheetDialog.TYPE_OVERLAY)
                )
            }
        } else if (firstPermissionRequest == CommonPermissionBottomSheetDialog.FIRST_REQUEST_NOTIFICATION) {

        }
        return permissionList
    }

    /**
     * Set by startPermissionRequest and by the intent path. A non-blank value lets the request
     * methods start their polling.
     */
    var requestClassName: String = ""
    fun startPermissionRequest(
        className: String,
        requestNoti: Boolean = true,
        requestOverlayPermission: Boolean = true,
        requestBattery: Boolean = false,
        shouldBringToFront: Boolean = false,
        fromRestrictMode: Boolean = false
    ) {
        // Example: fromRestrictMode true with the defaults drops notification, forces overlay and
        // bring-to-front, and keeps battery as passed, so the list is at most [OVERLAY, BATTERY].
        requestClassName = className
        // The restrict banner stands for the missing overlay access: from it only that is asked.
        runRequirePermission(permissionListUp(requestNoti && !fromRestrictMode, requestOverlayPermission || fromRestrictMode, requestBattery), shouldBringToFront || fromRestrictMode)
    }

    /**
     * Takes the head off the caller's list, so the list shrinks for every later step, and
     * dispatches on its type. It returns true whenever the list was non-empty, even when the step
     * threw; the exception goes to Crashlytics. The battery step and any unknown type do not
     * continue with the entries left behind them.
     */
    fun runRequirePermission(intentList: ArrayList<String>, shouldBringToFront: Boolean = false): Boolean {
        if (intentList.isEmpty() == false) {
            try {
                val e = intentList.first()
                intentList.remove(e)
                when {
                    e == CommonPermissionBottomSheetDialog.TYPE_NOTIFICATION -> {
                        requestNotification(intentList, shouldBringToFront)
                    }

                    e == CommonPermissionBottomSheetDialog.TYPE_OVERLAY -> {
                        requestOverlay(intentList, shouldBringToFront)
                    }

                    e == CommonPermissionBottomSheetDialog.TYPE_BATTERY -> {
                        val intent = Intent()
                        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                        intent.data = Uri.parse("package:" + packageName)
                        startActivity(intent)
                    }

                    else -> {}
                }
            }catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            return true
        } else {
            return false
        }
    }

    /**
     * Taken from FirebaseAdConfig.keysetModel and passed to both ad managers when they are built.
     */
    var preAdModel: AdData.KeysetModel? = null

    var mLockDialog: BaseDialog? = null
    /**
     * The dialog is kept in mLockDialog so that showOverScreenPermission can dismiss it. Any
     * failure to create or show it is ignored.
     */
    fun showUseLockScreenPopup(listener: BaseDialog.Listener1Button) {
        try {
            mLockDialog = DialogUseLockScreenDrawOverlay(this, R.string.dialog_ask_use_app_ver_10, R.string.goto_setting, true, listener)
            mLockDialog!!.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Forwards to the six-parameter overload with repeatAnimation set to null.
     */
    private fun showNativeFullScreenAds(listener: AdDialog.OnAdListener?, action: String, animation: Int? = null, text: String? = null, isMultiAd: Boolean = false) {

        showNativeFullScreenAds(listener, action, animation, null, text, isMultiAd)
    }

    /**
     * Shows a dialog that was loaded earlier from adDialogMap. A null action or a missing entry
     * reports onFail. When event_list is null or lacks the action, nothing is shown and the
     * listener is not called. Animation and text are stored only when the dialog already has an
     * arguments bundle.
     */
    fun showInterstitialAd(listener: AdDialog.OnAdListener?, action: String?, animation: Int? = null, text: String? = null) {
        CLog.d("DEV_LOG", "showInterstitialAd111")

        if (action == null) {
            CLog.e("DEV_LOG", "showInterstitialAd777")
            listener?.onFail()
            return
        }
        CLog.d("DEV_LOG", "showInterstitialAd222 : $action")

        val dialog = adDialogMap.get(action)

        if(dialog == null) {
            CLog.e("DEV_LOG", "showInterstitialAd666")

            listener?.onFail()
            return
        }
        CLog.d("DEV_LOG", "showInterstitialAd33 : $dialog")
        try {
            val eventList = openAdConfig?.interstitionNativeAd?.event_list
            if (eventList != null) {
                if (eventList.split(",").contains(action)) {
                    if (animation != null) {
                        dialog.arguments?.apply {
                            putInt("animation", animation)
                        }
                    }
                    if (text != null) {
                        dialog.arguments?.apply {
                            putString("text", text)
                        }
                    }
                    dialog.show(supportFragmentManager, "ADMOB_NATIVE", listener)
                } else {
                    CLog.d("DEV_LOG", "showInterstitialAd444")
                }
            }

        } catch (e: Exception) {
            CLog.e("DEV_LOG", "showInterstitialAd555")

            listener?.onFail()
        }


    }

    /**
     * Reloaded from preferences on every showNativeAd call, and also read by the condition log.
     */
    var adLimitCount = 0

    /**
     * 설치 후 경과시간, 터치 수, 마지막 광고 후 경과시간 조건을 모두 충족할 때만 전면광고 표시
     */
    fun showNativeAd(action: String, rawRes: Int? = null, repeatRes: Int? = null, message: String? = null, isMultiAd: Boolean = false,
                     forceShow: Boolean = false, showImmediately: Boolean = false, onAdLoaded: (() -> Unit)? = null,
                     showAd: (() -> Unit)? = null, afterWork: (String?) -> Unit = { if (it == null) showAd?.invoke() }) {
        // === adfull_block_hour: 설치 후 N시간 이내 전면광고 차단 ===
        val blockHours = SharedPreferenceManager.getInt("adfull_block_hour", 0)
        // Checked before forceShow and showImmediately, so it blocks forced ads too. Hours use
        // integer division: 5 h 59 min counts as 5, which is below a block of 24, so afterWork
        // gets null. If the package info lookup fails, the check is skipped and the other gates
        // decide.
        if (blockHours > 0) {
            try {
                val installTime = packageManager.getPackageInfo(packageName, 0).firstInstallTime
                val elapsedHours = (System.currentTimeMillis() - installTime) / 3_600_000
                if (elapsedHours < blockHours) {
                    CLog.d("showNativeAd", "blocked by adfull_block_hour: ${elapsedHours}h < ${blockHours}h")
                    afterWork(null)
                    return
                }
            } catch (e: Exception) {
                CLog.e("showNativeAd", "adfull_block_hour check failed")
            }
        }

        val touchCount = SharedPreferenceManager.getInt(ViewExtensions.TOUCH_COUNT, 0)
        adLimitCount = SharedPreferenceManager.getInt("ad_touch_limit_count", 0)
        val timeLimitSeconds = SharedPreferenceManager.getInt("ad_time_limit_seconds", 0)
        val lastAdShownTime = SharedPreferenceManager.getLong(ViewExtensions.LAST_AD_SHOWN_TIME, 0L)

        // 경과시간 (밀리초→초 변환)
        val elapsedSeconds = if (lastAdShownTime > 0L) {
            (System.currentTimeMillis() - lastAdShownTime) / 1000
        } else {
            Long.MAX_VALUE  // 첫 광고는 항상 허용
        }
        // Example: with a 30 s limit, an ad shown 30 s ago fails the check because 30 is not above
        // 30, while 31 s passes. A limit of 0 or less always passes.
        val timeConditionMet = (timeLimitSeconds <= 0 || elapsedSeconds > timeLimitSeconds)

        // Any action containing "gpt" uses the multi-ad path whatever isMultiAd says.
        val realUseMultiAd = if (action.contains("gpt")) true else isMultiAd

        // Used only in the log. Example: limit 3 and count 1 gives 3, the touches still needed to
        // reach a count of 4.
        val remainTouch = adLimitCount - touchCount + 1
        val remainSeconds = if (timeLimitSeconds > 0 && lastAdShownTime > 0L) {
            timeLimitSeconds - elapsedSeconds
        } else {
            0L
        }
        CLog.w("DEV_25",
            "광고조건] touch=" + touchCount + "/" + adLimitCount + "("
                    + (if (remainTouch > 0) "${remainTouch}번 더 필요" else "충족") + "), time=" + elapsedSeconds + "s/" + timeLimitSeconds + "s("
                    + (if (remainSeconds > 0L) "${remainSeconds}초 뒤 가능" else "충족") + ")")

        // Both gates must hold, unless the caller forces the ad (forceShow / showImmediately).
        // Touches must be strictly above the limit, so a limit of 3 needs a
        // fourth ACTION_DOWN. Elapsed time must be strictly above the time limit. afterWork
        // receives the placeId on load and null on every other outcome; showAd runs on the null.
        if (forceShow || showImmediately || (touchCount > adLimitCount && timeConditionMet)) {
            // showNativeFullScreenAds can also return without calling this listener: on a repeated
            // action within one second, in showInterstitialAd when the action is outside
            // event_list, or on the instant path when a dialog for the action exists. In those
            // cases afterWork never runs.
            showNativeFullScreenAds(object : AdDialog.OnAdListener {
                override fun onLoaded(placeId: String) {
                    onAdLoaded?.invoke()
                    afterWork(placeId)
                }

                override fun onFail() {
                    afterWork(null)
                }

                override fun onNotLoaded() {
                    afterWork(null)
                }

                override fun onDismiss() {
                    afterWork(null)
                }
            }, action, rawRes, repeatRes, message, realUseMultiAd)
        } else {
            // 두 조건 중 하나라도 미충족 → 광고 없이 즉시 진행
            afterWork(null)
        }
    }

    /**
     * Drops a repeat of the same action within 1000 ms without calling the listener. With preload
     * on, the action needs a place in event_list and a keyset entry with isShow true. Then the
     * native config chooses BaseApplication.showAd or a preloaded dialog; otherwise onDismiss is
     * reported. With preload off, a dialog is created and shown on demand.
     */
    private fun showNativeFullScreenAds(listener: AdDialog.OnAdListener?, action: String, animation: Int? = null, repeatAnimation: Int? = null, text: String? = null, isMultiAd: Boolean = false) {
        /*중복 터치 제어*/
        if(action == lastAction && (System.currentTimeMillis() - lastActionTime < 1000)) {
            CLog.w("Duplicate Deny")
            EventLogger.sendEventLog("Duplicate_RequestAd_Deny_${action}")
            return
        }

        lastAction = action
        lastActionTime = System.currentTimeMillis()
        if(isPreload()) {

            // Both conditions must hold: the action appears in the comma-separated event_list, and
            // its keyset entry has isShow true.
            if(openAdConfig?.interstitionNativeAd?.event_list?.split(",")?.contains(action) == true &&
                openAdConfig?.interstitionNativeAd?.keyset?.get(action)?.isShow == true ) {

                if(nativeFullAdConfig?.isEnable == true) {
                    if (nativeFullAdConfig?.isEnableMultipleAppAd == true) {
                        CLog.d("NATIVE_DEV_0528", "showNativeAd : $isMultiAd")

                        // In multi mode the action becomes the ad key only when isMultiAd is true;
                        // otherwise the empty key is used, as in single mode.
                        BaseApplication.showAd(
                            supportFragmentManager,
                            if(isMultiAd) action else "",
                            object : AdDialog.OnAdListener {
                                override fun onLoaded(placeId: String) {
                                    listener?.onLoaded(placeId)
                                }

                                override fun onFail() {
                                    listener?.onFail()
                                }

                                override fun onNotLoaded() {
                                    listener?.onNotLoaded()
                                }

                                override fun onDismiss() {
                                    listener?.onDismiss()
                                }
                            }
                        )

                    } else {

                        BaseApplication.showAd(
                            supportFragmentManager,
                            "",
                            object : AdDialog.OnAdListener {
                                override fun onLoaded(placeId: String) {
                                    listener?.onLoaded(placeId)
                                }

                                override fun onFail() {
                                    listener?.onFail()
                                }

                                override fun onNotLoaded() {
                                    listener?.onNotLoaded()
                                }

                                override fun onDismiss() {
                                    listener?.onDismiss()
                                }
                            }
                        )
                    }
                    return
                }
                CLog.d("NATIVE_DEV_0528", "showNativeAd ")
                showInterstitialAd(listener, action, animation, text)
                return
            }
            // An action that is not configured reports onDismiss rather than onFail, so callers go
            // on as if an ad had closed.
            listener?.onDismiss()


        } else {
            // The animation arguments choose the overload. A null text is passed as an empty
            // string.
            if(animation == null) {
                showInterstitialAdInstant(listener, action)
            } else {
                if(repeatAnimation != null) {
                    showInterstitialAdInstant(listener, action, animation, repeatAnimation, text?:"")
                } else {
                    showInterstitialAdInstant(listener, action, animation, text?:"")
                }
            }

        }
    }

    /**
     * Delegates to the deprecated overload with isDelivery set to false.
     */
    fun showInterstitialAdInstant(listener: AdDialog.OnAdListener?, action: String) {
        showInterstitialAdInstant(listener, action, false)
    }

    /**
     * An existing entry for the action returns without any callback. On Android Go,
     * SPECIFIC_OS_NOT_SHOW_AD (true when missing) reports onFail. The dialog is created inside
     * launchWithMemo, so it may appear only after the memo load, and its map entry is added before
     * show is called.
     */
    fun showInterstitialAdInstant(listener: AdDialog.OnAdListener?, action: String, animation: Int, text: String = "") {
        CLog.e("NativeAdmob :: ${adDialogMap.containsKey(action)}, action, size : ${adDialogMap.size}")

        if(adDialogMap.containsKey(action))                 return
        if(Utils.checkAndroidGo() && SharedPreferenceManager.getBoolean("SPECIFIC_OS_NOT_SHOW_AD", true)) {
            listener?.onFail()
            return
        }

        launchWithMemo {
            if(openAdConfig?.interstitionNativeAd?.event_list?.split(",")?.contains(action) == true) {
                CLog.d("AD_DEV_NT_AD", "ACTION CONTAIN? $action")
                openAdConfig?.interstitionNativeAd?.keyset?.get(action)?.let {

                    var dialog = AdDialog.newInstanceWithAnimation(action, animation, text)
                    adDialogMap.put(action, dialog)
                    dialog.show(it, supportFragmentManager, "ADMOB_NATIVE", listener)

                } ?: run {
                    listener?.onFail()
                }
            }  else {
                listener?.onFail()
            }
        }
    }

    /**
     * The same guards and flow as the other instant overloads, but the dialog is built with the
     * isDelivery flag instead of animation arguments.
     */
    @Deprecated("")
    fun showInterstitialAdInstant(listener: AdDialog.OnAdListener?, action: String, isDelivery: Boolean = false) {
        CLog.e("NativeAdmob :: ${adDialogMap.containsKey(action)}, action, size : ${adDialogMap.size}")

        if(adDialogMap.containsKey(action))                 return


        if(Utils.checkAndroidGo() && SharedPreferenceManager.getBoolean("SPECIFIC_OS_NOT_SHOW_AD", true)) {
            listener?.onFail()
            return
        }

        launchWithMemo {
            if(openAdConfig?.interstitionNativeAd?.event_list?.split(",")?.contains(action) == true) {
                CLog.d("AD_DEV_NT_AD", "ACTION CONTAIN? $action")
                openAdConfig?.interstitionNativeAd?.keyset?.get(action)?.let {

                    var dialog = AdDialog.newInstance(action, isDelivery)
                    adDialogMap.put(action, dialog)
                    dialog.show(it, supportFragmentManager, "ADMOB_NATIVE", listener)

                } ?: run {
                    listener?.onFail()
                }
            }  else {
                listener?.onFail()
            }
        }
    }

    /**
     * The same flow, with a dialog built from a first animation, a repeating animation and text.
     */
    fun showInterstitialAdInstant(listener: AdDialog.OnAdListener?, action: String, preAnimation: Int, repeatAnimation: Int, text: String) {
        CLog.e("NativeAdmob :: ${adDialogMap.containsKey(action)}, action, size : ${adDialogMap.size}")


        if(adDialogMap.containsKey(action))                 return
        if(Utils.checkAndroidGo() && SharedPreferenceManager.getBoolean("SPECIFIC_OS_NOT_SHOW_AD", true)) {
            listener?.onFail()
            return
        }
        launchWithMemo {
            if(openAdConfig?.interstitionNativeAd?.event_list?.split(",")?.contains(action) == true) {
                CLog.d("AD_DEV_NT_AD", "ACTION CONTAIN? $action")
                openAdConfig?.interstitionNativeAd?.keyset?.get(action)?.let {

                    var dialog = AdDialog.newInstanceWithRepeat(action, preAnimation, repeatAnimation, text)
                    adDialogMap.put(action, dialog)
                    dialog.show(it, supportFragmentManager, "ADMOB_NATIVE", listener)

                } ?: run {
                    listener?.onFail()
                }
            }  else {
                listener?.onFail()
            }
        }

    }

    /**
     * Builds the candidate list in order: the action's own keyset, only when it has isShow true
     * and type "admob", then every entry of each enabled extra config. Example: one admob entry
     * plus an extra config with two entries gives 3. An existing dialog is reused and is loaded
     * only when its adModule is null; even an empty list is passed to load.
     */
    fun loadInterstitialAd(action: String) {
        CLog.w("DEV_LOG", "loadInter1111 : $action")
        openAdConfig?.interstitionNativeAd?.let { nativeAd ->
            CLog.w("DEV_LOG", "loadInter2222")
            nativeAd.event_list?.let { eventList ->
                CLog.w("DEV_LOG", "loadInter3333")
                if (eventList.split(",").contains(action)) {
                    nativeAd.keyset?.get(action)?.let { model ->
                        val list = ArrayList<FirebaseOpenAdConfig.KeysetModel>()
                        if (model.isShow && model.type == "admob") {
                            list.add(model)
                        }
                        extraOpenAdConfig?.let {
                            if (it.isEnable) {
                                it.adList?.forEach { extraModel -> list.add(extraModel) }
                            }
                        }
                        extra2OpenAdConfig?.let {
                            if (it.isEnable) {
                                it.adList?.forEach { extraModel -> list.add(extraModel) }
                            }
                        }
                        var dialog = adDialogMap.get(action)
                        CLog.e("DEV_LOG", "listSize : ${list.size}, already exist : $dialog")
                        if (dialog == null) {
                            dialog = AdDialog.newInstance(action)
                            adDialogMap.put(action, dialog)
                        }
                        if (dialog.adModule == null) {
                            dialog.load(action, list, this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the overload above, this calls load every time, with no adModule check. An existing
     * dialog keeps the animation and text it was created with, since a new one is built only when
     * the entry is missing.
     */
    fun loadInterstitialAd(action: String, animation: Int, text: String?) {
        openAdConfig?.interstitionNativeAd?.let { nativeAd ->
            if (nativeAd.event_list?.split(",")?.contains(action) == true) {
                nativeAd.keyset?.get(action)?.let { model ->
                    val list = ArrayList<FirebaseOpenAdConfig.KeysetModel>()
                    if (model.isShow && model.type == "admob") {
                        list.add(model)
                    }
                    extraOpenAdConfig?.let {
                        if (it.isEnable) {
                            it.adList?.forEach { extraModel -> list.add(extraModel) }
                        }
                    }
                    extra2OpenAdConfig?.let {
                        if (it.isEnable) {
                            it.adList?.forEach { extraModel -> list.add(extraModel) }
                        }
                    }
                    CLog.e("DEV_LOG", "listSize : ${list.size}")
                    var dialog = adDialogMap.get(action)
                    if (dialog == null) {
                        dialog = AdDialog.newInstanceWithAnimation(action, animation, text ?: "")
                        adDialogMap.put(action, dialog)
                    }
                    dialog.load(action, list, this)
                }
            }
        }
    }

    /**
     * Written from ad_configure.active_preload in initialize; true when that key has never been
     * stored.
     */
    fun isPreload(): Boolean {
        return SharedPreferenceManager.getBoolean("active_preload", true)
    }

    fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True when at least one display is not in STATE_OFF and the power manager reports the device
     * as interactive. A dozing display is not OFF, but isInteractive is then false.
     */
    fun isScreenOn(context: Context): Boolean {
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        var screenOn = false
        for (display in displayManager.displays) {
            if (display.state != Display.STATE_OFF) {
                screenOn = true
            }
        }
        return screenOn && powerManager.isInteractive
    }

    /**
     * Actions containing "gpt" go to preloadMultiAd. launchWhenStarted suspends until the activity
     * is at least STARTED. With the native config enabled, the app-level fetch starts only when
     * nothing is loading and the action is configured. Otherwise the per-activity dialog is
     * loaded, and left is used as its animation.
     */
    fun preloadAd(action: String, left: Int? = null, guideText: String? = null) {
        if(action.contains("gpt")) {
            preloadMultiAd(action)
            return
        }
        CLog.e("DEV_25","PreloadAd: $this")
        if(isPreload()) {
            this@BaseActivity2.lifecycleScope.launchWhenStarted {
                if(nativeFullAdConfig?.isEnable == true) {
                    if(BaseApplication.isAdLoading() == false) {

                        CLog.v("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ NativeAdDialog :: All Empty, Request Again")
                        if(checkActionExist(action)) {
                            BaseApplication.fetchAd()
                        }

                    } else {
                        CLog.v("DEV_25","NativeAdDialog Already Loading, action = $action")
                    }
                } else {
                    if(left == null) {
                        loadInterstitialAd(action)
                    } else {
                        loadInterstitialAd(action, left, guideText)
                    }
                }
            }
        }
    }

    /**
     * When nativeFullAdConfig is null, initialize runs again synchronously, which also rebuilds
     * the ad managers, even when preload is off. Three cases follow: multi-app loading per action,
     * a single shared app-level load, or the per-activity dialog.
     */
    fun preloadMultiAd(action: String, left: Int? = null, guideText: String? = null) {
        if(nativeFullAdConfig == null) {
            initialize()
        }

        CLog.e("DEV_25","preloadAdForAI PreloadAd action = ${action}, ${this}")
        if(isPreload()) {
            lifecycleScope.launchWhenStarted {

                val enable = nativeFullAdConfig?.isEnable
                val enableMultipleAppAd = nativeFullAdConfig?.isEnableMultipleAppAd

                CLog.v("DEV_AD", "enable : $enable, enableMultipleAppAd : $enableMultipleAppAd")
                if(nativeFullAdConfig?.isEnable == true && nativeFullAdConfig?.isEnableMultipleAppAd == true) {
                    CLog.e("DEV_AD", "preload Multi App Ad")
                    if(BaseApplication.isAdLoading(action) == false) {

                        CLog.v("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ NativeAdDialog :: All Empty, Request Again")
                        BaseApplication.fetchAd(action)

                    } else {
                        CLog.v("DEV_25","NativeAdDialog Already Loading, action = $action")
                    }
                } else if(nativeFullAdConfig?.isEnable == true && nativeFullAdConfig?.isEnableMultipleAppAd == false){
                    CLog.e("DEV_AD", "preload Single App Ad")
                    if(BaseApplication.isAdLoading() == false) {
                        BaseApplication.fetchAd()
                    }
                } else {
                    CLog.e("DEV_AD", "preload Activity Ad")
                    if(left == null) {
                        loadInterstitialAd(action)
                    } else {
                        loadInterstitialAd(action, left, guideText)
                    }
                }
            }
        }
    }

    private fun setLockFlag() {
        // API 27 and later use setShowWhenLocked only. Older versions also add
        // FLAG_DISMISS_KEYGUARD.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }
    }

    /**
     * Dismisses the lock dialog and, while overlay access is missing and no sheet is pending,
     * posts a new sheet to the next turn of the main loop. The sheet's dismiss hook clears the
     * field and calls this method again, so the sheet comes back after each dismissal until
     * overlay access is granted.
     */
    fun showOverScreenPermission() {

        mLockDialog?.dismiss()

        if (!Utils.hasOverlay(this)) {
            CLog.e("$this overlayBottomSheetDialog : $overlayBottomSheetDialog")

            if(overlayBottomSheetDialog == null) {
                handler.postDelayed({
                    overlayBottomSheetDialog = OverlayPermissionBottomSheetDialog.newInstance()
                    overlayBottomSheetDialog?.onDismiss = {
                        CLog.e("Dismissing Permission")
                        overlayBottomSheetDialog = null

                        showOverScreenPermission()
                    }
                    try {
                        if (supportFragmentManager.isDestroyed == false)
                            overlayBottomSheetDialog?.show(supportFragmentManager, "bottom_sheet_overlay")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }, 0L)

            }

        }
    }

    /**
     * A null event_list does not block, because only an explicit false returns early. The result
     * is then true only when the action's keyset entry has isShow true. With no open-ad config the
     * result is false.
     */
    fun checkActionExist(action: String): Boolean {
        openAdConfig?.let {
            var event_exist = it.interstitionNativeAd?.event_list?.split(",")?.contains(action)
            if(event_exist == false) return false
            var keyset_exist = it.interstitionNativeAd?.keyset?.get(action)?.isShow
            return keyset_exist == true
        }
        return false
    }
}
