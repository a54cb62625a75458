/*
 * Keeps the repository and an isLoading flag. launchRequest starts
 * FetchMainCasteCandidatesCoroutine in the given model's viewModelScope with the search arguments
 * and list. Nothing in this class reads or changes isLoading.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.miraren.inbox.repository.CTMatrimonyAPIRepository;
import coroutines.CoroutineLauncher;

import java.util.ArrayList;

public final class MatrimonyViewModel extends ViewModel {
    public boolean isLoading = false;
    public final CTMatrimonyAPIRepository repository;

    public MatrimonyViewModel(CTMatrimonyAPIRepository repository) {
        this.repository = repository;
    }

    public static void launchRequest(MatrimonyViewModel viewModel, String smallGroup, String category, String subCategory, String filter, ArrayList list) {
        // Null check: a null viewModel throws here, before any launch.
        viewModel.getClass();
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, new FetchMainCasteCandidatesCoroutine(viewModel, smallGroup, category, subCategory, filter, list), 3);
    }
}
