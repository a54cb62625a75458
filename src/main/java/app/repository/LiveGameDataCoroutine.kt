/*
 * Publishes the current live game to the repository's liveData and first refreshes the games index
 * when the stored index time differs from the start of today. A refresh posts LOADING, records the
 * current time under CTLoadGamesIndexFileRandom and runs GameRepository.loadGame. Afterwards
 * getLiveGame's result, null included, is posted as SUCCESS. Any exception posts ERROR with the
 * text "Load Game Error".
 */
package app.repository

import com.miraren.AppUtils
import com.miraren.ActivityLogger
import com.miraren.VVPollApp
import app.data.Resource
import app.data.Status
import java.util.Calendar

class LiveGameDataCoroutine(private val repository: GameRepository) {

    suspend fun run() {
        try {
            // The default of 0 differs from any current start-of-day value, so a missing key
            // triggers a refresh.
            if (
                VVPollApp.prefs.getLong(
                    "CTLoadGamesIndexFileTime",
                    0L
                ) != AppUtils.getStartOfDayMillis(Calendar.getInstance())
            ) {
                repository.liveData.postValue(
                    Resource(
                        Status.LOADING,
                        null,
                        null,
                        null
                    )
                )
                val currentTimeMillis = System.currentTimeMillis()
                val edit = VVPollApp.prefs.edit()
                edit.putLong("CTLoadGamesIndexFileRandom", currentTimeMillis)
                edit.apply()
                GameRepository.loadGame(repository)
            }

            // This runs even when the refresh failed, because loadGame catches its own exceptions
            // instead of throwing them.
            repository.getLiveGame().let {
                repository.liveData.postValue(
                    Resource(
                        Status.SUCCESS,
                        it,
                        null,
                        null
                    )
                )
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("CTGameRepository getLiveGameData error :", e, true)
            repository.liveData.postValue(
                Resource(
                    Status.ERROR,
                    null,
                    "Load Game Error",
                    null
                )
            )
        }
    }
}
