package com.miraren.profile;

import java.util.Comparator;

/**
 * Orders section headers by their position in the flat field list, so each header's offset can be
 * counted from the headers before it.
 */
public final class SectionHeaderComparator implements Comparator<SectionedAdapter.SectionHeader> {
    @Override
    public int compare(SectionedAdapter.SectionHeader first, SectionedAdapter.SectionHeader second) {
        return Integer.compare(first.position, second.position);
    }
}
