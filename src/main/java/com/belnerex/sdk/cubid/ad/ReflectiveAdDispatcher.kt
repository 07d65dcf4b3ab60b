/*
 * Bridges the CuBid ad API to the CubeX SDK through reflection and dynamic proxies. `config`
 * initializes `CubeXSettings` with a consents object built from the companion's permission
 * settings. The nested wrappers create CubeX banner and native objects and translate their
 * callbacks into CuBid listener types. Almost every reflective call sits in a try block, so a
 * missing or changed CubeX member is logged, not thrown, and load and init paths report it as an
 * untracked error. The interstitial wrapper reuses a banner or native wrapper and shows its loaded
 * view in `CuBidInterstitialActivity`. The native wrapper refreshes a loaded ad once a minute
 * while its view is fully visible.
 */
package com.belnerex.sdk.cubid.ad

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.belnerex.sdk.cubex.CubeXInitializeListener
import com.belnerex.sdk.cubex.CubeXSettings
import com.belnerex.sdk.cubex.ad.CubeXBanner
import com.belnerex.sdk.cubex.ad.CubeXBannerListener
import com.belnerex.sdk.cubex.ad.CubeXNative
import com.belnerex.sdk.cubex.ad.CubeXNativeListener
import com.belnerex.sdk.cubex.ad.CubeXNativeParts
import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import com.belnerex.sdk.cubex.model.axion.PermissionType
import com.belnerex.sdk.cubex.view.SizeType
import com.belnerex.sdk.cubid.ActivityCloseListener
import com.belnerex.sdk.cubid.CuBid.Companion.tracerMode
import com.belnerex.sdk.cubid.CuBidListener
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.cubid.CubidLogger
import com.belnerex.sdk.cubid.ModuleInitBridge
import com.belnerex.sdk.cubid.R
import com.belnerex.sdk.cubid.ReflectionCache
import com.belnerex.sdk.cubid.ad.BannerAd2.BannerListener2
import com.belnerex.sdk.cubid.ad.BannerAd2.BannerSize
import com.belnerex.sdk.cubid.ad.InterstitialAd2.InterstitialListener2
import com.belnerex.sdk.cubid.ad.NativeAdModule.NativeAdListener2
import com.belnerex.sdk.cubid.ad.NativeAdModule.ResourceIds
import com.belnerex.sdk.cubid.ad.NativeAdModule.ResourceIdType
import com.belnerex.sdk.cubid.util.CubidError
import com.belnerex.sdk.cubid.view.CuBidInterstitialActivity
import com.belnerex.sdk.cubid.view.CubidNativeView
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import kotlin.properties.Delegates

/**
 * Initializes CubeX for the given afid, storeId and userId. Only the application context is kept,
 * not the passed one.
 */
