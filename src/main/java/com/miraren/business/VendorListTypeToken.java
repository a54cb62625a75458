/*
 * Captures the List<VendorItem> type so that Gson can rebuild vendor lists from JSON.
 */
package com.miraren.business;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class VendorListTypeToken extends TypeToken<List<VendorItem>> {
    public VendorListTypeToken() {}
}
