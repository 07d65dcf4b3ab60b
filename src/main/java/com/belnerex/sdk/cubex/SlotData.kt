package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

//기기의 이전 SlotWallet 값을 리퀘스트로 주는 클래스
data class SlotData(
    @SerializedName("type")
    val typeNumber : Int? = null,  //ex - SlotListType.REWARD_LIST.number
    @SerializedName("len")
    val length     : Int                  //ex - slotDataList.size
) {

    /**
     * typeNumber may be null, but length has no default and must always be given.
     */
    override fun toString(): String {
        return "SlotData(typeNumber=$typeNumber, length=$length)"
    }

}
