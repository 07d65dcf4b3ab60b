package lib.page.core.config

/** Remote Config "delivery_configure": the delivery queue and the new delivery settings. */
data class DeliveryConfig(
    val queue: String = "",
    val isQueueEnable: Boolean = false,
    val newDeliveryConfigure: String = "",
)
