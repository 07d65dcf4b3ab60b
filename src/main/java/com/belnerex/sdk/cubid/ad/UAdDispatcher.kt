/*
 * Connects CuBid's ad types to a separate ad module that is reached only through class and method
 * names resolved at runtime, so nothing here links against that module directly. UAdDispatcher
 * starts the module: it builds a config object through the module's builder, wraps the
 * CuBidListener in a dynamic proxy that implements the module's init listener interface, and calls
 * initMaster on the module's singleton. The nested BannerAd, InterstitialAd, NativeAd2 and
 * RewardAd classes each resolve a module class, forward load, show and release to it, and turn the
 * module's callbacks into calls on the listener held by their CuBid base class. The listener
 * setter has to run before load so that load results have somewhere to go, and NativeAd2 also
 * relies on setNativeListener, then setLayoutIds, then load, in that order.
 */
package com.belnerex.sdk.cubid.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.belnerex.sdk.cubid.CuBid
import com.belnerex.sdk.cubid.CuBidListener
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.cubid.CubidLogger
import com.belnerex.sdk.cubid.ModuleInitBridge
import com.belnerex.sdk.cubid.ReflectionCache
import com.belnerex.sdk.cubid.ad.BannerAd2.BannerListener2
import com.belnerex.sdk.cubid.ad.BannerAd2.BannerSize
import com.belnerex.sdk.cubid.ad.InterstitialAd2.InterstitialListener2
import com.belnerex.sdk.cubid.ad.NativeAdModule.NativeAdListener2
import com.belnerex.sdk.cubid.ad.NativeAdModule.ResourceIds
import com.belnerex.sdk.cubid.ad.RewardAdBase.RewardListener
import com.belnerex.sdk.cubid.util.CubidError
import com.belnerex.sdk.cubid.view.CubidNativeView

/**
 * Bridges CuBid to the com.belnerex.sdk.adsu module purely through reflection. Each entry point
 * catches lookup and invoke failures and logs them or reports them to a listener.
 */
internal class UAdDispatcher : ModuleInitBridge {
    /**
     * Both constructors store the application context here, never the Activity itself.
     */
    private val context: Context
    private val admobKey: String
    private val userId: String
    private val isUmp: Boolean
    private val isDebug: Boolean
    /**
     * Null when the Context constructor is used. config reads it to choose which initMaster
     * signature to look up and which object to pass.
     */
    private var activity: Activity? = null

    /**
     * Keeps the Activity for initMaster and derives the application context from it.
     */
    internal constructor(activity: Activity, admobKey: String, userId: String, isUmp: Boolean, isDebug: Boolean) {
        this.activity = activity
        this.context = activity.applicationContext
        this.admobKey = admobKey
        this.userId = userId
        this.isUmp = isUmp
        this.isDebug = isDebug
    }

    /**
     * Leaves activity null, so config looks up and calls the Context-typed initMaster.
     */
    internal constructor(context: Context, admobKey: String, userId: String, isUmp: Boolean, isDebug: Boolean) {
        this.context = context.applicationContext
        this.admobKey = admobKey
        this.userId = userId
        this.isUmp = isUmp
        this.isDebug = isDebug
    }

    /**
     * Drives the module's config builder by reflection: it constructs the builder with the
     * application context and an empty string, calls three setters, and returns whatever build()
     * returns. Any lookup or invoke failure is logged and yields null, and config passes that null
     * on to initMaster unchanged.
     */
    private fun createUAdConfig(): Any? {
        return try {
            val builderClass = Class.forName("com.belnerex.sdk.adsu.model.UAdConfigBuilder")
            val builderCtor = ReflectionCache.getConstructor(builderClass, Context::class.java, String::class.java)
            val adBuilder = builderCtor.newInstance(context, "")

            ReflectionCache.getMethod(builderClass, "setUserID", String::class.java).invoke(adBuilder, userId)
            // The debug flag comes from CuBidSettings, not from the isDebug constructor argument.
            // isDebug goes to initMaster as its own parameter instead.
            ReflectionCache.getMethod(builderClass, "setDebuggingMode", Boolean::class.java).invoke(adBuilder, CuBidSettings.getDebugMode())
            ReflectionCache.getMethod(builderClass, "setChildMode", Boolean::class.java).invoke(adBuilder, false)

            ReflectionCache.getMethod(builderClass, "build").invoke(adBuilder)
        } catch (e: Exception) {
            CubidLogger.c_print("createUAdConfig exception : ${e.message} ")
            if (CuBid.tracerMode) e.printStackTrace()
            null
        }
    }

