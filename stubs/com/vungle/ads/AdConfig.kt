// Stand-in for the Vungle/Liftoff SDK (com.vungle.ads.AdConfig): play options of an ad (the app sets none).
package com.vungle.ads

class AdConfig
