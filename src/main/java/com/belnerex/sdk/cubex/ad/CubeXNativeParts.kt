/*
 * Records which view ids of a native ad layout hold the container, title, images, sub text, price
 * and action text, and which of them react to clicks. The Builder fills one IdHolder per slot,
 * where -1 means unset, and collects the ids passed with clickable true. build hands those holder
 * objects and the set over without copying, so later builder calls also change the built parts.
 * The getters read the ids back, and existSet returns only the holders that were set.
 */
package com.belnerex.sdk.cubex.ad

import kotlin.jvm.JvmOverloads

class CubeXNativeParts private constructor(
    private val _containerId: ContainerIdHolder,
    private val _titleViewId: TitleIdHolder,
    private val _mainImageViewId: MainImageIdHolder,
    private val _iconImageViewId: IconImageIdHolder,
    private val _subTextViewId: SubTextIdHolder,
    private val _priceViewId: PriceViewIdHolder,
    private val _actionTextViewId: ActionTextIdHolder,
    internal val clickableSet: Set<Int>
) {

    class Builder {

        private var parentId = ContainerIdHolder()
        private var titleId = TitleIdHolder()
        private var mainImageId = MainImageIdHolder()
        private var iconImageId = IconImageIdHolder()
        private var priceViewId = PriceViewIdHolder()
        private var subTextId = SubTextIdHolder()
        private var actionViewId = ActionTextIdHolder()

        /**
         * Holds the ids passed with clickable true. A later call with false or null leaves an
         * earlier entry in place, and an id that is replaced in its slot also stays here.
         */
        private var clickableSet = mutableSetOf<Int>()


        @JvmOverloads
        fun setActionTextViewId(id: Int, clickable: Boolean? = null): Builder {
            actionViewId.id = id
            checkClickable(clickable, id)
            return this
        }

        @JvmOverloads
        fun setContainerViewId(id: Int, clickable: Boolean? = null): Builder {
            parentId.id = id
            checkClickable(clickable, id)
            return this
        }

        @JvmOverloads
        fun setIconImageViewId(id: Int, clickable: Boolean? = null): Builder {
            iconImageId.id = id
            checkClickable(clickable, id)
            return this
        }

        @JvmOverloads
        fun setMainImageViewId(id: Int, clickable: Boolean? = null): Builder {
            mainImageId.id = id
            checkClickable(clickable, id)
            return this
        }

        @JvmOverloads
        fun setPriceTextViewId(id: Int, clickable: Boolean? = null): Builder {
            priceViewId.id = id
            checkClickable(clickable, id)
            return this
        }

        @JvmOverloads
        fun setSubTextViewId(id: Int, clickable: Boolean? = null): Builder {
            subTextId.id = id
            checkClickable(clickable, id)
            return this
        }

        @JvmOverloads
        fun setTitleTextViewId(id: Int, clickable: Boolean? = null): Builder {
            titleId.id = id
            checkClickable(clickable, id)
            return this
        }


        private fun checkClickable(clickable: Boolean?, id: Int) {
            if (clickable != null && clickable) {
                clickableSet.add(id)
            }
        }

        fun build(): CubeXNativeParts {
            return CubeXNativeParts(
                parentId,
                titleId,
                mainImageId,
                iconImageId,
                subTextId,
                priceViewId,
                actionViewId,
                clickableSet
            )
        }
    }

    /**
     * Each getter returns -1 when its setter was never called.
     */
    val actionTextViewId: Int get() = _actionTextViewId.id
    val containerViewId: Int get() = _containerId.id
    val iconImageViewId: Int get() = _iconImageViewId.id
    val mainImageViewId: Int get() = _mainImageViewId.id
    val priceViewId: Int get() = _priceViewId.id
    val subTextViewId: Int get() = _subTextViewId.id
    val titleViewId: Int get() = _titleViewId.id

    /**
     * The set is rebuilt on every read. IdHolder keeps the default equals, so holders are compared
     * by identity and two slots with the same id both stay. With only the container and title set,
     * the result holds exactly those two holders.
     */
    internal val existSet: Set<IdHolder> get() {
        val set = mutableSetOf<IdHolder>()
        if(_containerId.id != -1) {
            set.add(_containerId)
        }
        if(_titleViewId.id != -1) {
            set.add(_titleViewId)
        }
        if(_mainImageViewId.id != -1) {
            set.add(_mainImageViewId)
        }
        if(_iconImageViewId.id != -1) {
            set.add(_iconImageViewId)
        }
        if(_subTextViewId.id != -1) {
            set.add(_subTextViewId)
        }
        if(_priceViewId.id != -1) {
            set.add(_priceViewId)
        }
        if(_actionTextViewId.id != -1) {
            set.add(_actionTextViewId)
        }
        return set
    }

    /**
     * The -1 default is the unset marker that existSet filters on, and the empty subclasses let a
     * holder's type tell which slot it fills.
     */
    open class IdHolder(var id: Int = -1)

    class ActionTextIdHolder : IdHolder()

    class ContainerIdHolder : IdHolder()

    class IconImageIdHolder : IdHolder()

    class MainImageIdHolder : IdHolder()

    class PriceViewIdHolder : IdHolder()

    class SubTextIdHolder : IdHolder()

    class TitleIdHolder : IdHolder()

}
