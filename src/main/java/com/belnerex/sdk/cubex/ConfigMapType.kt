package com.belnerex.sdk.cubex

import com.google.gson.reflect.TypeToken

/**
 * Reads a JSON object as a flat string map, as sent in a query string.
 */
class ConfigMapType : TypeToken<Map<String, String>>()
