package lib.wordbit.userdelivery

import android.content.Intent
import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import lib.page.core.user.UserContent

/**
 * The delivery screen's answer to its view model's events: the buttons of the delivery or of the
 * whole list, and a memo opened for editing (its result comes back to the screen's launcher).
 */
class FlowEventCollector(private val activity: MemoDeliveryActivity) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val binding = activity.binding
        when (value) {
            UserContentViewModel.EVENT_GO_DELIVERY -> {
                binding.btnBack.visibility = View.GONE
                binding.btnShowList.visibility = View.VISIBLE
                binding.imgShuffle.visibility = View.VISIBLE
            }
            UserContentViewModel.EVENT_SHOW_ALL -> {
                binding.btnBack.visibility = View.VISIBLE
                binding.btnShowList.visibility = View.GONE
                binding.imgShuffle.visibility = View.GONE
            }
            is UserContent -> {
                val intent = Intent(activity, UserEditActivity::class.java)
                intent.putExtra("type", value.type)
                intent.putExtra("user_content", value)
                activity.activityResultLauncher.launch(intent)
            }
        }
    }
}
