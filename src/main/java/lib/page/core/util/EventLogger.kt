/*
 * Sends Firebase Analytics events, but only when BannerManager.isLocalFlavor is true; otherwise
 * every send call returns early. Each public send method follows the same path: get the analytics
 * instance, read the stored user type, build and clean up the event name, then log it with a
 * bundle from baseBundle. That bundle merges the caller's parameters with fixed device,
 * permission, install-referrer and SDK fields. checkInstallLog fires one retention event for the
 * highest newly crossed install-age milestone and remembers it under pref_gap. When the object is
 * first used, its init block starts a process-wide coroutine that watches names from
 * SampledEventRepository and either marks them in the repository or sends them.
 */
package lib.page.core.util

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import lib.page.core.BaseApplication2
import lib.page.core.SharedPreferenceManager
import lib.page.core.ad.BannerManager

object EventLogger {

    // 로컬 플레이버가 아니면 null
    private fun analyticsOrNull(): FirebaseAnalytics? {
        // A null result makes each send method skip logging. For sendEventLog, the event name is
        // still written to CLog.
        if (!BannerManager.isLocalFlavor) return null
        return FirebaseAnalytics.getInstance(BaseApplication2.getAppContext())
    }

    private const val KEY_ANDROID_GO = "IS_ANDROID_GO"
    private const val KEY_DEVICE_MANUFACTURER = "DEVICE_MANUFACTURER"
    private const val KEY_MSG = "MSG"
    private const val KEY_SDK_INT = "SDK_INT"
    private const val PREF_GAP = "pref_gap"
    const val KEY_USER_TYPE = "overlay_user_type"

    val FIELD_PERMISSION_OVERLAY = "FIELD_PERMISSION_OVERLAY"
    val FIELD_PERMISSION_NOTIFICATION = "FIELD_PERMISSION_NOTIFICATION"

    // Install Referrer 값
    var installRefererSource = SharedPreferenceManager.getUserExtraData("install_referrer_source", "")
    /**
     * These fields are read from user extra data once, when the object initializes, and default to
     * empty. baseBundle reads the vars on every call, so assigning a new value changes all events
     * sent after that.
     */
    var installRefererCompaign = SharedPreferenceManager.getUserExtraData("install_referrer_campaign", "")
    var installRefererContent = SharedPreferenceManager.getUserExtraData("install_referrer_content", "")
    var installRefererTerm = SharedPreferenceManager.getUserExtraData("install_referrer_term", "")

    val FIELD_INSTALL_REFERRER_SOURCE = "FIELD_INSTALL_REFERRER_SOURCE"
    val FIELD_INSTALL_REFERRER_CAMPAIGN = "FIELD_INSTALL_REFERRER_CAMPAIGN"
    val FIELD_INSTALL_REFERRER_CONTENT = "FIELD_INSTALL_REFERRER_CONTENT"
    val FIELD_INSTALL_REFERRER_TERM = "FIELD_INSTALL_REFERRER_TERM"

    /**
     * 이벤트 이름은 영문자로 시작해야 하며,
     * 영숫자+언더스코어만 허용됩니다. 그 외의 문자는 언더스코어로 치환합니다.
     * 또한, 이벤트 이름은 최대 40자로 제한됩니다.
     */
    private fun sanitizeEventName(name: String): String {
        // Example: "my-event!" becomes "my_event_", "1abc" becomes "e_1abc", and "Firebase_x"
        // becomes "e_Firebase_x" because the reserved-prefix check ignores case. Truncation to 40
        // characters happens last, so a long name can lose its user-type suffix.
        var n = name.replace(Regex("[^A-Za-z0-9_]"), "_")
        if (n.isEmpty()) n = "event"
        if (!n.first().isLetter()) n = "e_$n"
        val lower = n.lowercase()
        if (lower.startsWith("firebase_") || lower.startsWith("google_") || lower.startsWith("ga_")) {
            n = "e_$n"
        }
        if (n.length > 40) n = n.substring(0, 40)
        return n
    }

    /** 뒤에 user_type를 붙여서 이벤트 이름 생성 */
    private fun buildEventName(base: String, userType: Int): String {
        // A user type of -1 means no suffix is added. For example, base "open" with type 2 gives
        // "open_2". The suffix is added before sanitizing, so it counts toward the 40-character
        // limit.
        val withSuffix = if (userType >= 0) "${base}_$userType" else base
        return sanitizeEventName(withSuffix)
    }

