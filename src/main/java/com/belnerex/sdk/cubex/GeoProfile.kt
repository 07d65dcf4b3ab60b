package com.belnerex.sdk.cubex

/**
 * Every field is optional except the location source, which defaults to NETWORK when not given.
 */
data class GeoProfile (
    var latitude: Double? = null, // 위도
    var longitude: Double? = null, // 경도
    var locationType: LocationSource = LocationSource.NETWORK, // 위치 정보 획득방식
    var country: String? = null, // 국가
    var regionName: String? = null, // 지역 이름
    var cityName: String? = null, // 도시 이름
    var postalCode: String? = null, // 우편번호
)
