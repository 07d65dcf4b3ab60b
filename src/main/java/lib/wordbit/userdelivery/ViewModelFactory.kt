/*
 * Gives the one repository to every UserContentViewModel the provider asks for and refuses any
 * other class with an IllegalArgumentException.
 */
package lib.wordbit.userdelivery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import lib.page.core.user.UserRepository

/** Makes the memo screens' [UserContentViewModel] on the app's memo store. */
class ViewModelFactory(private val repository: UserRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also true when a supertype such as ViewModel itself is requested.
        if (modelClass.isAssignableFrom(UserContentViewModel::class.java)) {
            return UserContentViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class ${modelClass.name}")
    }
}
