package com.belnerex.sdk.cubex

import com.belnerex.sdk.cubex.view.SizeType
import java.security.NoSuchAlgorithmException

/**
 * 배너 맵/재생을 위한 데이터 엔트리 포맷이다.
 */
data class BannerEntry(
    val displayManager          : String = SdkEntry.publisherName,    // 배너를 재생하기 위한 친숙한 이름
    val displayManagerVersion   : String = SdkEntry.version,          // 배너 플레이어와 호환되는 광고 게재용 SDK 버전

    //request flags
    //99센트 , 1센트 //
    val bidFloor                : Float = 0.01f , // Minimum bid for this impression expressed in CPM.
    val bidFloorCurrency        : String = "USD",          // "USD" , "ERU" , "KW"
    val clickBrowser            : Int = 0,                 // 0:Webview , 1:Chrome
    val secure                  : Int = 1,                 // 1:표준 URL만 사용 (https), 0:비보안 URL 포함 (http)

    val multiBannerFormat       : List<SizeType>,// 'auto' 방식의 가변 배너처럼 여러개의 배너 사이즈를 제시하는값
    val singleBannerSize        : SizeType,                // 단일 배너 사이즈
    val position                : Position = Position.UNKNOWN ,    // 광고의 위치 (구글의 Enum : 위와는 다름)
    val mimeList                : List<MimeType> = listOf(MimeType.GIF,MimeType.JPEG), //배너는 "gif","png","jpg","swf" , 전면은 "gif" , "mp4"
    val topFrame                : TopFrameMode = TopFrameMode.IFRAME

) :  BaseEntry() {

    /**
     * The id is a hash of every field, so entries with equal settings share an id. Changing any
     * field, or the order of the concat, changes it.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun createUniqueId(): String {
        // Values are joined through their toString, so the default floor adds "0.01", and the
        // result depends on how SizeType, Position and MimeType print.
        val concat = this.displayManager + this.displayManagerVersion + this.bidFloor + this.bidFloorCurrency + this.clickBrowser + this.secure + this.multiBannerFormat+ this.singleBannerSize + this.position + this.mimeList + this.topFrame  //유니크 아이디 연결 문자열
        CubeXLog.cx_print("concat str : $concat")
        // A NoSuchAlgorithmException from hashing is declared, not caught here.
        return concat.sha256Base64()   //sha256 해싱
    }

    override fun toString(): String {
        return "BannerBaseEntry(displayManager=$displayManager, displayManagerVersion=$displayManagerVersion, bidFloor=$bidFloor, bidFloorCurrency=$bidFloorCurrency, clickBrowser=$clickBrowser, secure=$secure, multiBannerFormat=$multiBannerFormat, singleBannerSize=$singleBannerSize, position=$position, mimeList=$mimeList, topFrame=$topFrame)"
    }

}
