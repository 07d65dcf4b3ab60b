package lib.wordbit.userdelivery

/** The answer of a confirm popup: [page] 1 for OK, 0 for Cancel. */
interface DoOnConfirm {
    fun doOnConfirm(page: Int)
}
