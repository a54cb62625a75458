/*
 * Orders PercentileTracker samples by ascending arrival index by subtracting one index from the
 * other.
 */
package app.media;

import java.util.Comparator;

public final class SampleIndexComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        PercentileTracker.Sample firstSample = (PercentileTracker.Sample) first;
        PercentileTracker.Sample secondSample = (PercentileTracker.Sample) second;
        return firstSample.index - secondSample.index;
    }
}
