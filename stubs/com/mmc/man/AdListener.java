// Stand-in for MezzoMedia AdMan (com.mmc.man.AdListener): result and event callbacks of an AdManView (status "200" is a filled ad).
package com.mmc.man;

public interface AdListener {
    void onAdSuccessCode(Object v, String id, String type, String status, String jsonDataString);

    void onAdFailCode(Object v, String id, String type, String status, String jsonDataString);

    void onAdErrorCode(Object v, String id, String type, String status, String failingUrl);

    void onAdEvent(Object v, String id, String type, String status, String jsonDataString);

    void onPermissionSetting(Object v, String type);
}
