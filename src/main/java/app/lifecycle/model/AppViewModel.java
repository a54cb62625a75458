package app.lifecycle.model;

import androidx.lifecycle.ViewModel;

/**
 * Declares nothing of its own; all behaviour comes from ViewModel.
 */
public final class AppViewModel extends ViewModel {
}
