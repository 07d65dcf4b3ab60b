/*
 * Connects the CuBid ad interfaces to a separately packaged UPan ad module that is reached only by
 * reflection, so this code has no compile-time dependency on that module. UPanDispatcher
 * initializes the module through the UPanSetup singleton, whose class and INSTANCE are looked up
 * once and cached in the companion, and it forwards the child-mode and privacy-consent flags to
 * that singleton. The nested banner, native, interstitial and reward classes each build a UPan
 * object by class name and invoke its methods through ReflectionCache. They turn its callbacks
 * into CuBid listener calls with dynamic proxies. Reflection failures are logged through
 * CubidLogger, and load and init failures are also reported as CubidError values.
 */
package com.belnerex.sdk.cubid.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.belnerex.sdk.cubid.CuBid
import com.belnerex.sdk.cubid.CuBidListener
import com.belnerex.sdk.cubid.CubidLogger
import com.belnerex.sdk.cubid.ErrorFormatter
import com.belnerex.sdk.cubid.ModuleInitBridge
import com.belnerex.sdk.cubid.ReflectionCache
import com.belnerex.sdk.cubid.util.CubidError
import com.belnerex.sdk.cubid.view.CubidNativeView
import java.lang.reflect.Proxy

/**
 * Holds the application context, app id and debug flag that config() passes to
 * UPanSetup.initialize. The setup class and instance live in the companion, so every dispatcher
 * shares them.
 */
