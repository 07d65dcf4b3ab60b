/*
 * Turns impression configs into one CubeXRequest that carries a single Impression. The
 * single-entry path picks a banner or a native form from the entry's runtime type. The list path
 * keeps only native entries and takes the remaining impression fields from the first config.
 * createRequest adds app, device, user and request rules from a freshly built CubeXConsents. The
 * request id and optional block lists are added from the constructor. Native asset slots are
 * serialized with Gson into a JSON string, so they travel as text inside the outer request.
 */
package com.belnerex.sdk.cubex

import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import com.belnerex.sdk.cubex.view.SizeType
import com.google.gson.Gson

/**
 *
 * OpenRTB 방식을 따른다
 * */
internal class AdRequestConverter(
    private val requestId: String,
    private val adConfigure: BlockList?,
) {
    /**
     * Used for multi-placement native requests; any failure is printed only when tracerMode is on,
     * then rethrown unchanged, so callers always see the original exception.
     */
    suspend fun convertRequestBody(data: List<ImpressionConfig>): CubeXRequest {
        return try {
            createRequest(getMultiAdForm(data))
        } catch (exception: Exception) {
            if (CubeXSettings.tracerMode) {
                exception.printStackTrace()
            }
            throw exception
        }
    }

    /** 단일 광고에 사용 */
    suspend fun convertRequestBody(data: ImpressionConfig): CubeXRequest {
        return try {
            createRequest(getSingleAdForm(data))
        } catch (exception: Exception) {
            if (CubeXSettings.tracerMode) {
                exception.printStackTrace()
            }
            throw exception
        }
    }

    /**
     * Each MimeType contributes its value string, in the original order.
     */
    private fun convertMimeTypesToStringList(mimeTypeList: List<MimeType>): List<String> {
        return mimeTypeList.map { it.value }
    }

    private fun convertToAppForm(meta: AppMetadata): AppForm {
        val publisher = meta.publisher
        val publisherForm = convertToPublisherForm(publisher)
        return AppForm(
            meta.id,
            meta.name,
            meta.bundle,
            meta.bundle,
            meta.storeUrl,
            publisherForm
        )
    }

    private fun convertToDeviceForm(device: DeviceProfile): DeviceForm {
        val geo = device.geo
        // A missing geo profile leaves the device form's geo field null rather than failing.
        val geoForm = geo?.let { convertToGeoForm(it) }

        return DeviceForm(
            device.userAgent,
            geoForm,
            device.mobileTrackMode.value,//광고 추적 여부
            device.webTrackMode.value,//광고 추적 여부
            device.networkAddress,
            device.deviceType.value,//디바이스 타입
            device.makeCompany,
            device.model,
            device.os,
            device.osVersion,
            device.hardWare, //하드웨어 버전
            device.language, //언어 설정
            device.carrier, //통신사 정보
            device.connectionType.value, //연결 타입
            device.ifa//gaId 정보
        )
    }

    private fun convertToGeoForm(geo: GeoProfile): GeoForm {
        return GeoForm(
            geo.latitude,//위도 설정
            geo.longitude,//경도 설정
            geo.locationType.value,//위치 정보 획득방식
            geo.country,//국가
            geo.regionName,//지역명
            geo.cityName,//도시명
            geo.postalCode //우편번호
        )
    }

    private fun convertToPublisherForm(publisher: AppPublisher): PublisherForm {
        return PublisherForm(
            id = publisher.id,
            name = publisher.name
        )
    }

    private fun convertToSizeFormList(sizeTypeList: List<SizeType>): List<Size> {
        return sizeTypeList.map {
            Size(
                width = it.width,
                height = it.height
            )
        }
    }

    private fun convertToUserForm(user: UserProfile): UserForm {
        val extConsent = user.extConsent
        // The ext form exists only when both extConsent and its consent are non-null; otherwise
        // the user form carries null.
        val userExtForm = extConsent?.consent?.let { v ->
            UserExtForm(consent = v)
        }
        return UserForm(
            user.id,
            user.buyerUid,
            userExtForm
        )
    }

    private fun createRequest(impression: Impression): CubeXRequest {
        // Consents are rebuilt on every call and not cached here, so each request reflects the
        // builder's current state.
        val axion = CubeXConsents.Builder.build()
        val requestRules = axion.requestRules
        val adTypeForm = impression

        val adForm = listOf(adTypeForm)
        val appForm = convertToAppForm(axion.appMetaData)
        val deviceForm = convertToDeviceForm(axion.deviceProfile)
        val user = convertToUserForm(axion.userProfile)

        return CubeXRequest(
            requestId,
            adForm,
            appForm,
            deviceForm,
            user,
            if (axion.debugMode) 1 else 0,
            requestRules.bidPriceType.value,
            requestRules.timeout,
            requestRules.impressioMode.value,
            requestRules.currencyList,
            adConfigure?.blockedContentList,
            adConfigure?.blockDomainList,
            null,
            null
        )
    }

    private fun getBannerAdForm(config: BannerAdEntry): BannerAdForm {
        val entry = config.bannerEntry
        val singleBannerSize = entry.singleBannerSize
        return BannerAdForm(
            convertToSizeFormList(entry.multiBannerFormat),
            singleBannerSize.width,
            singleBannerSize.height,
            entry.position.value,
            convertMimeTypesToStringList(entry.mimeList),
            entry.topFrame.value
        )
    }

    private fun getDefaultRegionalPolicy(): RegionalPolicyForm {
        val gdprForm = GdprForm()
        return RegionalPolicyForm(
            extension = gdprForm
        )
    }

    @Throws(SdkException::class)
    private fun getMultiAdForm(data: List<ImpressionConfig>): Impression {
        // An empty list fails here with NoSuchElementException from first(), before the
        // SdkException check in getNativeAdForm can run.
        val header = data.first()
        val id = header.id
        // The list path never carries a banner form, so this slot is always null.
        val baseAdForm = null

        val banners = mutableListOf<NativeAdEntry>()

        // Entries that are not NativeAdEntry, such as BannerAdEntry, are dropped. If none remain,
        // getNativeAdForm throws SdkException.
        for (entry in data) {
            if ( entry is NativeAdEntry) {
                banners.add(entry)
            }
        }

        val nativeAdForm = getNativeAdForm(banners)

        val obj = Impression(
            id,
            baseAdForm,
            nativeAdForm,
            header.displayManager,
            header.displayManagerVersion,
            header.instl,
            header.tagId,
            header.bidFloor,
            header.bidFloorCurrency,
            header.clickBrowser,
            header.secure
        )
        return obj
    }

    @Throws(SdkException::class)
    private fun getNativeAdForm(items: List<NativeAdEntry>): NativeForm {
        if (items.isEmpty()) {
            throw SdkException(ErrorCode.INTERNAL_ERROR.apply { message = "CubeX need at least one ad information is required." })
        }

        val adItems = mutableListOf<NativeSlotList>()
        for (item in items) {
            val nativeBaseEntry = getNativeBaseEntry(item)
            adItems.add(nativeBaseEntry)
        }

        val first = items.first()
        // Only the first entry's version is used, even when later entries hold a different one.
        val version = first.nativeEntry.version

        // Example: one entry with three slots gives a NativeRequest that holds those three slots
        // directly. Three entries give placementCount 3 and a placements list of three
        // NativeSlotList objects.
        val nativeRequest = if (adItems.size == 1) {
            NativeRequest(
                version = version,
                adItems = adItems.first().adItems
            )
        } else {
            NativeRequest(
                version = version,
                placementCount = adItems.size,
                placements = adItems
            )
        }

        // The native request is turned into a JSON string here, so NativeForm holds text and not
        // the object tree.
        val gson = Gson()
        val jsonString = gson.toJson(nativeRequest)
        return NativeForm(jsonString)
    }

    /**
     * Slots are built in a fixed order: title, main image, sub image, sub text, price text, action
     * text. Each is added only when its entry is non-null. b_requiredDirection is 1 for title,
     * main image and sub text, and 0 for the others. Example: an entry with only titleItem and
     * actionText gives two slots, flagged 1 then 0. An entry with nothing set gives an empty list
     * without error.
     */
    private fun getNativeBaseEntry(item: NativeAdEntry): NativeSlotList {
        val entry = item.nativeEntry
        val adItems = mutableListOf<NativeSlot>()

        val titleItem = entry.titleItem
        if (titleItem != null) {
            val titleData = SlotTitle(
                length = titleItem.length
            )
            val adItem = NativeSlot(
                a_itemId = titleItem.id.number,
                b_requiredDirection = 1,
                z_title = titleData
            )
            adItems.add(adItem)
        }

        val mainImage = entry.mainImage
        if (mainImage != null) {
            val imageData = SlotImage(
                typeNumber = mainImage.type.number,
                width = mainImage.width,
                height = mainImage.height
            )
            val adItem = NativeSlot(
                a_itemId = mainImage.id.number,
                b_requiredDirection = 1,
                z_image = imageData
            )
            adItems.add(adItem)
        }

        // The sub image uses the same SlotImage shape as the main image and differs only in its
        // b_requiredDirection of 0.
        val iconImage = entry.subImage
        if (iconImage != null) {
            val imageData = SlotImage(
                typeNumber = iconImage.type.number,
                width = iconImage.width,
                height = iconImage.height
            )
            val adItem = NativeSlot(
                a_itemId = iconImage.id.number,
                b_requiredDirection = 0,
                z_image = imageData
            )
            adItems.add(adItem)
        }

        val subText = entry.subText
        if (subText != null) {
            val textData = SlotData(
                typeNumber = subText.type.number,
                length = subText.length
            )
            val adItem = NativeSlot(
                a_itemId = subText.id.number,
                b_requiredDirection = 1,
                z_data = textData
            )
            adItems.add(adItem)
        }

        val priceText = entry.priceText
        if (priceText != null) {
            val textData = SlotData(
                typeNumber = priceText.type.number,
                length = priceText.length
            )
            val adItem = NativeSlot(
                a_itemId = priceText.id.number,
                b_requiredDirection = 0,
                z_data = textData
            )
            adItems.add(adItem)
        }

        val actionText = entry.actionText
        if (actionText != null) {
            val textData = SlotData(
                typeNumber = actionText.type.number,
                length = actionText.length
            )
            val adItem = NativeSlot(
                a_itemId = actionText.id.number,
                b_requiredDirection = 0,
                z_data = textData
            )
            adItems.add(adItem)
        }

        return NativeSlotList(adItems = adItems)
    }

    @Throws(SdkException::class)
    private fun getSingleAdForm(adEntry: ImpressionConfig): Impression {
        // The form is chosen by runtime type. A config that is neither BannerAdEntry nor
        // NativeAdEntry produces an Impression with both forms null.
        val baseAdForm = if (adEntry is BannerAdEntry) {
            getBannerAdForm(adEntry)
        } else null

        // A single native entry goes through the same path as a list of one, so it gets the
        // unwrapped NativeRequest form.
        val nativeAdForm = if (adEntry is NativeAdEntry) {
            getNativeAdForm(listOf(adEntry))
        } else null

        val obj = Impression(
            adEntry.id,
            baseAdForm,
            nativeAdForm,
            adEntry.displayManager,
            adEntry.displayManagerVersion,
            adEntry.instl,
            adEntry.tagId,
            adEntry.bidFloor,
            adEntry.bidFloorCurrency,
            adEntry.clickBrowser,
            adEntry.secure
        )
        return obj
    }
}
