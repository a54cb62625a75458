/*
 * Republishes the repository's performanceData as liveData, the same instance rather than a copy,
 * and keeps the repository in source.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.y_2;

import app.inbox.PerformanceRepository;

public final class LiveDataViewModel extends ViewModel {
    public final PerformanceRepository source;
    public final y_2 liveData;

    public LiveDataViewModel(PerformanceRepository source) {
        this.source = source;
        this.liveData = source.performanceData;
    }
}
