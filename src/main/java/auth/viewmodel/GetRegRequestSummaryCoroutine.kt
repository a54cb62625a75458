package auth.viewmodel

class GetRegRequestSummaryCoroutine(
        private val viewModel: RegInfoViewModel) {

    suspend fun execute() {

        val loading = viewModel.progressData


        try {
            loading.value = true


            val response = viewModel.regInfoRepository.fetchRegRequestSummaryFromServer()

            loading.value = false
            viewModel.requestData.value = response


        } catch (e: Exception) {
            // A failure leaves summary unchanged and reports only errorCode.
            loading.value = false

            // A message of "403" gives 403, while "timeout" or no message gives -1.
            try {
                // The error code is parsed from the exception message, -1 if it is not a number
                viewModel.errorData.value = e.message?.toIntOrNull() ?: -1
            } catch (ex: Exception) {

            }
        }
    }
}
