package lib.wordbit.delivery.others

/** The delivery category a category delivery shows (sent to [DeliveryOthersActivity] as JSON). */
data class DeliCategoryData(val categoryCode: Int, val type: Int)
