/*
 * Requests a native ad for a zone and renders it into an app-supplied layout. load() checks SDK
 * setup and the registered view parts, asks only for the asset kinds the layout has views for,
 * throttles repeat requests, and fetches the response on loadScope. rendingNative then inflates
 * the layout on the main thread, wraps it with an "Ad" label, hands it to the listener and binds
 * each asset through setAdContent. Parts that could not be bound are kept in
 * failedBindViewTypeSet; the container's layout observer fires impression tracking and retries
 * those parts. setViewParts must be called before load(), and the listener should be set before it
 * to receive callbacks.
 */
package com.belnerex.sdk.cubex.ad

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belnerex.sdk.cubex.ActionItemEntry
import com.belnerex.sdk.cubex.BlockList
import com.belnerex.sdk.cubex.CubeXLog
import com.belnerex.sdk.cubex.CubeXSettings
import com.belnerex.sdk.cubex.AdRequestConverter
import com.belnerex.sdk.cubex.ErrorCode
import com.belnerex.sdk.cubex.LogLevel
import com.belnerex.sdk.cubex.MainImageItemEntry
import com.belnerex.sdk.cubex.NativeAdEntry
import com.belnerex.sdk.cubex.NativeBaseEntry
import com.belnerex.sdk.cubex.PriceItemEntry
import com.belnerex.sdk.cubex.ServiceHolder
import com.belnerex.sdk.cubex.SubImageItemEntry
import com.belnerex.sdk.cubex.SubTextItemEntry
import com.belnerex.sdk.cubex.TitleItemEntry
import com.belnerex.sdk.cubex.model.repository.CubeXNativeRepository
import com.belnerex.sdk.cubex.model.request.ReloadThrottle
import com.belnerex.sdk.cubex.util.SdkUtils
import com.belnerex.sdk.cubex.view.CubeXNativeView
import com.bumptech.glide.Glide
import java.security.NoSuchAlgorithmException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AdTracker supplies members used here but not declared in this class, such as trackIn, loadScope,
 * adEntryId, getRequestId and checkRestartLoadJob.
 */
