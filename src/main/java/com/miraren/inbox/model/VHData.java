package com.miraren.inbox.model;

/**
 * Encapsulates data for a view holder item.
 */
public class VHData {
    public int position;
    public long feedID;
    public Object object;

    /**
     * The wishID argument is stored as feedID.
     */
    public VHData(int position, long wishID, Object object) {
        this.position = position;
        this.feedID = wishID;
        this.object = object;
    }
}
