package app.model;

import java.util.ArrayList;

/**
 * Content of the feed's main-caste row (view type 31): its title and the candidates shown across
 * it, with "Search" entries among them. An untitled empty item collapses the row's list.
 */
public final class VerticalFeedItem {
    public final String title;
    public final ArrayList items;

    public VerticalFeedItem(String title, ArrayList items) {
        this.title = title;
        this.items = items;
    }
}
