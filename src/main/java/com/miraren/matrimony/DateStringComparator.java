/*
 * Orders date strings newest first by parsing each one with the fragment's shared date format.
 */
package com.miraren.matrimony;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

import kotlin.comparisons.ComparisonsKt;

public final class DateStringComparator<T> implements Comparator<T> {

    public final AgeWiseResultFragment fragment;

    public DateStringComparator(AgeWiseResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(T obj1, T obj2) {
        try {
            // Elements must be Strings; anything else fails this cast with a ClassCastException.
            String text2 = ((String) obj2);
            Date time2 = fragment.dateFormat.parse(text2);
            long time2Long = 0;
            if (time2 != null) {
                time2Long = time2.getTime();
            }

            String text1 = ((String) obj1);
            Date time1 = fragment.dateFormat.parse(text1);
            long time1Long = 0;
            if (time1 != null) {
                time1Long = time1.getTime();
            }

            // The arguments are swapped, so a later date sorts before an earlier one. A parse that
            // returns null counts as time 0 and so sorts after any later date.
            return ComparisonsKt.compareValues(time2Long, time1Long);
        } catch (ParseException ex) {
            // Comparator.compare cannot declare ParseException, so the exception escapes unwrapped
            // through rethrow.
            throw DateStringComparator.<RuntimeException>rethrow(ex);
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
