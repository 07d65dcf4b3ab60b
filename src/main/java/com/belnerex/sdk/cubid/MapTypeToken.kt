package com.belnerex.sdk.cubid

import com.google.gson.reflect.TypeToken

/**
 * Reads a JSON object as a flat string map, as sent in a query string.
 */
class MapTypeToken : TypeToken<Map<String, String>>()
