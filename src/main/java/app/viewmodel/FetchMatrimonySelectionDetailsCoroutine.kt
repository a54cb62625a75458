package app.viewmodel

import app.inbox.fetchMatrimonySelectionDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class FetchMatrimonySelectionDetailsCoroutine(public final val viewModel: MatrimonyViewModel) {
    public suspend fun run() {
        this.viewModel.isLoading = true;
        try {
            withContext(Dispatchers.IO) { fetchMatrimonySelectionDetails(viewModel.repository) };
        } finally {
            // This reset runs even if the IO work throws or is cancelled.
            this.viewModel.isLoading = false;
        }
    }

}
