package com.belnerex.sdk.adsu.view

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

/**
 * Failure text of a load; CuBid reads "No Fill Ad" as a no-fill.
 */
internal fun LoadAdError.describe(): String =
    if (code == LoadAdError.ErrorCode.NO_FILL) "No Fill Ad : $message" else "$code : $message"