    /**
     * 이벤트 파라미터 번들을 만듭니다. extra 값에 기기, 권한, Install Referrer 등의 고정값을 덧붙입니다.
     */
    private fun baseBundle(userType: Int, extra: Bundle? = null): Bundle {
        val fixedBundle = Bundle()

        if (extra != null) {
            // The caller's extras are copied first. Any fixed key written below overwrites an
            // extra with the same key.
            fixedBundle.putAll(extra)
        }

        fixedBundle.putBoolean(KEY_ANDROID_GO, Utils.checkAndroidGo())
        fixedBundle.putString(KEY_DEVICE_MANUFACTURER, Build.MANUFACTURER)

        // 오버레이/알림 권한
        BaseApplication2.getAppContext()?.let {
            fixedBundle.putBoolean(FIELD_PERMISSION_OVERLAY, Settings.canDrawOverlays(it))
            fixedBundle.putBoolean(FIELD_PERMISSION_NOTIFICATION, Utils.hasNotiPermission(it))
        }

        fixedBundle.putString(FIELD_INSTALL_REFERRER_SOURCE, installRefererSource)
        fixedBundle.putString(FIELD_INSTALL_REFERRER_CAMPAIGN, installRefererCompaign)
        fixedBundle.putString(FIELD_INSTALL_REFERRER_CONTENT, installRefererContent)
        fixedBundle.putString(FIELD_INSTALL_REFERRER_TERM, installRefererTerm)

        fixedBundle.putInt(KEY_SDK_INT, Build.VERSION.SDK_INT)

        // The user_type parameter is added only when the type is non-negative, which matches when
        // buildEventName adds the name suffix.
        if (userType >= 0) {
            fixedBundle.putInt(KEY_USER_TYPE, userType)
        }
        return fixedBundle
    }

    /** 현재 user_type 읽기 (없으면 -1) */
    private fun currentUserType(): Int = SharedPreferenceManager.getUserSharedData(KEY_USER_TYPE, -1)

    @JvmStatic
    fun sendAddEventLog(event: String, isPlus: Boolean) {
        // The value parameter is 1 when isPlus is true and -1 when it is false.
        val analytics = analyticsOrNull() ?: return
        val userType = currentUserType()
        val eventName = buildEventName(event, userType)
        val params = Bundle().apply { putInt("value", if (isPlus) 1 else -1) }
        CLog.d("JHCHOI_EVENT", "Add ACTION :: $eventName, isPlus=$isPlus")
        analytics.logEvent(eventName, baseBundle(userType, params))
    }

    @JvmStatic
    fun sendEventLog(event: String) {
        val analytics = analyticsOrNull()
        if (analytics == null) {
            CLog.e("sendEventLog : " + event)
            return
        }
        val userType = currentUserType()
        val eventName = buildEventName(event, userType)
        CLog.d("JHCHOI_EVENT", "ACTION :: $eventName")
        analytics.logEvent(eventName, baseBundle(userType))
    }

    @JvmStatic
    fun sendEventLog(event: String, data: Bundle) {
        val analytics = analyticsOrNull()
        if (analytics == null) {
            CLog.v("sendEventLog : " + event)
            return
        }
        val userType = currentUserType()
        val eventName = buildEventName(event, userType)
        CLog.d("JHCHOI_EVENT", "ACTION :: $eventName")
        analytics.logEvent(eventName, baseBundle(userType, data))
    }

    @JvmStatic
    fun sendEventLog(event: String, errorMsg: String?) {
        val analytics = analyticsOrNull()
        if (analytics == null) {
            CLog.v("sendEventLog : $event, msg=$errorMsg")
            return
        }
        val userType = currentUserType()
        val eventName = buildEventName(event, userType)
        // errorMsg can be null, and it is stored as a null string under MSG.
        val params = Bundle().apply { putString(KEY_MSG, errorMsg) }
        CLog.d("JHCHOI_EVENT", "ACTION :: $eventName , msg=$errorMsg")
        analytics.logEvent(eventName, baseBundle(userType, params))
    }

    /** Add 이벤트 (숫자 전송). 값이 양수/음수/0 모두 허용 */
    @JvmStatic
    fun sendAddEventLog(event: String, amount: Int) {
        val analytics = analyticsOrNull() ?: return
        val userType = currentUserType()
        val eventName = buildEventName(event, userType)
        val params = Bundle().apply { putInt("value", amount) }
        CLog.d("JHCHOI_EVENT", "Add ACTION :: $eventName, amount=$amount")
        analytics.logEvent(eventName, baseBundle(userType, params))
    }

