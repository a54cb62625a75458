package auth.viewmodel

class GetRegRequestSummaryCoroutine(
        private val viewModel: RegInfoViewModel) {

    suspend fun execute() {

        val loading = viewModel.loading


        try {
            loading.i(true)


            val response = viewModel.regInfoRepository.fetchRegRequestSummaryFromServer()

            loading.i(false)
            viewModel.summary.i(response)


        } catch (e: Exception) {
            // A failure leaves summary unchanged and reports only errorCode.
            loading.i(false)

            // A message of "403" gives 403, while "timeout" or no message gives -1.
            try {
                // The error code is parsed from the exception message, -1 if it is not a number
                viewModel.errorCode.i(e.message?.toIntOrNull() ?: -1)
            } catch (ex: Exception) {

            }
        }
    }
}
