package lib.wordbit.userdelivery

import lib.page.core.util.EventLogger
import lib.wordbit.popup.Popup

/** The confirmed "delete all" of the memo list: every memo of the list's type is deleted. */
class ResetAllResult(private val activity: UserListActivity) : Popup.Listener1Button {
    override fun onClick() {
        val type = activity.deliveryType ?: "goal"
        EventLogger.sendEventLog("my_delivery_${type}_delete_all")
        activity.viewModel.deleteAll(type)
    }
}
