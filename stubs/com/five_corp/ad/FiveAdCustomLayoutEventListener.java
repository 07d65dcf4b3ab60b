// Stand-in for LINE FiveAd (com.five_corp.ad): custom layout events.
package com.five_corp.ad;

public interface FiveAdCustomLayoutEventListener {
    void onViewError(FiveAdCustomLayout ad, FiveAdErrorCode errorCode);

    default void onClick(FiveAdCustomLayout ad) {}

    default void onImpression(FiveAdCustomLayout ad) {}

    default void onPlay(FiveAdCustomLayout ad) {}

    default void onPause(FiveAdCustomLayout ad) {}

    default void onViewThrough(FiveAdCustomLayout ad) {}

    default void onRemove(FiveAdCustomLayout ad) {}
}
