package lib.page.core

import lib.page.core.ad.dialog.AdFullDialog

/**
 * BaseApplication's full-screen ad cache entry of one action: the dialog holding the loaded (or
 * loading) ad, whether its Remote Config fetch is running, and when its load started.
 */
class AdfullFetchModel {
    var action: String = ""
    var isFetching: Boolean = false
    var adDialog: AdFullDialog? = null
    var lastFetchTime: Long = 0
}
