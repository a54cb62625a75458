/*
 * Makes the first backend call via feedFinder; only Status 1 sets classificationEnabled, to
 * IsShowClassification or isClassificationAllowed(); other statuses and exceptions leave it as is.
 */
package auth.viewmodel

import app.inbox.firstCallToBackend

class LoadCommonConfigCoroutine(
    private val viewModel: LoginViewModel,
) {

    suspend fun execute() {


        try {

            val res = viewModel.feedFinder.firstCallToBackend()
            if (res.Status == 1) {
                viewModel.classificationEnabled =
                    res.IsShowClassification || viewModel.isClassificationAllowed()
            }

        } catch (e: Exception) {

        }
    }
}
