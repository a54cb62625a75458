package app.media;

import java.util.Comparator;

public final class SampleValueComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        PercentileTracker.Sample sample = (PercentileTracker.Sample) obj;
        PercentileTracker.Sample sample2 = (PercentileTracker.Sample) obj2;
        // Ascending by value; Float.compare puts -0.0 before 0.0 and NaN last.
        return Float.compare(sample.value, sample2.value);
    }
}
