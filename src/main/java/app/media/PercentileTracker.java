/*
 * Keeps weighted float samples whose total weight is capped at maxWeight, trimming the oldest
 * weight first, and reports their weighted median. add appends a sample tagged with the next
 * arrival index; median walks the samples in value order until the running weight reaches half the
 * total. One list serves both calls and is re-sorted only when the order it needs differs from the
 * order recorded in sortOrder. Up to five removed Sample objects are kept for reuse.
 */
package app.media;

import app.collections.ListUtils;

import java.util.ArrayList;
import java.util.Collections;

@Deprecated
public final class PercentileTracker {
    public static final SampleIndexComparator BY_INDEX = new SampleIndexComparator();
    public static final SampleValueComparator BY_VALUE = new SampleValueComparator();
    public final int maxWeight;
    public final Sample[] recycledSamples;
    public int recycledSampleCount;

    public final ArrayList<Sample> samples;
    /**
     * -1 means unsorted, 1 means sorted by arrival index, 0 means sorted by value.
     */
    public int sortOrder;
    public int totalWeight;
    public int nextIndex;

    public static final class Sample {
        public int index;
        public float value;
        public int weight;
    }

    public PercentileTracker(int maxWeight) {
        this.maxWeight = maxWeight;
        this.recycledSamples = new Sample[5];
        this.samples = new ArrayList<>();
        this.sortOrder = -1;
    }

    public void add(int weight, float value) {
        int i;
        int order = this.sortOrder;
        if (order != 1) {
            // Trimming removes from index 0, so the list must be in arrival order for the oldest
            // sample to come first.
            Collections.sort(this.samples, BY_INDEX);
            this.sortOrder = 1;
        }

        Sample sample;
        if (this.recycledSampleCount > 0) {
            i = this.recycledSampleCount - 1;
            this.recycledSampleCount = i;
            sample = this.recycledSamples[i];
        } else {
            sample = new Sample();
        }
        sample.index = this.nextIndex++;
        sample.weight = weight;
        sample.value = value;
        this.samples.add(sample);
        this.totalWeight += weight;
        // Trim the oldest samples until the total weight fits the maximum.
        while (this.totalWeight > this.maxWeight) {
            int excessWeight = this.totalWeight - this.maxWeight;
            Sample firstSample = this.samples.get(0);
            // Example with maxWeight 10: weights 6 then 7 give total 13 and excess 3, so the older
            // sample is cut from 6 to 3 rather than dropped, leaving total 10.
            if (firstSample.weight <= excessWeight) {
                this.totalWeight -= firstSample.weight;
                this.samples.remove(0);
                if (this.recycledSampleCount < 5) {
                    Sample[] sampleArr = this.recycledSamples;
                    i = this.recycledSampleCount;
                    this.recycledSampleCount = i + 1;
                    sampleArr[i] = firstSample;
                }
            } else {
                firstSample.weight -= excessWeight;
                this.totalWeight -= excessWeight;
            }
        }
    }

    public float median() {
        int i = this.sortOrder;
        if (i != 0) {
            Collections.sort(this.samples, BY_VALUE);
            this.sortOrder = 0;
        }
        float halfWeight = ((float) this.totalWeight) * 0.5f;
        int currentWeight = 0;
        int index = 0;
        while (index < this.samples.size()) {
            Sample currentSample = this.samples.get(index);
            currentWeight += currentSample.weight;
            // Example: weights 2, 3 and 5 in value order give total 10 and half 5; the running
            // sums 2 and 5 reach 5 at the second sample, so its value is returned.
            if (((float) currentWeight) >= halfWeight) {
                return currentSample.value;
            }
            index++;
        }
        // An empty tracker yields NaN; otherwise the last sample, which has the largest value, is
        // returned.
        if (this.samples.isEmpty()) {
            return Float.NaN;
        }
        ArrayList<Sample> sortedSamples = this.samples;
        return ((Sample) ListUtils.getFromEnd(1, sortedSamples)).value;
    }
}