    /**
     * Looks up initMaster with its exact parameter types, builds the config and a listener proxy,
     * and invokes the method on the module singleton. The outcome reaches the caller through the
     * proxy's complete or failed callbacks, or through onFailed if reflection or initMaster
     * throws.
     */
    override fun config(listener: CuBidListener) {
        try {
            val setupClass = Class.forName("com.belnerex.sdk.adsu.UAdSetup")
            // A Kotlin object exposes its singleton through a static INSTANCE field, so it is read
            // with a null receiver.
            val instance = ReflectionCache.getField(setupClass, "INSTANCE").get(null)

            val listenerClass = Class.forName("com.belnerex.sdk.adsu.UAdInitListener")
            // getMethod matches parameter types exactly, so this type must agree with the argument
            // chosen in the invoke call below.
            val contextClass: Class<*> = if (activity != null) Activity::class.java else Context::class.java
            val configClass = Class.forName("com.belnerex.sdk.adsu.model.UAdConfig")
            val initMethod = ReflectionCache.getMethod(setupClass, "initMaster",
                contextClass, configClass, String::class.java, Boolean::class.java, Boolean::class.java, listenerClass)

            val configObj = createUAdConfig()
            // Proxy callbacks translate the module's init outcome: complete becomes onSuccess and
            // failed becomes onFailed. Every call on the proxy returns Unit.
            val listener_proxy = java.lang.reflect.Proxy.newProxyInstance(
                listenerClass.classLoader, arrayOf(listenerClass),
            ) { _, m, _ ->
                when (m.name) {
                    "complete" -> listener.onSuccess()
                    "failed" -> {
                        val cln = CubidError.callerClassName
                        // The failed path sets only the domain, so the error keeps whatever
                        // message the shared constant already holds.
                        val e = CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR
                        e.domain = cln
                        listener.onFailed(e)
                    }
                }
                Unit
            }
            // Passes the Activity when one was given, otherwise the application context, matching
            // contextClass above.
            initMethod.invoke(instance, activity ?: context, configObj, admobKey, isUmp, isDebug, listener_proxy)
        } catch (e: Exception) {
            CubidLogger.c_print("UAdDispatcher config error: ${e.message} ")
            if (CuBid.tracerMode) e.printStackTrace()
            val cln = CubidError.callerClassName
            val error = CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR
            // Exceptions thrown inside initMaster arrive wrapped by reflection, and a null message
            // becomes the literal text "null" here.
            error.message = e.message.toString()
            error.domain = cln
            listener.onFailed(error)
        }
    }

    companion object {
        /**
         * Asks the module singleton whether it is initialized. It returns false when the module
         * classes are absent or any reflective step fails.
         */
        fun isInitialized(): Boolean {
            return try {
                val setupClass = Class.forName("com.belnerex.sdk.adsu.UAdSetup")
                val instance = ReflectionCache.getField(setupClass, "INSTANCE").get(null)
                ReflectionCache.getMethod(setupClass, "isInitialized").invoke(instance) as Boolean
            } catch (e: Exception) {
                CubidLogger.c_print("UAdDispatcher isInitialized error: ${e.message} ")
                if (CuBid.tracerMode) e.printStackTrace()
                false
            }
        }
    }

    /**
     * Wraps the module's banner view class. Construction failures are only logged, so every method
     * first checks that both lateinit fields were set.
     */
    class BannerAd internal constructor(context: Context, adCode: String) : com.belnerex.sdk.cubid.ad.BannerAd2() {
        /**
         * Remains unset if the module class or its (Context, String) constructor cannot be found.
         */
        private lateinit var clazz: Class<*>
        private lateinit var bannerInstance: Any
        private lateinit var _view: View

