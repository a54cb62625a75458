package com.miraren.business;

/**
 * Adapter Reference - will be used to pass adapter reference to ViewHolder
 */
public final class AdapterRef {
    /**
     * Gives each ViewHolder access to its adapter's items and click host.
     */
    public final BusinessCategoryAdapter adapter;
    public AdapterRef(BusinessCategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
