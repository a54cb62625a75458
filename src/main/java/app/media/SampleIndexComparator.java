package app.media;

import java.util.Comparator;

public final class SampleIndexComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        PercentileTracker.Sample sample = (PercentileTracker.Sample) obj;
        PercentileTracker.Sample sample2 = (PercentileTracker.Sample) obj2;
        // Oldest sample first by insertion index, so index 0 of the sorted list is the oldest.
        return sample.index - sample2.index;
    }
}
