package app.viewmodel

import app.inbox.MainCasteCandidatesFetch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class FetchMainCasteCandidatesCoroutine(public final val viewModel: MatrimonyViewModel,public final val casteCode: String,public final val religionCode: String,public final val gender: String,public final val locale: String,public final val candidateIds: ArrayList<Long>?) {
    public suspend fun run() {
        // Runs the fetch on the IO dispatcher; a null candidateIds is passed through unchanged.
        withContext(Dispatchers.IO, MainCasteCandidatesFetch(this.viewModel.repository, this.casteCode, this.religionCode, this.gender, this.locale, this.candidateIds))
    }
}
