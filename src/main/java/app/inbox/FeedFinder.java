/*
 * Returns the first SiteMap whose ID matches, checking each item before searching its More
 * children, or null when none match. Every More list must be non-null.
 */
package app.inbox;

import app.model.SiteMap;

import java.util.ArrayList;

public final class FeedFinder {

    public static SiteMap findById(int id, ArrayList<SiteMap> items) {
        for (SiteMap it : items) {
            if (it.ID == id) {
                return it;
            }

            ArrayList<SiteMap> childItems = it.More;
            SiteMap result = findById(id, childItems);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
