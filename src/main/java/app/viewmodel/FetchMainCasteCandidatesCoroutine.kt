/*
 * Holds one candidate query's caste, religion, gender, locale and optional id list. As a suspend
 * function of a CoroutineScope, it forwards them to the repository's fetchMainCasteCandidates on
 * Dispatchers.IO.
 */
package app.viewmodel

import app.inbox.fetchMainCasteCandidates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class FetchMainCasteCandidatesCoroutine(public final val viewModel: MatrimonyViewModel,public final val casteCode: String,public final val religionCode: String,public final val gender: String,public final val locale: String,public final val candidateIds: ArrayList<Long>?) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used, and withContext builds the context from the caller's context
     * plus Dispatchers.IO.
     */
    public override suspend fun invoke(scope: CoroutineScope) {
        // candidateIds is passed through as it is, including when it is null.
        withContext(Dispatchers.IO) { this@FetchMainCasteCandidatesCoroutine.viewModel.repository.fetchMainCasteCandidates(casteCode, religionCode, gender, locale, candidateIds) }
    }
}
