/*
 * Calls CleanLocalPrefs.cleanLocalPrefs with the view model's repository on Dispatchers.IO, and
 * the caller stays suspended until it returns or throws.
 */
package app.viewmodel

import app.inbox.CleanLocalPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class CleanLocalPrefsCoroutine(public final val viewModel: UserViewModel) {
    public suspend fun run() {
        withContext(Dispatchers.IO) { CleanLocalPrefs.cleanLocalPrefs(this@CleanLocalPrefsCoroutine.viewModel.repository) }
    }
}
