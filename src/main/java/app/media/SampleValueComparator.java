/*
 * Orders PercentileTracker samples by ascending value using Float.compare, which puts NaN after
 * every other value and -0.0 before 0.0.
 */
package app.media;

import java.util.Comparator;

public final class SampleValueComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        PercentileTracker.Sample firstSample = (PercentileTracker.Sample) first;
        PercentileTracker.Sample secondSample = (PercentileTracker.Sample) second;
        return Float.compare(firstSample.value, secondSample.value);
    }
}
