/*
 * Loads the app config through LoadConfigFromServer on the IO dispatcher, runs it through the
 * repository's loadConfig and posts the result to configResponseLiveData. On any failure it posts
 * ConfigResponse(0) instead, and on cancellation it posts nothing.
 */
package app.inbox

import com.miraren.ActivityLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ApiConfigLoader {
    suspend fun loadConfig(repository: ChatRepository) {
        val liveData = repository.configResponseLiveData
        try {
            val config = withContext(Dispatchers.IO) {
                LoadConfigFromServer.loadConfigFromServer(repository)
            }
            liveData.postValue(repository.loadConfig(config))
        } catch (e: CancellationException) {
        } catch (e: Exception) {
            val msg = e.message
            // The message "11" is not reported. Any other error, including codes
            // containing a 1, such as "401", is reported.
            if (msg != "11") {
                ActivityLogger.logErrorReport("CTApiRepository loadConfig error:", e, true)
            }
            liveData.postValue(ChatRepository.ConfigResponse(0))
        }
    }
}