        init {
            try {
                val bClass = Class.forName("com.belnerex.sdk.adsu.view.UAdBanner")
                clazz = bClass
                val bConstructor = ReflectionCache.getConstructor(clazz, Context::class.java, String::class.java)
                bannerInstance = bConstructor.newInstance(context, adCode)
            } catch (e: Exception) {
                CubidLogger.c_print("UAdBanner instance Reflection Error!! : "+e.message+" ")
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }

        override fun setSize(type: BannerSize) {
            super.setSize(type)
            if (!::clazz.isInitialized || !::bannerInstance.isInitialized) return

            // Maps CuBid's size enum to a module enum constant name. For example, BANNER_300X250
            // becomes "SIZE_300X250", which Enum.valueOf then resolves. Any other size leaves
            // sizeName null and returns right after super.setSize has recorded it.
            val sizeName = when(type){ //밖에서 내부에서와 방식이 달라서 매핑
                BannerSize.BANNER_320X50 -> "SIZE_320X50"
                BannerSize.BANNER_320X100 -> "SIZE_320X100"
                BannerSize.BANNER_300X250 -> "SIZE_300X250"
                else -> null
            }
            sizeName ?: return
            try {
                val pSizeClass = Class.forName("com.belnerex.sdk.adsu.util.UAdBannerSize")
                // valueOf throws IllegalArgumentException when the module enum has no constant of
                // that name, and the catch below logs it.
                val pSize = java.lang.Enum.valueOf(pSizeClass as Class<out Enum<*>>, sizeName)
                val setSizeMethod = ReflectionCache.getMethod(clazz, "setSize", pSizeClass)
                setSizeMethod.invoke(bannerInstance, pSize)
            } catch (e: Exception) {
                CubidLogger.c_print("UAdBanner setSize Reflection Error!! : ${e.message} ")
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }

        /**
         * Only starts the load. Success and failure arrive through the proxy installed by
         * setBannerListener, and only reflection errors are reported here.
         */
        override fun load() {
            if (!::clazz.isInitialized || !::bannerInstance.isInitialized) return
            try {
                val loadMethod = ReflectionCache.getMethod(clazz, "load")
                loadMethod.invoke(bannerInstance)
            } catch (e: Exception) {
                if (CuBid.tracerMode) e.printStackTrace()
                val cln = CubidError.callerClassName
                val error = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                error.message = e.message.toString()
                error.domain = cln
                _listener.onLoadFailed(error)
            }
        }

        override fun release() {
            // onDestroy is called whether or not onLoaded fired.
            if (!::clazz.isInitialized || !::bannerInstance.isInitialized) return
            // These reflective calls are not wrapped in try, so lookup or invoke exceptions
            // propagate to whoever calls release.
            val onDestroyMethod = ReflectionCache.getMethod(clazz, "onDestroy")
            onDestroyMethod.invoke(bannerInstance)
        }

        override fun setBannerListener(listener: BannerListener2) {
            // super stores the listener first, so the proxy below can reach it as _listener.
            super.setBannerListener(listener)
            if (!::clazz.isInitialized || !::bannerInstance.isInitialized) return
            val listenerClass = Class.forName("com.belnerex.sdk.adsu.view.UBannerListener")
            val setBannerListenerMethod = ReflectionCache.getMethod(clazz, "setUAdBannerListener", listenerClass)

            val listenerProxy = java.lang.reflect.Proxy.newProxyInstance(
                listenerClass.classLoader, arrayOf(listenerClass)
            ) { _, method, args ->
                when (method.name) {
                    "onLoaded" -> {
                        // The module's onLoaded passes the loaded View as its first argument, and
                        // it is kept in _view before the listener is notified.
                        val loadedView = args?.get(0) as? View
                        _view = loadedView!!
                        this._listener.onLoaded(_view)
                    }
                    "onLoadFail" -> {
                        val cln = CubidError.callerClassName
                        // The first argument is used as the failure text when it is a String,
                        // otherwise the text is "Unknown error".
                        val msg = args?.getOrNull(0) as? String ?: "Unknown error"
                        val error = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                        error.message = msg
                        error.domain = cln
                        this._listener.onLoadFailed(error)
                    }
                    "onDisplay" -> this._listener.onDisplay()
                    "onClick" -> this._listener.onClick()
                }
                // The proxy returns null for every call, which matches the module's void
                // callbacks.
                null
            }
            setBannerListenerMethod.invoke(bannerInstance, listenerProxy)
        }

    }

    /**
     * Wraps the module's interstitial class in the same way as the banner: the instance is created
     * in init, load and show are forwarded, and callbacks come back through a proxy.
     */
    class InterstitialAd internal constructor(context: Context, adCode: String) : com.belnerex.sdk.cubid.ad.InterstitialAd2() {
        private lateinit var interstitialInstance: Any
        private lateinit var clazz: Class<*>

        init {
            try {
                val interstitialClass = Class.forName("com.belnerex.sdk.adsu.view.UAdInterstitial")
                clazz = interstitialClass

                val bConstructor = ReflectionCache.getConstructor(clazz, Context::class.java, String::class.java)
                interstitialInstance = bConstructor.newInstance(context, adCode)
            } catch (e: Exception) {
                CubidLogger.c_print("UAdInterstitial create failed!! : ${e.message} ")
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }

        /**
         * There is no isInitialized check here. If init failed, reading clazz throws
         * UninitializedPropertyAccessException, a RuntimeException, which this catch reports
         * through onLoadFailed.
         */
        override fun load() {
            try {
                val loadMethod = ReflectionCache.getMethod(clazz, "load")
                loadMethod.invoke(interstitialInstance)
            } catch (e: Exception) {
                CubidLogger.c_print("load reflection error : ${e.message} ")
                if (CuBid.tracerMode) e.printStackTrace()
                val cln = CubidError.callerClassName
                val error = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                error.message = e.message.toString()
                error.domain = cln
                this._listener.onLoadFailed(error)
            }
        }

        override fun setInterstitialListener(listener: InterstitialListener2) {
            super.setInterstitialListener(listener)

            try {
                val listenerClass = Class.forName("com.belnerex.sdk.adsu.view.UInterstitialListener")
                val setUAdInterstitialListener = ReflectionCache.getMethod(clazz, "setUAdInterstitialListener", listenerClass)

                // Maps module callbacks onto InterstitialListener2. Module onComplete becomes
                // onClose, and module onFailed is reported as onLoadFailed.
                val listenerProxy = java.lang.reflect.Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass)){ proxy, method, args ->
                    CubidLogger.c_print("call method name : ${method.name}")
                    when(method.name){
                        "onComplete" -> this._listener.onClose()
                        "onClick" -> this._listener.onClick()
                        "onShow" -> this._listener.onShow()
                        "onFailed" -> {
                            val cln = CubidError.callerClassName
                            val msg = args?.getOrNull(0) as? String ?: "Unknown error"
                            // A substring test picks the error type. A message containing "No Fill
                            // Ad" gives AD_FAILED_TO_NO_FILL, and any other text, such as
                            // "timeout", gives AD_FAILED_TO_UNTRACKED_ERROR.
                            val error = if (msg.contains("No Fill Ad")) {
                                CubidError.AD_FAILED_TO_NO_FILL
                            } else {
                                CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                            }

                            error.message = msg
                            error.domain = cln
                            this._listener.onLoadFailed(error)
                        }
                        "onLoaded" -> this._listener.onLoaded()
                    }
                    null
                }
                setUAdInterstitialListener.invoke(interstitialInstance, listenerProxy)
            } catch (e: Exception) {
                CubidLogger.c_print("setInterstitialListener reflection error : ${e.message} ")
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }

        override fun show(activity: Activity?) {
            // A null activity is silently ignored and no callback fires.
            if(activity == null) return
            if(::interstitialInstance.isInitialized) {
                try {
                    val showMethod = ReflectionCache.getMethod(clazz, "show", Activity::class.java)
                    showMethod.invoke(interstitialInstance, activity)
                } catch (e: Exception) {
                    CubidLogger.c_print("interstitial show : ${e.message} ")
                    if (CuBid.tracerMode) e.printStackTrace()
                }
            }
        }

        /**
         * As with the banner, exceptions from onDestroy lookup or invoke are not caught here.
         */
        override fun release() {
            if (!::clazz.isInitialized || !::interstitialInstance.isInitialized) return
            ReflectionCache.getMethod(clazz, "onDestroy").invoke(interstitialInstance)
        }
    }

    /**
     * Uses the module's UAdNative.Builder. setNativeListener must run first because it constructs
     * the builder with the listener proxy, setLayoutIds then chains ID setters on that builder,
     * and load calls build() and then load on the resulting view.
     */
    class NativeAd2 internal constructor (context: Context, adCode: String) : NativeAdModule() {
        private var _context: Context? = null
        private lateinit var clazz: Class<*>
        private lateinit var nativeAdClazz: Class<*>
        /**
         * Reassigned with the return value of each builder call, starting from the builder that
         * setNativeListener constructs.
         */
        private lateinit var nativeViewBuilder: Any
        private lateinit var nativeView: View
        private val adCode: String

        init {
            this.adCode = adCode
            this._context = context

            try {
                clazz = Class.forName("com.belnerex.sdk.adsu.view.UAdNative\$Builder") //빌더노출
                nativeAdClazz = Class.forName("com.belnerex.sdk.adsu.view.UAdNative")
            } catch (e: Exception) {
                CubidLogger.c_print("UAdDispatcher Native Class init Error!! ")
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }

        override fun setLayoutIds(resId: ResourceIds) {
            super.setLayoutIds(resId)

            // resourceIds was just stored by super.setLayoutIds. mapOf keeps insertion order, so
            // the setters run in the order written.
            val setIdMap = mapOf("setNativeItemID" to resourceIds.container.id,
                "setAdMediaID" to resourceIds.media.id,
                "setAdHeadLineID"  to resourceIds.headLine.id,
                "setAdBodyID" to resourceIds.body.id,
                "setAdAppIconID" to resourceIds.icon.id,
                "setAdCallToActionID" to resourceIds.action.id,
                "setAdPriceID" to resourceIds.price.id
            )
            try {
                setIdMap.forEach { (name, id) ->
                    val setMethod = ReflectionCache.getMethod(clazz, name, Int::class.java)
                    // If setNativeListener has not run yet, reading nativeViewBuilder throws, and
                    // the catch below only logs it, so no IDs are applied.
                    nativeViewBuilder = setMethod.invoke(nativeViewBuilder, id)
                }
            } catch (e: Exception) {
                CubidLogger.c_print("UAdDispatcher Native setLayoutIds : ${e.message} ")
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }

        override fun setNativeListener(listener: NativeAdListener2) {
            super.setNativeListener(listener)

            // Does nothing once release has cleared _context, so no builder is created after
            // release.
            _context?.let { ctx ->
            try {
                val listenerClass = Class.forName("com.belnerex.sdk.adsu.view.UAdNativeAdLoadListener")
                val adListenerProxy = java.lang.reflect.Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass)){ proxy, method, args ->
                    when(method.name) {
                        "onLoaded" -> {
                            // Wraps the view produced by load in a CubidNativeView that fills its
                            // parent, and that wrapper is what the listener receives.
                            val innerAdView = CubidNativeView(ctx)
                            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

                            innerAdView.addView(nativeView, params)
                            this._listener.onLoaded(innerAdView)
                        }
                        "onLoadFail" -> {
                            val cln = CubidError.callerClassName
                            val msg = args?.getOrNull(0) as? String ?: "Unknown error"
                            val error = if (msg.contains("No Fill Ad")) {
                                CubidError.AD_FAILED_TO_NO_FILL
                            } else {
                                CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                            }

                            error.message = msg
                            error.domain = cln
                            this._listener.onLoadFailed(error)
                        }
                        "onImpression" -> this._listener.onDisplay()
                        "onClick" -> this._listener.onClick()
                    }
                    null
                }

                // Resolves this constructor directly rather than through ReflectionCache. The
                // proxy is handed in here, so it is the only route by which load results reach
                // _listener.
                nativeViewBuilder = clazz.getConstructor(Context::class.java, String::class.java, listenerClass)
                .newInstance(ctx, adCode, adListenerProxy)
            } catch (e: Exception) {
                CubidLogger.c_print("setNativeListener error : ${e.message} ")
                if (CuBid.tracerMode) e.printStackTrace()
            }
            }
        }

        override fun load() {
            try {
                // If build() returns something that is not a View, load returns quietly with no
                // listener callback.
                nativeView = createNativeViewBuilder() ?: return
                val loadMethod = ReflectionCache.getMethod(nativeAdClazz, "load")
                loadMethod.invoke(nativeView)
            } catch(e: Exception) {
                CubidLogger.c_print("UAdDispatcher load : ${e.message} ")
                if(CuBid.tracerMode) e.printStackTrace()
                val cln = CubidError.callerClassName
                val error = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                error.message = e.message.toString()
                error.domain = cln
                this._listener.onLoadFailed(error)
            }
        }
        /**
         * Invokes the builder's build() on the current builder state, which includes any IDs
         * applied by setLayoutIds.
         */
        private fun createNativeViewBuilder(): View? {
            val buildMethod = ReflectionCache.getMethod(clazz, "build")
            return buildMethod.invoke(nativeViewBuilder) as? View
        }

        override fun release() {
            // Returns early unless load has produced a view. When it proceeds, it also clears
            // _context, so later setNativeListener calls are skipped.
            if(!::nativeAdClazz.isInitialized || !::nativeView.isInitialized) return
            val releaseMethod = ReflectionCache.getMethod(nativeAdClazz, "onDestroy")
            releaseMethod.invoke(nativeView)
            _context  = null
        }
    }

    /**
     * Wraps the module's reward ad class with the same create, forward and proxy pattern as the
     * interstitial.
     */
    class RewardAd internal constructor(context: Context, adCode: String) : RewardAdBase() {
        private lateinit var rewardInstance: Any
        private lateinit var clazz: Class<*>

        init {
            try {
                val rewardClass = Class.forName("com.belnerex.sdk.adsu.view.UAdReward")
                clazz = rewardClass
                val ctor = ReflectionCache.getConstructor(clazz, Context::class.java, String::class.java)
                rewardInstance = ctor.newInstance(context, adCode)
            } catch (e: Exception) {
                CubidLogger.c_print("UAdReward create failed : ${e.message} ")
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }

        override fun load() {
            try {
                val loadMethod = ReflectionCache.getMethod(clazz, "load")
                loadMethod.invoke(rewardInstance)
            } catch (e: Exception) {
                CubidLogger.c_print("UAdReward reflection load error : ${e.message} ")
                if (CuBid.tracerMode) e.printStackTrace()
                // isListenerInit comes from RewardAdBase. When no listener has been set, the
                // failure is only logged.
                if (isListenerInit == false) return
                val cln = CubidError.callerClassName
                val error = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                error.message = e.message.toString()
                error.domain = cln
                _listener.onLoadFailed(error)
            }
        }

        override fun show(activity: Activity?) {
            if(activity == null) return
            if(::rewardInstance.isInitialized) {
                try {
                    val showMethod = ReflectionCache.getMethod(clazz, "show", Activity::class.java)
                    showMethod.invoke(rewardInstance, activity)
                } catch (e: Exception) {
                    CubidLogger.c_print("UAdReward reflection show error : ${e.message} ")
                    if (CuBid.tracerMode) e.printStackTrace()
                }
            }
        }

        override fun release() {
            if (!::clazz.isInitialized || !::rewardInstance.isInitialized) return
            ReflectionCache.getMethod(clazz, "onDestroy").invoke(rewardInstance)
        }

        override fun setRewardListener(listener: RewardListener) {
            super.setRewardListener(listener)

            try {
                val listenerClass = Class.forName("com.belnerex.sdk.adsu.view.URewardListener")
                val setListener = ReflectionCache.getMethod(clazz, "setUAdRewardListener", listenerClass)

                // Forwards the module's five lifecycle callbacks by name to RewardListener.
                // onFailed is classified with the same "No Fill Ad" substring test and reported as
                // onLoadFailed.
                val listenerProxy = java.lang.reflect.Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass)) { proxy, method, args ->
                    when (method.name) {
                        "onComplete" -> _listener.onComplete()
                        "onClick" -> _listener.onClick()
                        "onClose" -> _listener.onClose()
                        "onShow" -> _listener.onShow()
                        "onSkip" -> _listener.onSkip()
                        "onFailed" -> {
                            val cln = CubidError.callerClassName
                            val msg = args?.getOrNull(0) as? String ?: "Unknown error"
                            val error = if (msg.contains("No Fill Ad")) {
                                CubidError.AD_FAILED_TO_NO_FILL
                            } else {
                                CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                            }

                            error.message = msg
                            error.domain = cln
                            this._listener.onLoadFailed(error)
                        }
                        "onLoaded" -> this._listener.onLoaded()
                    }
                    null
                }
                // Registration failures are only logged, which leaves the module instance without
                // a listener.
                setListener.invoke(rewardInstance, listenerProxy)
            } catch (e: Exception) {
                CubidLogger.c_print( "UAdReward reflection listener setting error : ${e.message} ")
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }
    }
}
