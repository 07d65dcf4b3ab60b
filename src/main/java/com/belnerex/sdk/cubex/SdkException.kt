/*
 * Exception whose message is taken from the given ErrorCode's message.
 */
package com.belnerex.sdk.cubex

class SdkException(reason: ErrorCode) : Exception(reason.message)
