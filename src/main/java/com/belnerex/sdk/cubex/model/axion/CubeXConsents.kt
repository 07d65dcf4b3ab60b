/*
 * Holds the SDK's consent and configuration settings, created once through the Builder object and
 * then filled with runtime data through internal chained setters. Builder collects the permission
 * type, custom permissions and two flags, and build() wraps them in one shared instance. Affiliate
 * id, app metadata and user profile must be set before being read, while device profile and
 * request rules start from defaults.
 */
package com.belnerex.sdk.cubex.model.axion

import com.belnerex.sdk.cubex.AppMetadata
import com.belnerex.sdk.cubex.DeviceProfile
import com.belnerex.sdk.cubex.RequestRules
import com.belnerex.sdk.cubex.UserProfile

class CubeXConsents private constructor(
    private val _permissionType: PermissionType,
    private val _customPermissionList: List<String>,

    private val _isPrivacyConsent: Boolean,
    private val _isDebugMode: Boolean
) {
    /**
     * Reading affiliateId before setAffiliateId throws UninitializedPropertyAccessException, and
     * the same holds for appMetaData and userProfile.
     */
    private lateinit var _affiliateId: String

    private lateinit var _appMetaData: AppMetadata
    private lateinit var _userProfile: UserProfile

    internal var isDevMode: Boolean = false

    private var _deviceProfile = DeviceProfile()
    private var _requestRules: RequestRules = RequestRules()

    internal val affiliateId: String
        get() = _affiliateId

    internal val appMetaData: AppMetadata
        get() = _appMetaData

    internal val customPermissionList: List<String>
        get() = _customPermissionList

    val debugMode: Boolean
        get() = _isDebugMode

    internal val deviceProfile: DeviceProfile
        get() = _deviceProfile

    val permissionType: PermissionType
        get() = _permissionType

    val privacyConsentMode: Boolean
        get() = _isPrivacyConsent

    internal val requestRules: RequestRules
        get() = _requestRules

    internal val userProfile: UserProfile
        get() = _userProfile

    /**
     * Each setter returns the same instance so calls can be chained.
     */
    internal fun setAffiliateId(id: String): CubeXConsents {
        _affiliateId = id
        return this
    }

    internal fun setAppMetaData(metadata: AppMetadata): CubeXConsents {
        _appMetaData = metadata
        return this
    }

    internal fun setDeviceProfile(deviceProfile: DeviceProfile): CubeXConsents {
        _deviceProfile = deviceProfile
        return this
    }

    internal fun setRequestRules(requestRules: RequestRules): CubeXConsents {
        _requestRules = requestRules
        return this
    }

    internal fun setUserProfile(userProfile: UserProfile): CubeXConsents {
        _userProfile = userProfile
        return this
    }

    /**
     * Builder is a single object, so its settings and the built instance are shared by every
     * caller.
     */
    object Builder {
        private var cubeXInstance: CubeXConsents? = null

        private var isDebugMode: Boolean = false
        private var isPrivacyConsent: Boolean = false

        private val customPermissions = mutableListOf<String>()
        private var permissionType: PermissionType = PermissionType.USER_PERMITTED

        fun build(): CubeXConsents {
            // Only the first build() creates an instance; later calls return it unchanged even if
            // setters ran in between.
            if (cubeXInstance == null)
                // The constructor keeps the Builder's own list, so a later
                // setAllowedPermissionsForCustomType still changes what customPermissionList
                // returns.
                cubeXInstance = CubeXConsents(permissionType, customPermissions, isPrivacyConsent, isDebugMode)

            return cubeXInstance!!
        }

        fun setAllowedPermissionsForCustomType(list: List<String>): Builder {
            // Replaces rather than appends, so an empty list leaves no custom permissions.
            customPermissions.apply {
                clear()
                addAll(list)
            }
            return this
        }

        fun setDebugMode(isDebug: Boolean): Builder {
            isDebugMode = isDebug
            return this
        }

        fun setPermissionType(permissionType: PermissionType): Builder {
            this.permissionType = permissionType
            return this
        }

        fun setPrivacyConsent(isPrivacyConsent: Boolean): Builder {
            this.isPrivacyConsent = isPrivacyConsent
            return this
        }
    }
}
