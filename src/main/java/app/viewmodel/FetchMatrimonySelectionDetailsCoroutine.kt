package app.viewmodel

import app.inbox.fetchMatrimonySelectionDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class FetchMatrimonySelectionDetailsCoroutine(public final val viewModel: MatrimonyViewModel) {
    public suspend fun run() {
        this.viewModel.isLoading = true;
        withContext(Dispatchers.IO) { fetchMatrimonySelectionDetails(viewModel.repository) };
        // If the IO work throws, this reset is skipped and isLoading stays true.
        this.viewModel.isLoading = false;
    }

}
