/*
 * Immutable configuration bundle: two flags, an optional store URL, optional tracer list and init
 * data, plus a required non-null set of controlled networks.
 */
package com.belnerex.sdk.cubid

internal data class ModuleConfigEntry(val isDebug: Boolean,
                                      val isUmp: Boolean,
                                      val storeUrl: String?,
                                      val tracerList: List<String>?,
                                      val moduleInitData: ModuleInitData?,
                                      val controlledMediation: Set<AdNetwork>)
