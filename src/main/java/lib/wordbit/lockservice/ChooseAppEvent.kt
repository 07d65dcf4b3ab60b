package lib.wordbit.lockservice

/** Posted when the user picked an app in the share chooser; names that app's package (null if unknown). */
class ChooseAppEvent(private val chosenApp: String?) {
    fun getChosenApp(): String? = chosenApp
}