class CubeXNative @JvmOverloads constructor(
    private val context: Context,
    internal val zoneId: Int,
    internal val adConfigure: BlockList? = null,
) : AdTracker() {

    internal val TAG = "CubeXNative"

    internal val nativeRepository : CubeXNativeRepository = CubeXNativeRepository(ServiceHolder.service)

    private var userCubeXNativeListener : CubeXNativeListener?= null

    private fun getListener() : CubeXNativeListener? {
        return userCubeXNativeListener
    }

    /**
     * Must be set through setViewParts before load(); otherwise load() returns without calling any
     * listener callback.
     */
    private lateinit var nativeViewParts : CubeXNativeParts

    private lateinit var containerLayout : LinearLayout

    /**
     * Assigned in load() before rendering starts, so the layout observer in setViewContainer can
     * read it.
     */
    internal lateinit var responseResultData : CubeXNativeRepository.NativeResponse
    /**
     * First assigned after the initial bind, then replaced by the result of each retry in
     * setViewContainer.
     */
    internal lateinit var failedBindViewTypeSet : Set<CubeXNativeParts.IdHolder>

    private val onLoadedHandler : (result: View) -> Unit = { view ->
        CubeXLog.cx_print("native ad load", LogLevel.INFO)
        getListener()?.onLoaded(view)
    }

    internal val onLoadFailedHandler = { errReason : String ->
        CubeXLog.cx_print(("native ad load failed : $errReason"), LogLevel.INFO)
        getListener()?.onLoadFailed(errReason)
    }

    /**
     * Impression URLs are tracked only when the list is non-empty, but onDisplay is reported to
     * the listener either way.
     */
    internal val onDisplayHandler = { impTrackUrls: List<String> ->
        CubeXLog.cx_print("native ad display", LogLevel.INFO)
        if(impTrackUrls.isNotEmpty()){
            trackIn(impTrackUrls)
        }
        getListener()?.onDisplay()
    }

    private val onClicked : (clickTracUrls: List<String>?) -> Unit = { urls ->
        CubeXLog.cx_print("native ad click!", LogLevel.INFO)
        if(!urls.isNullOrEmpty()){
            trackIn(urls)
        }
        getListener()?.onClick()
    }

    internal suspend fun rendingNative(resultData: CubeXNativeRepository.NativeResponse, bindViewTypes: Set<CubeXNativeParts.IdHolder>){

        withContext(Dispatchers.Main){
            // Inflated with a null parent, so the layout params are set explicitly when it is
            // added to CubeXNativeView below.
            val nativeView = LayoutInflater.from(context).inflate(nativeViewParts.containerViewId, null, false)
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            val parentView = CubeXNativeView(context).apply{
                addView(nativeView, layoutParams)
                // The label is added after the ad content, so it comes later in the child order
                // than the inflated layout.
                addView(TextView(context).apply {
                    text="Ad"
                    textSize = 8f
                    setTextColor(Color.WHITE)
                    setBackgroundColor(Color.parseColor("#555555"))
                    setPadding(8,2,8,2)
                }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            // The listener receives the wrapper view before any text or image is bound into it.
            onLoadedHandler(parentView)
            //실패한 Type 셋팅 AD 데이터 적합한 View 없을 경우 인자를 재활용함
            failedBindViewTypeSet = setAdContent(nativeView, resultData, bindViewTypes)
        }
    }

    internal suspend fun setAdContent(nativeView: View, resultData: CubeXNativeRepository.NativeResponse, bindViewTypes: Set<CubeXNativeParts.IdHolder>) : Set<CubeXNativeParts.IdHolder> {
        val renderData = resultData.nativeRenderData
        val trackData = resultData.trackData

        // The continuation is resumed synchronously at the end of the block, so this behaves like
        // a plain return. All view work runs on the caller's thread, which is Main at both call
        // sites.
        return suspendCoroutine { continuation ->
            //클릭 이벤트 발생 대상 View
            val bindClickableType = nativeViewParts.clickableSet
            //Type별 View Binding
            val failedViewTypes = mutableSetOf<CubeXNativeParts.IdHolder>()

            // Each holder yields a view or null. Null means the response lacks that field,
            // findViewById found no view of that type, or the holder kind is unhandled. For
            // example, a null mainTitle puts the TitleIdHolder into the failed set.
            bindViewTypes.forEach {idHolder ->
                val view = when(idHolder){
                    is CubeXNativeParts.IconImageIdHolder -> {
                        renderData.iconUrl?.let{setViewImage(nativeView, idHolder.id, it)}
                    }
                    is CubeXNativeParts.MainImageIdHolder -> {
                        CubeXLog.cx_print("CubeXNativeParts Media url : ${renderData.mediaUrl}")
                        renderData.mediaUrl?.let {setViewImage(nativeView, idHolder.id, it) }
                    }
                    is CubeXNativeParts.TitleIdHolder -> {
                        renderData.mainTitle?.let{setViewText(nativeView, idHolder.id, it)}
                    }
                    is CubeXNativeParts.PriceViewIdHolder -> {
                        renderData.price?.let{setViewText(nativeView, idHolder.id, it)}
                    }
                    is CubeXNativeParts.ActionTextIdHolder -> {
                        renderData.actionText?.let{setViewText(nativeView, idHolder.id, it)}
                    }
                    is CubeXNativeParts.SubTextIdHolder -> {
                        renderData.subTitle?.let{setViewText(nativeView, idHolder.id, it)}
                    }
                    is CubeXNativeParts.ContainerIdHolder -> {
                        // The container "binds" only when impression URLs exist; it then returns
                        // the inflated root and attaches the layout observer that drives display
                        // tracking.
                        trackData?.imp?.let {
                            setViewContainer(nativeView, it)
                            nativeView
                        }
                    }
                    else -> null
                }
                if(view != null){
                    // Only bound views whose id is in clickableSet get a click handler, which
                    // tracks click URLs, notifies the listener and opens actionUrl through
                    // SdkUtils.
                    if(bindClickableType.contains(idHolder.id)){
                        view.setOnClickListener {
                            onClicked(trackData?.click)
                            val actionUrl = Uri.parse(renderData.actionUrl)
                            SdkUtils.popUpBrowser(view.context ,actionUrl)

                        }
                    }
                }else{
                    failedViewTypes.add(idHolder)
                }
            }
            CubeXLog.cx_print("failed View Types : $failedViewTypes")
            // The returned set is what rendingNative and the layout observer store as
            // failedBindViewTypeSet.
            continuation.resume(failedViewTypes)
        }
    }

    /**
     * The observer callback can run on every global layout until it is removed. If
     * failedBindViewTypeSet is still unassigned, a callback does nothing and the listener stays
     * registered.
     */
    private fun setViewContainer(view: View, impUrl: List<String>){
        var layoutObserver = LayoutObserver()

        layoutObserver.setObserverScope {
            CubeXLog.cx_print("view 크기 : rending data - ${responseResultData.nativeRenderData} / track data - ${responseResultData.trackData}")
            if(::failedBindViewTypeSet.isInitialized){
                // With nothing left to bind, the listener is removed and display is reported
                // immediately on the layout callback.
                if(failedBindViewTypeSet.isEmpty()){
                    layoutObserver.cleanUp(view)
                    onDisplayHandler(impUrl)
                }else{
                    // With unbound parts left, removal, display reporting and a rebind of only
                    // those parts run in a new Main coroutine. Example: failed {Icon, Price}; if
                    // the icon view is found now, the set becomes {Price}.
                    CoroutineScope(Dispatchers.Main).launch {
                        layoutObserver.cleanUp(view)
                        onDisplayHandler(impUrl)
                        //현재 가시 데이터 ID 체크
                        failedBindViewTypeSet = setAdContent(view, responseResultData, failedBindViewTypeSet)
                    }
                }
            }

        }
        layoutObserver.setUp(view)
    }

    /**
     * Returns the view as soon as it is found. Glide loads the image asynchronously, so a non-null
     * result does not mean the image has loaded.
     */
    private fun setViewImage(parentView: View, resourceId: Int, imgUrl: String) : ImageView?{
        val mediaUri = Uri.parse(imgUrl)
        val imageView = parentView.findViewById<ImageView>(resourceId)?.apply{
            Glide.with(this.context).load(mediaUri).into(this)
        }
        return imageView
    }

    /**
     * Returns null when no view with resourceId exists, which setAdContent counts as a failed
     * bind.
     */
    private fun setViewText(parentView: View, resourceId: Int, text: String) : TextView?{
        val textView = parentView.findViewById<TextView>(resourceId)?.apply{
            setText(text)
        }
        return textView
    }

    @Throws(NoSuchAlgorithmException::class)
    fun load(){
        CubeXLog.cx_print("[$TAG] load start")
        // Without SDK initialization, the failure is reported through the listener with the
        // AD_NOT_INITIALIZED message.
        if(!CubeXSettings.isInitialized()) {
            CubeXLog.cx_print("[$TAG] load failed : Not initialized")
            onLoadFailedHandler(ErrorCode.AD_NOT_INITIALIZED.message)
            return
        }
        if(!::nativeViewParts.isInitialized) {
            CubeXLog.cx_print("[$TAG] load failed : Empty Resource ids")
            return
        }

        // A request item is created only when the layout declares a holder of that kind;
        // IconImageIdHolder maps to subImage.
        val existSet = nativeViewParts.existSet

        val requestData = NativeBaseEntry(
            titleItem = if(existSet.any{it is CubeXNativeParts.TitleIdHolder}) TitleItemEntry() else null,
            mainImage =  if(existSet.any{it is CubeXNativeParts.MainImageIdHolder}) MainImageItemEntry() else null,
            subImage = if(existSet.any{it is CubeXNativeParts.IconImageIdHolder}) SubImageItemEntry() else null,
            subText = if(existSet.any{it is CubeXNativeParts.SubTextIdHolder}) SubTextItemEntry() else null,
            actionText = if(existSet.any{it is CubeXNativeParts.ActionTextIdHolder}) ActionItemEntry() else null,
            priceText = if(existSet.any{it is CubeXNativeParts.PriceViewIdHolder}) PriceItemEntry() else null,
        )

        // The unique id derived from the request data keys the reload throttle, so a repeat
        // request with the same data can be blocked.
        val uniqueId = requestData.getUniqueId()
        if (ReloadThrottle.canReload(uniqueId)) {
            // Runs before the new load coroutine is launched on loadScope.
            checkRestartLoadJob()

            // Inside apply, this@apply is the NativeAdEntry passed to the request converter.
            NativeAdEntry(_id = adEntryId, _tagId = uniqueId, nativeEntry = requestData).apply{
                    val requestId = getRequestId()
                    this@CubeXNative.loadScope.launch {
                        try {
                            // 요청 데이터 변환
                            val requestBody = AdRequestConverter(requestId, adConfigure).convertRequestBody(this@apply)
                            val response = nativeRepository.callNativeData(zoneId= zoneId, requestBody )
                            responseResultData = response
                            CubeXLog.cx_print("exits set : ${existSet}")
                            // Rendering switches to Main itself, so the fetch and conversion stay
                            // on the loadScope dispatcher.
                            rendingNative(responseResultData, existSet)
                        }catch (t : Exception) {
                            CubeXLog.cx_print("[$TAG] load error : ${t.message}", LogLevel.ERROR)
                            if(CubeXSettings.tracerMode) t.printStackTrace()
                            onLoadFailedHandler(t.message.toString())
                        }
                    }
                }
        } else {
            CubeXLog.cx_print("[$TAG] load failed : Reload blocked for 3 seconds")
            // Reported as a load failure, so the listener cannot tell a throttled request from a
            // failed one.
            onLoadFailedHandler("[$TAG] load failed : Reload blocked for 3 seconds")
        }
    }

    /**
     * Callbacks read the listener at call time, so a listener set after load() still receives
     * later events.
     */
    fun setNativeListener(listener: CubeXNativeListener){
        userCubeXNativeListener= listener
    }

    /**
     * Supplies the layout id, the holders sent as bindViewTypes and the clickable ids used during
     * binding.
     */
    fun setViewParts(ids: CubeXNativeParts){
        nativeViewParts= ids
    }

    /**
     * Keeps one listener instance, so cleanUp removes exactly the listener that setUp added.
     */
    class LayoutObserver {
        /**
         * Must be set through setObserverScope before setUp; a layout pass with it unset throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var layoutObserver: () -> Unit

        private val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                layoutObserver()
            }
        }

        fun cleanUp(view: View) {
            // The isAlive check avoids calling remove on a dead ViewTreeObserver, which would
            // throw IllegalStateException.
            view.viewTreeObserver?.takeIf(ViewTreeObserver::isAlive)
                ?.removeOnGlobalLayoutListener(listener)
        }

        fun setObserverScope(onLayout: () -> Unit){
            layoutObserver = onLayout
        }

        fun setUp(view: View) {
            view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

}
