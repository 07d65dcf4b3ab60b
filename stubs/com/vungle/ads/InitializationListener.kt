// Stand-in for the Vungle/Liftoff SDK (com.vungle.ads.InitializationListener): result of initialization.
package com.vungle.ads

interface InitializationListener {
    fun onSuccess()

    fun onError(vungleError: VungleError)
}
