/*
 * Orders SectionHeader objects by ascending position; for example, positions 2 and 5 give -1, and
 * equal positions give 0. Any other element type fails the cast with ClassCastException.
 */
package com.miraren.profile;

import java.util.Comparator;

public final class SectionOrderComparator implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        SectionedAdapter.SectionHeader a = (SectionedAdapter.SectionHeader) first;
        SectionedAdapter.SectionHeader b = (SectionedAdapter.SectionHeader) second;
        int aPos = a.position;
        int bPos = b.position;
        if (aPos == bPos)
            return 0;
        else
            return aPos < bPos ? -1 : 1;
    }
}
