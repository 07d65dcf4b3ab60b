package lib.wordbit.lockservice

import lib.wordbit.data.user.UserDBHelper

/** The congratulation's count: how many different words the user has studied so far (from the study history). */
class CongratulationReceiver private constructor() {

    fun getCount(): Int = UserDBHelper.getInstance().getHistory().map { it.itemId }.distinct().size

    companion object {
        private val instance = CongratulationReceiver()

        @JvmStatic
        fun getInstance(): CongratulationReceiver = instance
    }
}