internal class ReflectiveAdDispatcher(
    context: Context,
    private val afid: String,
    private val storeId: String,
    private val userId: String
) : ModuleInitBridge() {
    /**
     * Assigned at the start of config and read only there.
     */
    private lateinit var settingClass : Class<*>

    private val _context = context.applicationContext

    companion object {

        /**
         * Shared by all dispatchers. createConsent sends it to CubeX only when the level is
         * CUSTOM.
         */
        private var customConsentPermissions: List<String>? = null
        /**
         * Yields the stored list unchanged, or null when no list was ever given.
         */
        val customPermissionList: List<String>?
            get() = if (customConsentPermissions != null) {
                customConsentPermissions
            } else null

        /**
         * Defaults to USER_PERMITTED. It is read when config builds consents, so it must be set
         * before config to take effect.
         */
        private var permissionLevel: PermissionLevel = PermissionLevel.USER_PERMITTED
        /**
         * The level is always replaced, but a null customList keeps any list stored earlier
         * instead of clearing it. For example, CUSTOM with list A, then STANDARD with null, then
         * CUSTOM with null still sends list A.
         */
        fun setPermissionConsentLevel(level: PermissionLevel, customList:List<String>? = null){
            permissionLevel = level
            customList?.let {
                customConsentPermissions = customList
            }
        }

        /**
         * Reads CubeX's INSTANCE singleton and asks whether it is initialized. Any reflection
         * failure, or a result that is not a Boolean, is logged and reported as false.
         */
        fun isInitialized() : Boolean {
            return try {
                val cxInstance = CubeXSettings::class.java.getField("INSTANCE").get(null)
                val isInitMethod = ReflectionCache.getMethod(CubeXSettings::class.java, "isInitialized")
                isInitMethod.invoke(cxInstance) as Boolean
            } catch (exception: Exception) {
                if(tracerMode){
                    exception.printStackTrace()
                }
                CubidLogger.c_print("CubeXDispatcher is not initialize : ${exception.message}")
                false
            }
        }

        /**
         * Builds CubeXConsents on the Builder's INSTANCE object from the companion's level and
         * list. It returns null if any step throws, and config then passes that null on to
         * initialize.
         */
        @Suppress("DEPRECATION", "BlockingMethodInNonBlockingContext", "DiscouragedPrivateApi")
        private fun createConsent() : Any?{
            var consents : Any? = null

            try {
                val builderInstance = ReflectionCache.getField(CubeXConsents.Builder::class.java, "INSTANCE").get(null)

                val setPermissionMethod = ReflectionCache.getMethod(CubeXConsents.Builder::class.java, "setPermissionType", PermissionType::class.java)
                // Maps each PermissionLevel to the PermissionType constant of the same name.
                // valueOf throws IllegalArgumentException, caught below, if CubeX has no such
                // name.
                val permissionType = when(permissionLevel){
                    PermissionLevel.DENIED -> "DENIED"
                    PermissionLevel.STANDARD -> "STANDARD"
                    PermissionLevel.USER_PERMITTED -> "USER_PERMITTED"
                    PermissionLevel.CUSTOM -> "CUSTOM"
                }
                setPermissionMethod.invoke(builderInstance, PermissionType.valueOf(permissionType))

                // Privacy consent is always sent as false, whatever the level.
                val setConsentMethod = ReflectionCache.getMethod(CubeXConsents.Builder::class.java, "setPrivacyConsent", Boolean::class.javaPrimitiveType!!)
                setConsentMethod.invoke(builderInstance, false)

                val setDebugModeMethod = ReflectionCache.getMethod(CubeXConsents.Builder::class.java, "setDebugMode", Boolean::class.javaPrimitiveType!!)
                setDebugModeMethod.invoke(builderInstance, CuBidSettings.getDebugMode())

                // The custom list is applied only for CUSTOM with a non-null list. Other levels
                // never send it, even when one is stored.
                if(permissionLevel == PermissionLevel.CUSTOM && customPermissionList != null){
                    val setCustomPermissionMethod = ReflectionCache.getMethod(CubeXConsents.Builder::class.java, "setAllowedPermissionsForCustomType", List::class.java)
                    setCustomPermissionMethod.invoke(builderInstance, customConsentPermissions)
                }

                val buildMethod = ReflectionCache.getMethod(CubeXConsents.Builder::class.java, "build")
                consents = buildMethod.invoke(builderInstance)

            } catch (e: Exception){
                if(tracerMode){
                    e.printStackTrace()
                }
                CubidLogger.c_print("CubeX reflection createConsent error : ${e.message}")
            }

            return consents
        }
    }

    /**
     * Calls CubeXSettings.initialize with the context, ids, consents and a proxy listener. The
     * outcome reaches listener later through the proxy, or synchronously from the catch block if
     * the reflective call itself throws.
     */
    @Suppress("NOTHING_TO_INLINE", "BlockingMethodInNonBlockingContext", "DiscouragedPrivateApi")
    public override fun config(listener: CuBidListener) {
        try {

            settingClass = CubeXSettings::class.java
            val instance = ReflectionCache.getField(CubeXSettings::class.java, "INSTANCE").get(null)
            // Looked up directly on the class, not through ReflectionCache, with the exact
            // six-parameter signature. A mismatch throws NoSuchMethodException, which is reported
            // through onFailed.
            val configMethod = settingClass.getMethod("initialize", Context::class.java, String::class.java, String::class.java, String::class.java, CubeXConsents::class.java, CubeXInitializeListener::class.java)

            configMethod.invoke(
                instance,
                _context,
                afid,
                storeId,
                userId,
                createConsent(),
                Proxy.newProxyInstance(
                    CubeXInitializeListener::class.java.classLoader,
                    arrayOf(CubeXInitializeListener::class.java)
                ) { _, method, args ->
                    when (method.name) {
                        "onSuccess" -> {
                            listener.onSuccess()
                        }
                        "onFailed" -> {
                            val className = CubidError.callerClassName
                            // The failure text comes from the first argument only when it is a
                            // String. Otherwise, or when there are no arguments, it is "Unknown
                            // error".
                            val message = (args?.getOrNull(0) as? String) ?: "Unknown error"
                            // The message and domain are written onto the
                            // INITIALIZE_FAILED_TO_UNTRACKED_ERROR object itself before it is
                            // handed over.
                            listener.onFailed(CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR.apply {
                                this.message = message
                                this.domain = className
                            })
                        }
                    }
                    // The proxy returns null for every method it receives, not just onSuccess and
                    // onFailed.
                    return@newProxyInstance null
                }
            )
        } catch (e: Exception) {
            CubidLogger.c_print("CubeXDispatcher config method error : ${e.message}")
            if(tracerMode){
                e.printStackTrace()
            }
            val className = CubidError.callerClassName
            listener.onFailed(CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR.apply {
                // Reflective invoke wraps CubeX's own exceptions in InvocationTargetException,
                // whose message is often null. In that case the message becomes the text "null".
                this.message = e.message.toString()
                this.domain = className
            })
        }
    }

    //region 권한 범위 설정 열거형 _______________________________________________________________________________________________
    enum class PermissionLevel{
        /**
         * createConsent maps each value by name onto PermissionType, so a new value needs a branch
         * there and a matching PermissionType constant.
         */
        DENIED, STANDARD, USER_PERMITTED, CUSTOM
    }
    //endregion

    //region CubeX Banner wrapper 클래스 _______________________________________________________________________________________________
    @Suppress("DiscouragedPrivateApi")
    class ReflectiveBannerAd(context: Context, zoneId: Int, private val isInterstitial: Boolean? = false) : BannerAd2(){
        /**
         * Set by the onLoaded callback. release clears the CubeX banner only once a view has been
         * delivered here.
         */
        private var _view: View? = null
        private lateinit var clazz: Class<*>
        private lateinit var bannerInstance: Any

        /**
         * If construction fails, bannerInstance stays unset. load then throws on access and
         * reports AD_FAILED_TO_UNTRACKED_ERROR, setSize only logs, and setBannerListener stays
         * silent outside tracer mode.
         */
        init {
            try {
                clazz = CubeXBanner::class.java
                // Int::class.java is the primitive int, so this matches a constructor taking a
                // Context and an int.
                val createBannerMethod = ReflectionCache.getConstructor(CubeXBanner::class.java, Context::class.java, Int::class.java)
                bannerInstance = createBannerMethod.newInstance(context, zoneId)

                // isInterstitial is a declared CubeXBanner field. It is written directly by
                // reflection after turning on accessibility.
                val interstitialField = clazz.getDeclaredField("isInterstitial")
                interstitialField.isAccessible = true
                interstitialField.set(bannerInstance, isInterstitial)

            } catch (e: Exception){
                if(tracerMode){
                    e.printStackTrace()
                }
                CubidLogger.c_print("CubeXBanner instance Reflection Error!! : ${e.message}")
            }
        }

        /**
         * If the lookup or CubeX's load fails, the base-class _listener gets
         * AD_FAILED_TO_UNTRACKED_ERROR with only its domain set.
         */
        override fun load() {
            try {
                val loadMethod = ReflectionCache.getMethod(clazz, "load")
                loadMethod.invoke(bannerInstance)
            } catch (e: Exception){
                if(tracerMode){
                    e.printStackTrace()
                }
                CubidLogger.c_print("CubeXBanner load Reflection Error!! : ${e.message}")
                val className = CubidError.callerClassName
                _listener.onLoadFailed(CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply {
                    this.domain = className
                })
            }
        }

        /**
         * Records the size in the base class first. Each BannerSize then maps to the SizeType
         * constant with the matching suffix, for example BANNER_320X50 to SIZE_320X50. A missing
         * constant is only logged.
         */
        @Suppress("BlockingMethodInNonBlockingContext")
        override fun setSize(type: BannerSize) {
            super.setSize(type)
            val sizeValue = when (type) {
                BannerSize.BANNER_320X50 -> "SIZE_320X50"
                BannerSize.BANNER_320X100 -> "SIZE_320X100"
                BannerSize.BANNER_300X250 -> "SIZE_300X250"
                BannerSize.BANNER_320X480 -> "SIZE_320X480"
            }

            try {
                val enumType = SizeType.valueOf(sizeValue)
                val method = ReflectionCache.getMethod(clazz, "setSize", SizeType::class.java)
                method.invoke(bannerInstance, enumType)
            } catch (e: Exception){
                if(tracerMode){
                    e.printStackTrace()
                }
                CubidLogger.c_print("CubeXBanner setSize Reflection Error!! : ${e.message}")
            }
        }

        /**
         * This call is outside any try, so a reflection failure in clear propagates to the caller.
         */
        override fun release() {
            _view?.let {
                val clearMethod = ReflectionCache.getMethod(clazz, "clear")
                clearMethod.invoke(bannerInstance)
            }
        }

        /**
         * Registers a proxy CubeXBannerListener that routes onLoaded, onDisplay, onClick and
         * onLoadFailed to listener. If registration fails, listener is not told.
         */
        override fun setBannerListener(listener: BannerListener2) {
            super.setBannerListener(listener)

            try {

                val setListenerMethod = ReflectionCache.getMethod(clazz, "setBannerListener", CubeXBannerListener::class.java)
                setListenerMethod.invoke(bannerInstance, Proxy.newProxyInstance(
                    CubeXBannerListener::class.java.classLoader,
                    arrayOf(CubeXBannerListener::class.java)
                ) { _, method, objects ->
                    when(method.name){
                        "onLoaded" -> {
                            // The first argument must be a View, otherwise `!!` throws inside the
                            // callback. The view is kept so release knows to clear.
                            val view = (objects?.get(0) as? View)!!
                            _view = view
                            listener.onLoaded(view)
                        }
                        "onDisplay" -> {
                            listener.onDisplay()
                        }
                        "onClick" -> {
                            listener.onClick()
                        }
                        "onLoadFailed" -> {
                            val className = CubidError.callerClassName
                            // A non-String or missing first argument gives "Unknown error".
                            val message = (objects?.getOrNull(0) as? String) ?: "Unknown error"
                            listener.onLoadFailed(CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply {
                                this.message = message
                                this.domain = className
                            })
                        }
                    }
                    return@newProxyInstance null
                })
            } catch (e: Exception){
                if(tracerMode){
                    e.printStackTrace()
                }
            }
        }
    }
    //endregion

    //region CubeX Interstitial wrapper 클래스 ___________________________________________________________________________________________
    class ReflectiveInterstitialAd(context: Context, zoneId: Int, private val type: InterstitialType) : InterstitialAd2(){

        /**
         * The interstitial wraps exactly one inner ad, chosen by type at construction. BANNER
         * builds a ReflectiveBannerAd flagged as interstitial, NATIVE_AD builds a
         * ReflectiveNativeAd, and the other field stays null.
         */
        enum class InterstitialType{
            BANNER, NATIVE_AD
        }
        private var interstitialBanner: ReflectiveBannerAd? = null
        private var interstitialNative: ReflectiveNativeAd? = null
        init {
            // If creation throws, both fields stay null, and load, setInterstitialListener and
            // show then do nothing for the inner ad.
            try {
                when(type){
                    InterstitialType.BANNER -> {
                        interstitialBanner = ReflectiveBannerAd(context,zoneId,true)
                    }
                    InterstitialType.NATIVE_AD -> {
                        interstitialNative = ReflectiveNativeAd(context,zoneId)
                    }
                }
            }catch (e: Exception){
                CubidLogger.c_print("CubeXInterstitial create failed!! : ${e.message}")
                if (tracerMode) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Runs the base load, then the inner ad's load. For NATIVE_AD, the layout ids that
         * setInterstitialListener installs must already exist, so setInterstitialListener has to
         * come before load.
         */
        override fun load() {
            super.load()
            when(type){
                InterstitialType.BANNER -> {
                    interstitialBanner?.load()
                }
                InterstitialType.NATIVE_AD -> {
                    interstitialNative?.load()
                }
            }
        }

        /**
         * Held weakly. If the loaded view is collected before show, show does nothing.
         */
        private var _view : WeakReference<View>? = null
        // The activity holds close listeners weakly, so the one registered in show is kept here.
        private var closeListener : ActivityCloseListener? = null
        /**
         * Shared by both inner types. The view is kept for show, and onLoaded is forwarded without
         * it.
         */
        private val _onLoadedView : (View) -> Unit = {
            _view = WeakReference(it)
            _listener.onLoaded()
        }
        /**
         * These lambdas forward to the listener that the base class stored in
         * setInterstitialListener.
         */
        private val _onLoadFailed : (CubidError) -> Unit = {
            _listener.onLoadFailed(it)
        }
        private val _onShow : () -> Unit = {
            _listener.onShow()
        }
        private val _onClick : () -> Unit = {
            _listener.onClick()
        }
        private val _onClose : () -> Unit = {
            _listener.onClose()
        }

        override fun release() {
            super.release()
        }

        /**
         * Stores listener in the base class, then routes the inner ad's callbacks through the
         * shared lambdas above.
         */
        override fun setInterstitialListener(listener: InterstitialListener2) {
            super.setInterstitialListener(listener)
            when(type){
                InterstitialType.BANNER -> {
                    interstitialBanner?.run {
                        this.setBannerListener(object: BannerListener2{
                            override fun onClick() {
                                CubidLogger.c_print("cubid-cubex interstitial banner type onClick")
                                _onClick()
                            }

                            override fun onDisplay() {
                                CubidLogger.c_print("cubid-cubex interstitial banner type onDisplay")
                                _onShow()
                            }

                            override fun onLoadFailed(error: CubidError) {
                                CubidLogger.c_print("cubid-cubex interstitial banner type onLoadFailed : ${error}")
                                _onLoadFailed(error)
                            }

                            override fun onLoaded(view: View) {
                                CubidLogger.c_print("cubid-cubex interstitial banner type onLoaded")
                                _onLoadedView(view)
                            }
                        })
                        // Applied after the listener is set, so the interstitial banner is always
                        // requested at 320x480 whatever size was set earlier.
                        setSize(BannerSize.BANNER_320X480)
                    }
                }
                InterstitialType.NATIVE_AD -> {
                    interstitialNative?.run {
                        // Binds the inner native ad to the interstitial template layout and its
                        // view ids. These become the parts that load later sends to CubeX.
                        val ids = ResourceIds(
                            ResourceIdType.ContainerIdType(R.layout.layout_cubex_interstitial_native_temp_normal),
                            ResourceIdType.MediaIdType(R.id.img_main),
                            ResourceIdType.IconIdType(R.id.imgv_icon),
                            ResourceIdType.HeadlineIdType(R.id.tv_title),
                            ResourceIdType.BodyIdType(R.id.tv_sub_title),
                            ResourceIdType.ActionIdType(R.id.btn_action)
                        )

                        this.setLayoutIds(resId = ids)

                        this.setNativeListener(object : NativeAdListener2 {
                            override fun onClick() {
                                CubidLogger.c_print("cubid-cubex interstitial native type onClick")
                                _onClick()
                            }

                            override fun onDisplay() {
                                CubidLogger.c_print("cubid-cubex interstitial native type onDisplay")
                                _onShow()
                            }

                            override fun onLoadFailed(error: CubidError) {
                                CubidLogger.c_print("cubid-cubex interstitial native type onLoadFailed : $error")
                                _onLoadFailed(error)
                            }

                            override fun onLoaded(view: CubidNativeView) {
                                // Reads the title from the template's tv_title view inside the
                                // delivered wrapper.
                                CubidLogger.c_print("cubid-cubex interstitial native type onLoaded: ${view.findViewById<TextView>(R.id.tv_title).text}")
                                _onLoadedView(view)
                            }
                        })
                    }
                }
            }
        }

        /**
         * Starts CuBidInterstitialActivity only when an activity is given and a loaded view is
         * still held. Otherwise only the base show runs.
         */
        override fun show(activity: Activity?) {
            super.show(activity)

            activity?.let{
                _view?.get()?.run {
                    // Registered before the activity starts. When the activity closes, the view
                    // reference is dropped and the client gets onClose.
                    CuBidInterstitialActivity.addCloseListener(object : ActivityCloseListener {
                        override fun onActivityClosed() {
                            _view?.clear()
                            _view = null
                            _onClose()
                        }
                    }.also { closeListener = it })

                    CuBidInterstitialActivity.start(
                        it, this,type
                    )

                    // Cleared right after starting, so a second show without a new load does
                    // nothing.
                    _view = null
                }
            }
        }
    }
    //endregion

    //region CubeX NativeAd wrapper 클래스 _______________________________________________________________________________________________
    @Suppress("DiscouragedPrivateApi")
    class ReflectiveNativeAd(private val context: Context, zoneId: Int) : NativeAdModule(){

        /**
         * Main-thread handler that runs the refresh work, so the reload triggered by the timer
         * runs on the main thread.
         */
        private val handler = Handler(Looper.getMainLooper())

        /**
         * The observer runs on every assignment, even true to true. Each set to true with no
         * pending work schedules a refresh. For example, onLoaded sets it, which queues a load one
         * minute later.
         */
        private var reloading: Boolean by Delegates.observable<Boolean>(false){ property, oldValue, newValue ->
            if(newValue && work == null){
                delayReload()
            }
        }
        /**
         * Starts as true so visibility checks before the first onLoaded or onLoadFailed cannot
         * turn reloading on.
         */
        private var isLoading = true

        private lateinit var clazz: Class<*>
        private lateinit var nativeInstance: Any
        /**
         * Becomes true at the first onDisplay and is never reset. The VISIBLE state requires it.
         */
        private var isAttach = false

        /**
         * Ignores the Boolean it receives and recomputes reloading from current state. The result
         * is true only with a created CubeX instance, a VISIBLE state and no load in progress.
         */
        internal var _onVisible : (Boolean) -> Unit = {
            reloading = ( ::nativeInstance.isInitialized ) && (visibleState == VisibleState.VISIBLE) && !isLoading
        }

        /**
         * Created on first use. It wraps every loaded CubeX view and is what listeners receive.
         * Touch events re-check visibility, and onRefresh is what the timer calls to reload.
         */
        private val cuBidNativeView : CubidNativeView by lazy {
            CubidNativeView(context).apply {
                setBindTouchEvent {_onVisible.invoke(isFullyVisible())}
                onRefresh = { load() }
            }
        }

        internal var work : Runnable? = null
        /**
         * Schedules a single refresh one minute ahead. At most one is pending at a time, tracked
         * by work.
         */
        internal fun delayReload(){

            if(!reloading) return
            if(work != null) return

            // work is cleared first so the retry below, or the next onLoaded, can post again.
            work = Runnable {
                work = null
                // Reloads only if the app is active and the view is attached and fully visible.
                // Otherwise it retries through delayReload, which stops once reloading is false. A
                // view that is hidden at each check is checked again every minute until it shows
                // or release runs.
                if(cuBidNativeView.isAppActiveFromView() && (visibleState == VisibleState.VISIBLE)){
                    cuBidNativeView.onRefresh?.invoke()
                    return@Runnable
                }else{
                    delayReload()
                }
            }.also {
                // 1 * 60 * 1000L is 60,000 ms, one minute.
                handler.postDelayed(it, 1 * 60 * 1000L)
            }
        }

        /**
         * Built by setLayoutIds. It stays null until that succeeds, and load fails while it is
         * null.
         */
        private var nativePartsInstance: Any? = null

        /**
         * If construction fails, nativeInstance stays unset. visibleState then reports NONE and
         * _onVisible never enables reloading.
         */
        init {
            try {
                CubidLogger.c_print("init cubex instance")
                clazz = CubeXNative::class.java
                val createNativeMethod = ReflectionCache.getConstructor(CubeXNative::class.java, Context::class.java, Int::class.java)
                nativeInstance = createNativeMethod.newInstance(context, zoneId)
            }catch (e: Exception){
                if(tracerMode){
                    e.printStackTrace()
                }
                CubidLogger.c_print("CubeXNative instance Reflection Error!! : ${e.message}")
            }
        }

        enum class VisibleState{
            NONE, VISIBLE, INVISIBLE
        }

        private lateinit var nativeView: View
        /**
         * NONE without a CubeX instance. VISIBLE only after onDisplay and while the wrapper view
         * is fully visible. INVISIBLE otherwise.
         */
        private val visibleState: VisibleState
            get(){
                return if (!::nativeInstance.isInitialized) VisibleState.NONE
                else if (isAttach && cuBidNativeView.isFullyVisible() ) VisibleState.VISIBLE
                else VisibleState.INVISIBLE
            }

        @Suppress("BlockingMethodInNonBlockingContext")
        override fun load() {
            try {
                CubidLogger.c_print("CubeXDispatcher load")
                // Without layout ids the exception object is passed on, so setViewParts fails and the load is reported as failed
                val parts = nativePartsInstance ?: run {
                    Exception("required native ad items resource ids")
                }

                val setViewPartsMethod = ReflectionCache.getMethod(clazz, "setViewParts", CubeXNativeParts::class.java)
                setViewPartsMethod.invoke(nativeInstance, parts)

                // Marked as loading only after setViewParts succeeded. onLoaded or onLoadFailed
                // clears it again.
                isLoading = true
                val loadMethod = ReflectionCache.getMethod(clazz, "load")
                loadMethod.invoke(nativeInstance)
            } catch (e: Exception){
                CubidLogger.c_print("CubeX load Reflection Error : ${e.message}")
                if(tracerMode){
                    e.printStackTrace()
                }
                val className = CubidError.callerClassName
                _listener.onLoadFailed(CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply {
                    this.message = e.message.toString()
                    this.domain = className
                })
            }
        }

        /**
         * Stops the refresh cycle. reloading set to false keeps delayReload from rescheduling, and
         * the pending Runnable is removed from the handler.
         */
        override fun release() {
            reloading = false
            work?.let { handler.removeCallbacks(it) }
            work = null
        }


        @Suppress("BlockingMethodInNonBlockingContext", "DiscouragedPrivateApi")
        override fun setLayoutIds(resId: ResourceIds) {
            super.setLayoutIds(resId)
            try {
                // A new Builder on each call, so the parts reflect only the ids from this call.
                val builder = ReflectionCache.getConstructor(CubeXNativeParts.Builder::class.java).newInstance()
                // Reads back the ids that super.setLayoutIds stored in the base class.
                val idsMap = mapOf(
                    "setContainerViewId" to resourceIds.container.id,
                    "setMainImageViewId" to resourceIds.media.id,
                    "setTitleTextViewId" to resourceIds.headLine.id,
                    "setSubTextViewId" to resourceIds.body.id,
                    "setIconImageViewId" to resourceIds.icon.id,
                    "setActionTextViewId" to resourceIds.action.id,
                    "setPriceTextViewId" to resourceIds.price.id
                )
                for ((methodName, id) in idsMap) {
                    // Each setter is looked up as taking a primitive int and a boxed Boolean.
                    // Every view, price included, is passed true.
                    val method = ReflectionCache.getMethod(CubeXNativeParts.Builder::class.java, methodName, Int::class.javaPrimitiveType!!, Boolean::class.javaObjectType)
                    method.invoke(builder, id, true)
                }
                val buildMethod = ReflectionCache.getMethod(CubeXNativeParts.Builder::class.java, "build")
                // On any failure, the previous parts, or null, stay in place.
                nativePartsInstance = buildMethod.invoke(builder)
            } catch (e: Exception){
                if (tracerMode) {
                    e.printStackTrace()
                }
                CubidLogger.c_print("CubeX setLayoutIds Reflection Error : ${e.message}")
            }
        }

        /**
         * Registers a proxy CubeXNativeListener that updates the loading and refresh state and
         * forwards events to listener.
         */
        override fun setNativeListener(listener: NativeAdListener2) {
            super.setNativeListener(listener)
            try {
                val setListenerMethod = ReflectionCache.getMethod(clazz, "setNativeListener", CubeXNativeListener::class.java)
                setListenerMethod.invoke(
                    nativeInstance, Proxy.newProxyInstance(
                        CubeXNativeListener::class.java.classLoader,
                        arrayOf(CubeXNativeListener::class.java)
                    ) { _, method, objects ->
                        when (method.name) {
                            "onLoaded" -> {
                                // Set before isLoading is cleared. With no work pending, this
                                // queues the next refresh one minute out.
                                reloading = true
                                isLoading = false
                                try {

                                    // The first argument must be a View. A wrong type makes `!!`
                                    // throw, and the catch below reports that as a load failure.
                                    val view = (objects?.get(0) as? View)!!
                                    nativeView = view

                                    val params = FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT
                                    )

                                    // Old content is removed so the wrapper holds only the latest
                                    // CubeX view, which fills it on both axes.
                                    cuBidNativeView.removeAllViews()
                                    cuBidNativeView.addView(nativeView,params)

                                    // Listeners always receive the same wrapper view, never the
                                    // raw CubeX view.
                                    listener.onLoaded(cuBidNativeView)
                                } catch (e: Exception) {
                                    listener.onLoadFailed(CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply {
                                        this.domain = "CubeXDispather"
                                        this.message = e.message.toString()
                                    })
                                }
                            }
                            "onDisplay" -> {
                                // Needed before visibleState can be VISIBLE, so refreshes wait for
                                // the first display.
                                isAttach = true
                                listener.onDisplay()
                            }
                            "onClick" -> {
                                listener.onClick()
                            }
                            "onLoadFailed" -> {
                                // reloading is not set here. After a failure, refresh resumes only
                                // when a touch re-checks visibility and finds the view VISIBLE.
                                isLoading = false
                                val className = CubidError.callerClassName
                                val message = (objects?.getOrNull(0) as? String) ?: "Unknown error"
                                listener.onLoadFailed(CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply {
                                    this.message = message
                                    this.domain = className
                                })
                            }
                        }
                        return@newProxyInstance null
                    }
                )
            }catch (e: Exception){
                if(tracerMode){
                    e.printStackTrace()
                }
                CubidLogger.c_print("CubeX setNativeListener Reflection Error!! : ${e.message}")
            }
        }
    }
    //endregion
}
