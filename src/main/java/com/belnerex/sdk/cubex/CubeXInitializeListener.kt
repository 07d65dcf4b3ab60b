package com.belnerex.sdk.cubex

/**
 * Cubex 엔진 초기화 후, 초기화 성공 여부를 수신합니다.
 */
interface CubeXInitializeListener {

    /**
     * CubeX 초기화 성공시 호출됩니다.
     */
    fun onSuccess()

    /**
     * CubeX 초기화 실패시 호출됩니다.
     * @param message 실패 원인
     */
    fun onFailed(message: String)
}
