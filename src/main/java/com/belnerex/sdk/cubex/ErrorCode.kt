/*
 * Defines the status codes the SDK reports. Server replies use their HTTP status values, SDK
 * failures start at 1000, ad failures at 1100, and an empty 200 body is 2001. Each constant pairs
 * an integer code with a mutable message, and fromCode maps an integer back to its constant.
 */
package com.belnerex.sdk.cubex

/**
 * message is an open var so that a constant can override its accessors. Because each enum constant
 * is a single shared instance, a change to its message is seen by every user of that constant.
 */
enum class ErrorCode(internal val code: Int, internal open var message: String) {
    /**
     * CubeX service server related codes
     */
    SERVER_SUCCESS(200, "CubeX server reply bid successes"),
    SERVER_NO_BID(204, "CubeX server reply no bid"),
    SERVER_BAD_REQUEST(400, "CubeX server reply bad request"),
    SERVER_UNAUTHORIZED(401, "CubeX server reply unauthorized"),
    SERVER_FORBIDDEN(403, "CubeX server reply forbidden"),
    SERVER_TOO_MANY_REQUESTS(429, "CubeX server reply too many requests"),
    SERVER_INTERNAL_SERVER_ERROR(500, "CubeX server reply internal server error"),
    SERVER_SERVICE_UNAVAILABLE(503, "CubeX server reply service unavailable"),
    UNKNOWN_SERVER_CODE(999, "CubeX server reply unknown code"),

    /**
     * CubeX SDK codes
     */

    INTERNAL_ERROR(1000, "CubeX SDK internal error occurred") {
        override var message: String
            get() = super.message
            set(msg) {
                // Each assignment appends to the current message rather than replacing it. Setting
                // "x" and then "y" gives "CubeX SDK internal error occurred : x : y".
                super.message = "${super.message} : $msg"
            }
    },
    UNABLE_TO_CREATE_REQUEST_BODY(1001, "CubeX Sdk failed to create request body"),
    INIT_FAILED_INVALID_PARAMETER(1002, "CubeX SDK Initialization Failed due to an invalid parameter"),
    INIT_FAILED_EXTRA(1002,"CubeX SDK Initialization Failed due to unknown reason"),
    INVALID_PARSING(1005,"CubeX SDK Parsing Failed"),
    NO_DATA(1006, "CubeX SDK NO DATA..!"),

    /**
     * CubeX Ad codes
     */
    AD_NOT_INITIALIZED(1100, "CubeX SDK initialization required before ad request"),
    AD_NO_FILL(1101, "CubeX SDK Ad No Fill"),
    AD_ERROR(1102, "CubeX SDK Ad Error"),
    AD_TIMEOUT(1103, "CubeX SDK load failed, Too many ad requests in a short time"),
    AD_NO_INTERNET(1104, "CubeX SDK Ad No Internet"),
    AD_UNSUPPORTED_RENDERING(1105,"CubeX SDK Ad Unsupported rendering format!!"),


    /**
     * CubeX other error codes
     */
    SERVER_DUMP(2001, "CubeX server responded with 200 OK but an empty body");

    companion object {
        /**
         * Scans the constants in declaration order and returns the first whose code matches, so
         * 1002 yields INIT_FAILED_INVALID_PARAMETER. An unlisted value such as 1003 gives null.
         */
        internal fun fromCode(code: Int): ErrorCode? {
            for (errorCode in ErrorCode.values()) {
                if (errorCode.code == code) {
                    return errorCode
                }
            }
            return null
        }
    }
}
