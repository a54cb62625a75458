package app.inbox

import com.miraren.ActivityLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ApiConfigLoader {
    /**
     * Posts a value in every outcome except cancellation: the converted config on success,
     * ConfigResponse(0) on any other failure.
     */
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
            // Messages containing the digit 1 are not reported. This covers "11" and any error
            // code containing a 1, such as "401".
            if (msg == null || !msg.contains("1")) {
                ActivityLogger.logErrorReport("CTApiRepository loadConfig error:", e, true)
            }
            liveData.postValue(ChatRepository.ConfigResponse(0))
        }
    }
}
