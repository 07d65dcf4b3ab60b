/*
 * Lists the SDK's error codes with default texts, and lets their message and domain change at
 * runtime. Each constant is one shared instance, so a setMessage or setDomain call changes what
 * every holder of that constant sees. originMessage keeps the constructor text, so the overriding
 * constants rebuild message from it and don't stack changes on top of each other.
 */
package com.belnerex.sdk.cubid.util

enum class CubidError(val code: Int, message: String, domain: String? = null) {
    INITIALIZE_FAILED_TO_SERVER_ERROR(112, "Initialization failed due to server error"),
    INITIALIZE_FAILED_TO_TIME_OUT(113, "Initialization failed: Timed out while waiting for server response"),
    INITIALIZE_FAILED_TO_UNKNOWN_APP_ID(114, "Initialization failed: Unknown or invalid Application ID"),
    /**
     * For "bad key", message becomes "Initialization failed: Missing required value => bad key".
     * The UNTRACKED constants join with " : " instead.
     */
    INITIALIZE_FAILED_TO_REQUIRED_VALUE(115, "Initialization failed: Missing required value") {
        override fun setMessage(msg: String) {
            super.setMessage(originMessage + " => " + msg)
        }
    },
    INITIALIZE_FAILED_TO_UNTRACKED_ERROR(116, "Initialization failed: unknown error") {
        // The text is built from originMessage, so each call replaces the previous suffix.
        override fun setMessage(msg: String) {
            super.setMessage("$originMessage : $msg")
        }
    },
    AD_FAILED_TO_NOT_READY_INITIALIZATION(117, "Ad load failed: Is not initialized"),
    AD_FAILED_TO_INVALID_PLACEMENT_ID(118, "Ad load failed: Placement ID is invalidation"),
    AD_FAILED_TO_NO_FILL(119, "Ad load failed: No fill returned from ad"),
    AD_FAILED_TO_MEDIATION_ERROR(120, "Ad load failed: Mediation adapter failed to serve an ad"),
    AD_FAILED_TO_MEDIATION_NO_HIT(121, "Ad load failed: Mediation failed due to request rate"),
    AD_FAILED_TO_MEDIATION_EMPTY(122, "Ad load failed: Mediation list empty"),
    AD_FAILED_TO_NATIVE_MISSING_RESOURCE_IDS(123, "Ad load failed: Native required resource ids") {
        override fun setMessage(msg: String) {
            super.setMessage(originMessage + " => " + msg)
        }
    },
    AD_FAILED_TO_SERVER_ERROR(130, "Ad load failed: server error"),
    AD_FAILED_TO_UNTRACKED_ERROR(150, "Ad load failed: an unknown error") {
        override fun setMessage(msg: String) {
            super.setMessage("$originMessage : $msg")
        }
    },
    ;

    companion object {
        /**
         * Index 0 of the new stack trace is this getter, so index 1 is the frame that read it; a
         * shorter trace gives "unknown".
         */
        internal val callerClassName: String
            get() = Throwable().stackTrace.getOrNull(1)?.className ?: "unknown"
    }

    val originMessage: String = message

    var message: String = message
        /**
         * The setter gets a different JVM name so that it does not clash with the setMessage
         * function, which has the same JVM signature.
         */
        @JvmName("putMessage") internal set

    var domain: String? = domain
        @JvmName("putDomain") internal set

    /**
     * The base version stores msg as it is and replaces the default text, which originMessage
     * still holds.
     */
    internal open fun setMessage(msg: String) {
        message = msg
    }

    internal fun setDomain(spot: String) {
        domain = spot
    }
}
