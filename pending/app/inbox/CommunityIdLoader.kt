package app.inbox

import app.model.CommunityClassification
import app.model.SiteMap
import com.miraren.translation.CTLangManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommunityIdLoader(
    private val communityId: Int,
    private val repository: ConfigRepository,
    private val communityKey: String
) {

    /**
     * Any failure while building or looking up the community, including a failed cast or lookup,
     * yields null rather than throwing.
     */
    suspend fun load(): SiteMap? {
        return try {
            // Community 337 is built locally instead of being looked up
            if (communityId == 337) {
                SiteMap().apply {
                    ID = 337
                    Name = CTLangManager.getInstance().translate("MiraRen")
                    NativeName = CTLangManager.getInstance().translate("MiraRen")
                    BasePath = "https://cdn.example/CTM/"
                }
            } else {
                // The classification config is loaded on the IO dispatcher. A result that is not
                // CommunityClassification throws on the cast and ends in null.
                val classification = withContext(Dispatchers.IO) {
                    val config = ClassificationLoader(communityKey, null).load()
                    config as CommunityClassification
                }.Classification

                repository.findById(communityId, classification)
            }
        } catch (e: Exception) {
            null
        }
    }
}
