package com.belnerex.sdk.cubex

/**
 * Every field has a default, so RequestRules() means no test mode, first-bidder pricing, a 600 ms
 * timeout and USD as the only currency.
 */
data class RequestRules(
    val test : TestMode = TestMode.NO_TEST,                              //테스트 모드
    val bidPriceType : BidPriceType = BidPriceType.FIRST_BIDDER_OFFER ,   //첫번째 가격 = 0 , 두번째1 , 세번째2 , ...
    val timeout : Int                                   = 600,   //unit : msec
    val impressioMode : ImpressionMode      = ImpressionMode.PART,   //전면이라면  1 , 전면 아니다면 0
    val currencyList : List<String>         = listOf("USD") //단가 통화 "USD", "EUR"...
) {

    override fun toString(): String {
        return "RequestRules(test=$test, bidPriceType=$bidPriceType, timeout=$timeout, impressioMode=$impressioMode, currencyList=$currencyList)"
    }

}