    /** 1회성 Add 이벤트 (value=1/0), user_type 접미사 미적용 */
    @JvmStatic
    fun sendOneTimeAddEventLog(event: String, isPlus: Boolean) {
        // The event name is passed through as given, with no sanitizing and no user-type suffix.
        // The bundle still carries user_type, and value is 1 or 0.
        val analytics = analyticsOrNull() ?: return
        val userType = currentUserType()

        val params = Bundle().apply { putInt("value", if (isPlus) 1 else 0) }
        CLog.d("JHCHOI_EVENT", "OneTime Add ACTION :: $event, isPlus=$isPlus")
        analytics.logEvent(event, baseBundle(userType, params))
    }

    // 설치 후 경과일 기준 Retention 이벤트
    fun checkInstallLog(context: Context) {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val installTime = packageInfo.firstInstallTime
            val currentTime = System.currentTimeMillis()
            val installGap = currentTime - installTime // ms

            val dayMs = 24L * 60L * 60L * 1000L
            val milestones = listOf(
                1L * dayMs   to "install_day_1_to_3",
                3L * dayMs   to "install_day_3_to_week",
                7L * dayMs   to "install_day_week_to_2week",
                14L * dayMs  to "install_day_2week_to_3week",
                21L * dayMs  to "install_day_3week_to_month",
                28L * dayMs  to "install_day_over_month"
            )

            // The default of 0 lets the first call fire for any threshold that has already been
            // crossed.
            val lastMarked = SharedPreferenceManager.getUserSharedData(PREF_GAP, 0L)

            CLog.w("installGap : " + installGap + ", lastMarked=" + lastMarked)

            var chosenName: String? = null
            var chosenDays: Long? = null
            // The loop keeps the last match, so the highest eligible threshold wins. Example: a
            // gap of 10 days with lastMarked at 1 day qualifies for 3 and 7 days. Only
            // "install_day_week_to_2week" is sent and 7 days is stored, so the 3-day event is
            // never sent. A later call at 10 days fires nothing.
            for ((threshold, name) in milestones) {
                if (installGap >= threshold && lastMarked < threshold) {
                    chosenName = name
                    chosenDays = threshold
                }
            }
            if (chosenName != null && chosenDays != null) {
                // sendEventLog also adds the current user-type suffix to the retention name.
                sendEventLog(chosenName)
                SharedPreferenceManager.saveUserSharedData(PREF_GAP, chosenDays)
                CLog.w("Retention fired: $chosenName , mark=$chosenDays")
            }
        } catch (e: Exception) {
            // Any exception here, including a lookup failure for the package info, is only logged,
            // and nothing is stored.
            e.printStackTrace()
            CLog.e("JDI_1019", e.message)
        }
    }

    // ===== 최근 기록된 이벤트명을 관찰해 user_type 접미사 기준으로 처리 =====
    init {
        // The empty handler drops any failure in this coroutine, including one from the non-null
        // assertion on the next line.
        ProcessLifecycleOwner.get().lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val context = BaseApplication2.getAppContext()!!
            val repo = SampledEventRepository(context)
            // distinctUntilChanged skips a list equal to the previous one. The first flowOn moves
            // the repository work onto the IO dispatcher.
            repo.observeReachedNames(10)
                .flowOn(Dispatchers.IO)
                .distinctUntilChanged()
                .onEach { names ->
                    if (names.isEmpty()) return@onEach
                    // The user type is read again for each emitted list, so a change takes effect
                    // from the next list.
                    val newType = SharedPreferenceManager.getUserSharedData(KEY_USER_TYPE, -1)
                    for (n in names) {
                        // Names starting with "_" are marked finished and all others are marked
                        // reached, always using the trimmed name.
                        val started = n.startsWith("_")
                        // 이미 새 접미사(_newType)가 붙어 있으면 접미사를 뗀 이름으로 기록
                        if (newType >= 0) {
                            val suffix = "_${newType}"
                            if (n.endsWith(suffix)) {
                                val trimmed = n.dropLast(suffix.length)
                                if (started) repo.markFinishedExact(trimmed) else repo.markReachedExact(trimmed)
                            }
                            continue
                        }
                        // newType < 0 이면: 접미사 붙은 이전 기록은 건너뜀, 미접미사만 전송
                        val hasOldSuffix = Regex("_\\d+$").containsMatchIn(n)
                        if (hasOldSuffix) {
                            val trimmed = n.replace(Regex("_\\d+$"), "")
                            if (started) repo.markFinishedExact(trimmed) else repo.markReachedExact(trimmed)
                        } else {
                            sendEventLog(n)
                        }
                    }
                }
                .catch { }
                .flowOn(Dispatchers.Default)
                .launchIn(this)
        }
    }
}
