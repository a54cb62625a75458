/*
 * Pairs a title with a list of SectionEntry values, and the constructor keeps the given list
 * reference rather than a copy.
 */
package app.group;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.List;

public final class Section {

    public static final int TAG = 0;

    static {
        DesugarCollections.unmodifiableList(new ArrayList<>());
    }

    public final String title;
    public final List<SectionEntry> entries;

    public Section(String title, List<SectionEntry> entries) {
        this.title = title;
        this.entries = entries;
    }
}
