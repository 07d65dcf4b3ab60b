/*
 * Provides a base for native ad sources: a no-op load/release pair to override, plus holders for
 * layout resource IDs and a result listener. ResourceIdType subclasses tag each raw ID with its
 * slot, so ResourceIds accepts only the matching kind in each field.
 */
package com.belnerex.sdk.cubid.ad

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.belnerex.sdk.cubid.util.CubidError
import com.belnerex.sdk.cubid.view.CubidNativeView

open class NativeAdModule {
    lateinit var resourceIds : ResourceIds
    lateinit var _listener : NativeAdListener2

    /**
     * The container slot holds a layout resource, while the other slots hold view IDs inside that
     * layout.
     */
    sealed class ResourceIdType(@IdRes val id : Int) {
        class ContainerIdType(@LayoutRes id: Int) : ResourceIdType(id)

        class MediaIdType(@IdRes id: Int) : ResourceIdType(id)

        class IconIdType(@IdRes id: Int) : ResourceIdType(id)

        class HeadlineIdType(@IdRes id: Int) : ResourceIdType(id)

        class BodyIdType(@IdRes id: Int) : ResourceIdType(id)

        class ActionIdType(@IdRes id: Int) : ResourceIdType(id)

        class PriceIdType(@IdRes id: Int) : ResourceIdType(id)
    }

    // @formatter:off
    interface NativeAdListener2 {
        fun onLoaded(nativeView : CubidNativeView)
        fun onLoadFailed(cubidError: CubidError)
        fun onDisplay()
        fun onClick()
    }


    // @formatter:on

    data class ResourceIds (

        val container: ResourceIdType.ContainerIdType = ResourceIdType.ContainerIdType(-1),

        val media : ResourceIdType.MediaIdType = ResourceIdType.MediaIdType(-1),

        val icon : ResourceIdType.IconIdType = ResourceIdType.IconIdType(-1),

        val headLine : ResourceIdType.HeadlineIdType = ResourceIdType.HeadlineIdType(-1),

        val body: ResourceIdType.BodyIdType = ResourceIdType.BodyIdType(-1),

        val action: ResourceIdType.ActionIdType = ResourceIdType.ActionIdType(-1),

        val price: ResourceIdType.PriceIdType = ResourceIdType.PriceIdType(-1)
    )

    /**
     * Both lifecycle methods do nothing here; subclasses supply the real behavior.
     */
    open fun load() {}

    open fun release() {}

    open fun setLayoutIds(resId : ResourceIds) {
        resourceIds = resId
    }

    open fun setNativeListener(listener: NativeAdListener2) {
        this._listener = listener
    }

    /**
     * Lets callers check before calling back, since reading an unset lateinit listener throws.
     */
    internal fun isListenerInit() = ::_listener.isInitialized
}
