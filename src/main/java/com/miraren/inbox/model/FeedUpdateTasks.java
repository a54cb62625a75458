/*
 * Holds the integer codes for the feed update tasks (read, delete, important, relation link);
 * INSTANCE is the only instance.
 */
package com.miraren.inbox.model;

/**
 * Task codes for feed updates.
 */
public final class FeedUpdateTasks {

    public static final FeedUpdateTasks INSTANCE = new FeedUpdateTasks();

    private FeedUpdateTasks() {
    }

    public static final int MARK_FEED_READ = 227;

    public static final int MARK_FEED_DELETE = 80;

    public static final int MARK_FEED_IMPORTANT = 303;

    public static final int UPDATE_FEED_RELATION_LINK = 304;
}