internal class UPanDispatcher(
      context: Context,
      private val appId: String,
      private val isDebug: Boolean = false
) : ModuleInitBridge() {

    /**
     * Only the application context is kept, so a dispatcher created from an Activity does not hold
     * on to that Activity.
     */
    private val context: Context = context.applicationContext

    /**
     * Looks up initialize(Context, String, boolean, UPanInitListener) on UPanSetup;
     * Boolean::class.java is the primitive boolean type. It calls that method with a proxy that
     * turns onSuccess and onFailed into calls on listener. Any lookup or invoke failure, including
     * a missing listener interface, is reported to listener.onFailed as
     * INITIALIZE_FAILED_TO_UNTRACKED_ERROR.
     */
    public override fun config(listener: CuBidListener) {
        try {
            val setUpClass = getSetUpClass()
            // Both lookups go through the companion cache, so UPanSetup is resolved only until one
            // call succeeds.
            val setUpInstance = getSetUpInstance()
            
            // 구체적인 리스너 인터페이스 클래스 획득
            val listenerInterface = Class.forName("com.belnerex.sdk.pangle.UPanSetup\$UPanInitListener")
            
            val initMethod = ReflectionCache.getMethod(
                setUpClass, 
                "initialize", 
                Context::class.java, 
                String::class.java, 
                Boolean::class.java, 
                listenerInterface
            )
            
            // Any interface method other than onSuccess and onFailed falls through the when and
            // does nothing.
            val proxyListener = Proxy.newProxyInstance(
                listenerInterface.classLoader,
                arrayOf(listenerInterface)
            ) { _, method, args ->
                when (method.name) {
                    "onSuccess" -> listener.onSuccess()
                    "onFailed" -> {
                        val callerClassName = CubidError.callerClassName
                        // The first callback argument is the message when it is a String; a
                        // missing or non-String argument gives "Unknown error".
                        val message = args?.getOrNull(0) as? String ?: "Unknown error"
                        // apply writes message and domain onto the
                        // CubidError.AD_FAILED_TO_UNTRACKED_ERROR value itself before it is handed
                        // to the listener.
                        val cubidError = CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply {
                            this.message = message
                            this.domain = callerClassName
                        }
                        listener.onFailed(cubidError)
                    }
                }
                // The handler returns null, which is the result a void callback expects.
                null
            }

            // The return value is ignored, so listener hears the outcome only through the proxy
            // callbacks.
            initMethod.invoke(setUpInstance, context, appId, isDebug, proxyListener)
        } catch (e: Exception) {
            if (CuBid.tracerMode) e.printStackTrace()
            CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder("UPanDispatcher config error: ")))
            val callerClassName = CubidError.callerClassName
            val cubidError = CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR.apply {
                // A null exception message becomes the text "null" through toString().
                this.message = e.message.toString()
                this.domain = callerClassName
            }
            listener.onFailed(cubidError)
        }
    }

    /**
     * Forwards the flag to UPanSetup.setChildMode(boolean) on the shared singleton. Failures are
     * only logged, so the caller gets no signal that the flag was not applied.
     */
    fun setChildMode(isChildMode: Boolean) {
        try {
            val setUpClass = getSetUpClass()
            val setUpInstance = getSetUpInstance()
            ReflectionCache.getMethod(setUpClass, "setChildMode", Boolean::class.java)
                .invoke(setUpInstance, isChildMode)
        } catch (e: Exception) {
            if (CuBid.tracerMode) e.printStackTrace()
            CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder("UPanDispatcher child mode error: ")))
        }
    }

    /**
     * Same pattern as setChildMode, calling setPrivacyConsent(boolean). A missing module or method
     * is logged and otherwise ignored.
     */
    fun setPrivacyConsent(isConsent: Boolean) {
        try {
            val setUpClass = getSetUpClass()
            val setUpInstance = getSetUpInstance()
            ReflectionCache.getMethod(setUpClass, "setPrivacyConsent", Boolean::class.java)
                .invoke(setUpInstance, isConsent)
        } catch (e: Exception) {
            if (CuBid.tracerMode) e.printStackTrace()
            CubidLogger.c_print(
                ErrorFormatter.format(e, StringBuilder("UPanDispatcher privacy consent method error: "))
            )
        }
    }

    companion object {
        /**
         * Cached on first use by getSetUpClass and shared by every dispatcher and by
         * isInitialized().
         */
        private var setUpClass: Class<*>? = null
        /**
         * The UPanSetup singleton read from its static INSTANCE field. It stays null until
         * getSetUpInstance first succeeds.
         */
        private var setUpInstance: Any? = null

        /**
         * Asks the UPanSetup singleton through its isInitialized(). Any failure, such as an absent
         * class or a result that is not a Boolean, is logged and returned as false.
         */
        fun isInitialized(): Boolean {
            return try {
                val setupClass = getSetUpClass()
                val instance = getSetUpInstance()
                val method = ReflectionCache.getMethod(setupClass, "isInitialized")
                method.invoke(instance) as Boolean
            } catch (e: Exception) {
                if (CuBid.tracerMode) e.printStackTrace()
                CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder("UPanDispatcher is not initialized error: ")))
                false
            }
        }

        /**
         * Loads UPanSetup by name. If Class.forName throws, nothing is cached and the next call
         * tries again.
         */
        private fun getSetUpClass(): Class<*> {
            if (setUpClass == null) {
                setUpClass = Class.forName("com.belnerex.sdk.pangle.UPanSetup")
            }
            return setUpClass!!
        }

        /**
         * Reads the static INSTANCE field with a null receiver, which is how a Kotlin object
         * exposes its singleton. Like the class, the instance is cached only after a successful
         * read.
         */
        private fun getSetUpInstance(): Any {
            if (setUpInstance == null) {
                val field = ReflectionCache.getField(getSetUpClass(), "INSTANCE")
                setUpInstance = field.get(null)
            }
            return setUpInstance!!
        }
    }

    /**
     * Wraps a UPanBanner built from adCode. If the class or its String constructor cannot be
     * reached, clazz or bannerInstance stays null, and setSize, load, release and
     * setBannerListener then return without calling into UPan.
     */
    class PanBannerAd(adCode: String) : BannerAd2() {

        private var clazz: Class<*>? = null
        private var bannerInstance: Any? = null
        /**
         * Set by the onLoaded callback. release() destroys the banner only once this field holds a
         * view.
         */
        private var _view: View? = null

        init {
            try {
                clazz = Class.forName("com.belnerex.sdk.pangle.view.UPanBanner")
                val constructor = ReflectionCache.getConstructor(clazz!!, String::class.java)
                bannerInstance = constructor.newInstance(adCode)
            } catch (e: Exception) {
                if (CuBid.tracerMode) e.printStackTrace()
                CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder("UPanBanner instance Reflection Error!! : ")))
            }
        }

        /**
         * The base size is recorded first, so it is kept even when the UPan call cannot be made.
         */
        override fun setSize(type: BannerSize) {
            super.setSize(type)

            if (clazz == null) return
            if (bannerInstance == null) return

            // BANNER_300X250 maps to the UPanBannerType constant SIZE_300X250; every other
            // BannerSize falls back to SIZE_320X50.
            val size = when (type) {
                BannerSize.BANNER_300X250 -> "SIZE_300X250"
                else -> "SIZE_320X50"
            }

            try {
                @Suppress("UNCHECKED_CAST")
                val sizeEnumClass = Class.forName("com.belnerex.sdk.pangle.view.UPanBannerType") as Class<out Enum<*>>
                // Enum.valueOf throws IllegalArgumentException if UPanBannerType has no constant
                // of that name, and the catch below logs it.
                val enumValue = java.lang.Enum.valueOf(sizeEnumClass, size)

                val sizeMethod = ReflectionCache.getMethod(clazz!!, "setSize", sizeEnumClass)
                sizeMethod.invoke(bannerInstance, enumValue)
            } catch (e: Exception) {
                if (CuBid.tracerMode) e.printStackTrace()
                CubidLogger.c_print(
                    ErrorFormatter.format(e, StringBuilder("UPanDispatcher.Banner setSize Reflection Error!! : "))
                )
            }
        }

        /**
         * Calls UPanBanner.load(). When the banner could not be created, this returns with no
         * callback at all. A reflection failure goes to onLoadFailed only if isListenerInit() is
         * true.
         */
        override fun load() {
            if (clazz == null) return
            if (bannerInstance == null) return
            try {
                val method = ReflectionCache.getMethod(clazz!!, "load")
                method.invoke(bannerInstance)
            } catch (e: Exception) {
                if (CuBid.tracerMode) e.printStackTrace()
                val callerClassName = CubidError.callerClassName
                val cubidError = CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply {
                    this.message = e.message.toString()
                    this.domain = callerClassName
                }
                
                if (isListenerInit()) {
                    _listener.onLoadFailed(cubidError)
                }
            }
        }

        /**
         * Calls onDestroy only after onLoaded has stored a view. This method has no try, so a
         * reflection failure here reaches the caller.
         */
        override fun release() {
            if (clazz == null) return
            if (bannerInstance == null) return
            if (_view == null) return
            val method = ReflectionCache.getMethod(clazz!!, "onDestroy")
            method.invoke(bannerInstance)
        }

        /**
         * super stores the listener first, so _listener is ready for the proxy. A
         * UPanBannerListener proxy is then registered through setLoadListener. Registration
         * failures are only printed in tracer mode.
         */
        override fun setBannerListener(listener: BannerListener2) {
            super.setBannerListener(listener)
            if (clazz == null) return
            if (bannerInstance == null) return
            try {
                val listenerClass = Class.forName("com.belnerex.sdk.pangle.view.UPanBannerListener")
                val setListenerMethod = ReflectionCache.getMethod(clazz!!, "setLoadListener", listenerClass)
                val proxyListener = Proxy.newProxyInstance(
                    listenerClass.classLoader,
                    arrayOf(listenerClass)
                ) { _, method, args ->
                    when (method.name) {
                        "onLoaded" -> {
                            // The first argument is expected to be a View; if it is missing or of
                            // another type, the !! throws from this callback.
                            _view = (args?.get(0) as? View)!!
                            _listener.onLoaded(_view!!)
                        }
                        "onClicked" -> {
                            _listener.onClick()
                        }
                        "onLoadFailed" -> {
                            val callerClassName = CubidError.callerClassName
                            // The code comes from the first argument and the message from the
                            // second. For example, (20001, "x") gives AD_FAILED_TO_NO_FILL with
                            // message "x", and (500, null) gives AD_FAILED_TO_UNTRACKED_ERROR with
                            // "Unknown error". A non-Int code becomes -1, so it also gives the
                            // untracked error.
                            val code = args?.get(0) as? Int ?: -1
                            val message = args?.getOrNull(1) as? String ?: "Unknown error"

                            val cubidError = if (code == 20001) {
                                CubidError.AD_FAILED_TO_NO_FILL
                            } else {
                                CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                            }

                            // message and domain are written onto the shared CubidError value
                            // chosen above.
                            cubidError.message = message
                            cubidError.domain = callerClassName

                            _listener.onLoadFailed(cubidError)
                        }
                        "onDisplay" -> {
                            _listener.onDisplay()
                        }
                    }
                    null
                }

                setListenerMethod.invoke(bannerInstance, proxyListener)
            } catch (e: Exception) {
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }
    }

    /**
     * Wraps UPanNative through its Builder, so setNativeListener must run first because it
     * constructs the builder with the listener proxy. setLayoutIds then configures that builder,
     * and load() builds the UPanNative and loads it. init only resolves the two class references.
     */
    class PanNativeAd(context: Context, private val adCode: String) : NativeAdModule() {

        /**
         * Nullable so that release() can drop it; the builder is constructed with this application
         * context.
         */
        private var _context: Context? = context.applicationContext
        /**
         * Created by setNativeListener. Until then, setLayoutIds and load() invoke on null, and
         * the failure ends up in their catch blocks.
         */
        private var nativeViewBuilder: Any? = null
        /**
         * The object returned by the builder's build(), on which load is invoked.
         */
        private var nativeAdInstance: Any? = null
        private var clazz: Class<*>? = null
        private var nativeAdClazz: Class<*>? = null

        init {
            try {
                clazz = Class.forName("com.belnerex.sdk.pangle.view.UPanNative\$Builder")
                nativeAdClazz = Class.forName("com.belnerex.sdk.pangle.view.UPanNative")
            } catch (e: Exception) {
                if (CuBid.tracerMode) e.printStackTrace()
                CubidLogger.c_print("UPanDispatcher Native Class init Error!!")
            }
        }

        override fun load() {
            try {
                // createNativeViewBuilder invokes build() on the stored builder. A null result
                // ends load() with no callback.
                nativeAdInstance = createNativeViewBuilder() ?: return

                // nativeAdClazz!! throws if the class was not found in init, and that failure is
                // reported through onLoadFailed below.
                val loadMethod = ReflectionCache.getMethod(nativeAdClazz!!, "load")
                loadMethod.invoke(nativeAdInstance)
            } catch (e: Exception) {
                CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder("UPanDispatcher load : ")))
                if (CuBid.tracerMode) e.printStackTrace()
                val callerClassName = CubidError.callerClassName
                val cubidError = CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply {
                    this.message = e.message.toString()
                    this.domain = callerClassName
                }
                if (isListenerInit()) {
                    _listener.onLoadFailed(cubidError)
                }
            }
        }

        /**
         * The base class records resId first. Each view id from ResourceIds goes to the matching
         * Int setter on the builder, in the map's insertion order. The first failing setter stops
         * the rest, and the failure is only logged.
         */
        override fun setLayoutIds(resId: ResourceIds) {
            super.setLayoutIds(resId)

            if (clazz == null) return
            if (nativeAdClazz == null) return

            val methodMap = mapOf(
                "setNativeItemID" to resId.container.id,
                "setAdMediaID" to resId.media.id,
                "setAdBodyID" to resId.body.id,
                "setAdHeadLineID" to resId.headLine.id,
                "setAdAppIconID" to resId.icon.id,
                "setAdCallToActionID" to resId.action.id,
                "setAdPriceID" to resId.price.id
            )
            try {
                methodMap.forEach { (name, id) ->
                    val method = ReflectionCache.getMethod(clazz!!, name, Int::class.java)
                    method.invoke(nativeViewBuilder, id)
                }
            } catch (e: Exception) {
                CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder("UPanDispatcher Native setLayoutIds : ")))
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }

        override fun setNativeListener(listener: NativeAdListener2) {
            super.setNativeListener(listener)

            if (clazz == null) return
            if (nativeAdClazz == null) return

            try {
                val listenerClass = Class.forName("com.belnerex.sdk.pangle.view.UPanNativeListener")
                val proxyListener = Proxy.newProxyInstance(
                    listenerClass.classLoader,
                    arrayOf(listenerClass)
                ) { _, method, args ->
                    when (method.name) {
                        "onLoaded" -> {
                            // A null or non-View argument is dropped with no callback. Otherwise
                            // the view is placed, MATCH_PARENT in both directions, inside a new
                            // CubidNativeView built from the view's own context, and the listener
                            // receives that wrapper.
                            val nativeContainer = args?.get(0) as? View

                            if (nativeContainer != null) {
                                val context = nativeContainer.context
                                var cubidContainer = CubidNativeView(context)
                                cubidContainer.addView(nativeContainer , FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                ))
                                _listener.onLoaded(cubidContainer)
                            }
                        }
                        "onClicked" -> {
                            _listener.onClick()
                        }

                        "onLoadFailed" -> {
                            val callerClassName = CubidError.callerClassName
                            // The mapping matches the banner: code 20001 becomes
                            // AD_FAILED_TO_NO_FILL, any other or non-Int code becomes the
                            // untracked error, and a missing message becomes "Unknown error".
                            val code = args?.get(0) as? Int ?: -1
                            val message = args?.getOrNull(1) as? String ?: "Unknown error"

                            val cubidError = if (code == 20001) {
                                CubidError.AD_FAILED_TO_NO_FILL
                            } else {
                                CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                            }

                            cubidError.message = message
                            cubidError.domain = callerClassName

                            _listener.onLoadFailed(cubidError)
                        }

                        "onDisplay" -> {
                            _listener.onDisplay()
                        }
                    }
                    null
                }

                // The builder takes the listener at construction. Each call to setNativeListener
                // therefore replaces nativeViewBuilder with a new builder, and layout ids set on
                // the old builder are not carried over.
                val constructor = clazz!!.getConstructor(
                    Context::class.java,
                    String::class.java,
                    listenerClass
                )
                nativeViewBuilder = constructor.newInstance(
                    _context,
                    adCode,
                    proxyListener
                )
            } catch (e: Exception) {
                CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder("setNativeListener error : ")))
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }

        /**
         * Calls build() on the current builder and returns its result, which load() then loads. A
         * null clazz or builder throws into load()'s catch.
         */
        private fun createNativeViewBuilder(): Any? {
            val method = ReflectionCache.getMethod(clazz!!, "build")
            return method.invoke(nativeViewBuilder)
        }

        /**
         * Only the context reference is cleared; the builder and native ad objects are left as
         * they are.
         */
        override fun release() {
            _context = null
        }
    }

    /**
     * Wraps a UPanInterstitial created from adCode. load() and setInterstitialListener do not
     * check clazz first. A failed init therefore reaches onLoadFailed from load() and is only
     * logged from setInterstitialListener.
     */
    class PanInterstitialAd(adCode: String) : InterstitialAd2() {
        private var clazz: Class<*>? = null
        private var interstitialInstance: Any? = null

        init {
            try {
                clazz = Class.forName("com.belnerex.sdk.pangle.view.UPanInterstitial")
                val constructor = ReflectionCache.getConstructor(clazz!!, String::class.java)
                interstitialInstance = constructor.newInstance(adCode)
            } catch (e: Exception) {
                CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder("UPanInterstitial create failed! : ")))
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }

        /**
         * If init failed, clazz!! throws here, and the error goes to onLoadFailed when
         * isListenerInit() allows it.
         */
        override fun load() {
            try {
                val loadMethod = ReflectionCache.getMethod(clazz!!, "load")
                loadMethod.invoke(interstitialInstance)
            } catch (e: Exception) {
                CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder("load reflection error : ")))
                if (CuBid.tracerMode) e.printStackTrace()
                val callerClassName = CubidError.callerClassName
                val cubidError = CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply {
                    this.message = e.message.toString()
                    this.domain = callerClassName
                }
                if (isListenerInit()) {
                    _listener.onLoadFailed(cubidError)
                }
            }
        }

        /**
         * A null activity or missing instance returns silently. show is looked up with the exact
         * Activity parameter type, and any failure is only logged, with no callback.
         */
        override fun show(activity: Activity?) {
            if (activity == null) return
            if (interstitialInstance == null) return
            try {
                // UPanInterstitial.show(Activity) 메서드를 캐시를 통해 형식을 유지하며 호출
                val showMethod = ReflectionCache.getMethod(clazz!!, "show", Activity::class.java)
                showMethod.invoke(interstitialInstance, activity)
            } catch (e: Exception) {
                CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder("interstitial show : ")))
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }

        /**
         * The callback names matched here are onClick, onShow and onClose, not the banner's
         * onClicked; a name not listed is ignored.
         */
        override fun setInterstitialListener(listener: InterstitialListener2) {
            super.setInterstitialListener(listener)
            try {
                // 리스너 인터페이스 클래스를 획득합니다.
                val listenerClass = Class.forName("com.belnerex.sdk.pangle.view.UPanInterstitialListener")
                val setListenerMethod = ReflectionCache.getMethod(clazz!!, "setLoadListener", listenerClass)

                val proxyListener = Proxy.newProxyInstance(
                    listenerClass.classLoader,
                    arrayOf(listenerClass)
                ) { _, method, args ->
                    // UPanInterstitialListener에 정의된 콜백 함수들을 CuBid 리스너로 전달
                    when (method.name) {
                        "onLoaded" -> _listener.onLoaded()
                        "onClick" -> _listener.onClick()
                        "onShow" -> _listener.onShow()
                        "onClose" -> _listener.onClose()
                        "onLoadFailed" -> {
                            val callerClassName = CubidError.callerClassName
                            // The error mapping matches the banner: 20001 becomes
                            // AD_FAILED_TO_NO_FILL, and anything else becomes the untracked error.
                            val code = args?.get(0) as? Int ?: -1
                            val message = args?.getOrNull(1) as? String ?: "Unknown error"

                            val cubidError = if (code == 20001) {
                                CubidError.AD_FAILED_TO_NO_FILL
                            } else {
                                CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                            }

                            cubidError.message = message
                            cubidError.domain = callerClassName

                            _listener.onLoadFailed(cubidError)
                        }
                    }
                    null
                }

                setListenerMethod.invoke(interstitialInstance, proxyListener)
            } catch (e: Exception) {
                CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder("setInterstitialListener reflection error : ")))
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }
        
        /**
         * Destroys the instance only when both the class and the instance exist. The call is not
         * wrapped in try, so reflection errors propagate to the caller.
         */
        override fun release() {
            if (clazz != null && interstitialInstance != null) {
                val destroyMethod = ReflectionCache.getMethod(clazz!!, "onDestroy")
                destroyMethod.invoke(interstitialInstance)
            }
        }
    }

    /**
     * Follows the same steps as PanInterstitialAd for UPanReward. It also forwards onComplete and
     * onSkip and registers its proxy through setRewardListener instead of setLoadListener.
     */
    class PanRewardAd(adCode: String) : RewardAdBase() {
        /**
         * Log prefix: the simple class name, PanRewardAd.
         */
        private val TAG = PanRewardAd::class.java.simpleName
        private var clazz: Class<*>? = null
        private var rewardInstance: Any? = null

        init {
            try {
                clazz = Class.forName("com.belnerex.sdk.pangle.view.UPanReward")
                val constructor = ReflectionCache.getConstructor(clazz!!, String::class.java)
                rewardInstance = constructor.newInstance(adCode)
            } catch (e: Exception) {
                CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder().append(TAG).append(" reward show error : ")))
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }

        override fun load() {
            try {
                val loadMethod = ReflectionCache.getMethod(clazz!!, "load")
                loadMethod.invoke(rewardInstance)
            } catch (e: Exception) {
                CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder().append(TAG).append(" load error : ")))
                if (CuBid.tracerMode) e.printStackTrace()
                val callerClassName = CubidError.callerClassName
                val cubidError = CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply {
                    this.message = e.message.toString()
                    this.domain = callerClassName
                }
                // isListenerInit is read here as a property rather than called as a function.
                if (isListenerInit) {
                    _listener.onLoadFailed(cubidError)
                }
            }
        }

        override fun show(activity: Activity?) {
            if (activity == null) return
            if (rewardInstance == null) return
            try {
                // UPanReward.show(Activity) 메서드를 캐시를 통해 형식을 유지하며 호출
                val showMethod = ReflectionCache.getMethod(clazz!!, "show", Activity::class.java)
                showMethod.invoke(rewardInstance, activity)
            } catch (e: Exception) {
                CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder().append(TAG).append(" show error : ")))
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }

        override fun setRewardListener(listener: RewardListener) {
            super.setRewardListener(listener)
            try {
                // 리스너 인터페이스 클래스를 획득합니다.
                val listenerClass = Class.forName("com.belnerex.sdk.pangle.view.UPanRewardListener")
                // The proxy is registered through setRewardListener(UPanRewardListener).
                // onComplete and onSkip are forwarded in addition to the callbacks the
                // interstitial handles.
                val setListenerMethod = ReflectionCache.getMethod(clazz!!, "setRewardListener", listenerClass)

                val proxyListener = Proxy.newProxyInstance(
                    listenerClass.classLoader,
                    arrayOf(listenerClass)
                ) { _, method, args ->
                    when (method.name) {
                        "onLoaded" -> _listener.onLoaded()
                        "onClick" -> _listener.onClick()
                        "onShow" -> _listener.onShow()
                        "onClose" -> _listener.onClose()
                        "onComplete" -> _listener.onComplete()
                        "onSkip" -> _listener.onSkip()
                        "onLoadFailed" -> {
                            val callerClassName = CubidError.callerClassName
                            val code = args?.get(0) as? Int ?: -1
                            val message = args?.getOrNull(1) as? String ?: "Unknown error"

                            // Same mapping as the other formats: 20001 becomes
                            // AD_FAILED_TO_NO_FILL, and any other code becomes the untracked
                            // error.
                            val cubidError = if (code == 20001) {
                                CubidError.AD_FAILED_TO_NO_FILL
                            } else {
                                CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                            }

                            cubidError.message = message
                            cubidError.domain = callerClassName

                            _listener.onLoadFailed(cubidError)
                        }
                    }
                    null
                }

                setListenerMethod.invoke(rewardInstance, proxyListener)
            } catch (e: Exception) {
                CubidLogger.c_print(ErrorFormatter.format(e, StringBuilder().append(TAG).append(" setListener error : ")))
                if (CuBid.tracerMode) e.printStackTrace()
            }
        }

        /**
         * As with the interstitial, onDestroy runs only when both exist, and reflection errors
         * propagate to the caller.
         */
        override fun release() {
            if (clazz != null && rewardInstance != null) {
                val destroyMethod = ReflectionCache.getMethod(clazz!!, "onDestroy")
                destroyMethod.invoke(rewardInstance)
            }
        }
    }
}
