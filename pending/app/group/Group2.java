/*
 * Immutable holder that bundles an owner, an ordered list of Section items, a meta object and a
 * name, while GroupBuilder carries the same four values as public mutable fields.
 */
package app.group;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.List;

public final class Group2 {

    public final GroupOwner owner;
    public final List<Section> items;
    public final GroupMeta meta;
    public final String name;

    public static final int DEFAULT_FLAG = 0;

    static {
        DesugarCollections.unmodifiableList(new ArrayList<>());
    }

    public Group2(
            GroupOwner owner,
            List<Section> items,
            GroupMeta meta,
            String name) {
        this.owner = owner;
        // The caller's list is kept by reference, so later changes to that list show through
        // items.
        this.items = items;
        this.meta = meta;
        this.name = name;
    }

    public static final class GroupBuilder {

        public GroupOwner owner;

        public ArrayList items;
        public GroupMeta meta;

        public String name;
    }
}
