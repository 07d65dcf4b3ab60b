package lib.wordbit.delivery.others

/** Small formatting helpers of the delivery screens. */
object ImageExtension {
    /** 7 gives "07", 12 gives "12". */
    @JvmStatic
    fun toTwoDigits(value: Int): String = if (value in 0..9) "0$value" else value.toString()
}
