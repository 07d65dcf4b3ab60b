/*
 * Holds device, network and tracking attributes, mostly in mutable fields; os and both track modes
 * are fixed once the profile is constructed. Hand-written equals and hashCode cover each of the
 * fifteen properties, so two profiles are equal exactly when every field matches. A profile should
 * not be changed while it sits in a hash-based set or map key, because changing any var changes
 * its hash.
 */
package com.belnerex.sdk.cubex

import com.belnerex.sdk.cubex.util.NetworkInfoProvider.ConnectionType

/**
 * Any nullable field left out starts as null; the enum fields start at their listed defaults.
 */
internal data class DeviceProfile (
    var userAgent: String? = null,
    var geo: GeoProfile? = null,
    var networkAddress: String? = null,
    var deviceType: DeviceType = DeviceType.MOBILE_TABLET,
    var makeCompany: String? = null,
    var model: String? = null,
    val os: String = "android",
    var osVersion: String? = null,
    var hardWare: String? = null,
    var language: String? = null,
    var carrier: String? = null,
    var connectionType: ConnectionType = ConnectionType.MOBILE_UNKNOWN,
    val mobileTrackMode: TrackMode = TrackMode.UNRESTRICTED,
    val webTrackMode: TrackMode = TrackMode.UNRESTRICTED,
    var ifa: String? = null
) {
    override fun equals(other: Any?): Boolean {
        // A profile compared with itself returns true before any field is read.
        if (this === other) return true
        // A null argument fails the is check, so equals(null) returns false.
        if (other !is DeviceProfile) return false

        // Nullable fields compare with ==, so two nulls count as equal.
        if (userAgent != other.userAgent) return false
        if (geo != other.geo) return false
        if (networkAddress != other.networkAddress) return false
        if (deviceType != other.deviceType) return false
        if (makeCompany != other.makeCompany) return false
        if (model != other.model) return false
        if (os != other.os) return false
        if (osVersion != other.osVersion) return false
        if (hardWare != other.hardWare) return false
        if (language != other.language) return false
        if (carrier != other.carrier) return false
        if (connectionType != other.connectionType) return false
        if (mobileTrackMode != other.mobileTrackMode) return false
        if (webTrackMode != other.webTrackMode) return false
        if (ifa != other.ifa) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field folds in as 31 * result + its hash, with null counting as 0, so field order
        // matters and Int overflow simply wraps.
        var result = userAgent?.hashCode() ?: 0
        result = 31 * result + (geo?.hashCode() ?: 0)
        result = 31 * result + (networkAddress?.hashCode() ?: 0)
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + (makeCompany?.hashCode() ?: 0)
        result = 31 * result + (model?.hashCode() ?: 0)
        result = 31 * result + os.hashCode()
        result = 31 * result + (osVersion?.hashCode() ?: 0)
        result = 31 * result + (hardWare?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (carrier?.hashCode() ?: 0)
        result = 31 * result + connectionType.hashCode()
        result = 31 * result + mobileTrackMode.hashCode()
        result = 31 * result + webTrackMode.hashCode()
        result = 31 * result + (ifa?.hashCode() ?: 0)
        return result
    }
}
