/*
 * Holds one vendor's fields; all start as empty strings, and an empty id marks the 'Coming Soon'
 * placeholder row.
 */
package com.miraren.business;

/**
 * Vendors List Item POJO
 */

public final class VendorItem {
    public String id;
    public String title;
    public String linkUrl;
    public String analyticsId;

    public VendorItem() {
        this.id = "";
        this.title = "";
        this.linkUrl = "";
        this.analyticsId = "";
    }
}
