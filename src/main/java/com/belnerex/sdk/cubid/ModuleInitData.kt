package com.belnerex.sdk.cubid

/**
 * 모듈 초기화를 위한 계정 아이디
 */
data class ModuleInitData(val admob: String? = null,
                          val cubeX: String? = null,
                          val pangle: String? = null,
                          val unityAds: String? = null,
                          val greenp: String? = null)
