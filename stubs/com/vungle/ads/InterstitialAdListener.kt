// Stand-in for the Vungle/Liftoff SDK (com.vungle.ads.InterstitialAdListener): events of an interstitial.
package com.vungle.ads

interface InterstitialAdListener : BaseAdListener
