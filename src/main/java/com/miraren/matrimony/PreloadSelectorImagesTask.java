/*
 * Warms the image cache for selector records starting at the top of the SelectorsAdapter's visible
 * range. It finds the first visible row and exits unless the device is on WiFi. It then collects
 * up to five type-1 SelectorRecord items from that row onward, de-duplicates their ImageUrl values
 * in a TreeMap, and requests each bitmap at HIGH priority through
 * SelectorsAdapter.loadBitmapAsync. Errors in each stage are logged rather than thrown.
 */
package com.miraren.matrimony;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;

import app.model.TypedItem;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Preloads the images of the next few selector items into the media cache.
 */
public final class PreloadSelectorImagesTask implements Runnable {
    /**
     * Supplies the RecyclerView, context and item list. The RecyclerView's layout manager must be
     * a LinearLayoutManager, because it is cast before any try block.
     */
    public final SelectorsAdapter adapter;

    public PreloadSelectorImagesTask(SelectorsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // Preload at most this many selector items
        int itemsToPreload = 5;

        // 1. Get current scroll position
        LinearLayoutManager layoutManager = (LinearLayoutManager) adapter.recyclerView.getLayoutManager();
        // Prefers the first fully visible row and falls back to the first partly visible one. If
        // both are -1, no row is laid out and nothing is preloaded.
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisibleItem == -1) {
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            if (firstVisibleItem == -1) return; // nothing to preload
        }

        // Only background cache when on WiFi
        if (!AppUtils.isWifiConnected(adapter.context)) return;

        try {
            // 2. Get list of next few selector items
            // preload only selector items, which are of type 1
            ArrayList<TypedItem> adapterItems = adapter.items;
            ArrayList<TypedItem> items;
            if (adapterItems != null) {
                try {
                    items = new ArrayList<>();
                    int found = 0;
                    // The scan starts at the first visible row and stops after five matches;
                    // non-selector rows are skipped without counting. For example, rows 3 to 20
                    // with selectors at 4, 6, 7, 9, 10 and 12 yield the first five and never reach
                    // 12.
                    for (int position = firstVisibleItem; position < adapterItems.size(); position++) {
                        TypedItem item = adapterItems.get(position);
                        if (item.type == 1 && item.value instanceof GetJSONResponseHelper.SelectorRecord) {
                            found++;
                            items.add(item);
                        }
                        if (found == itemsToPreload) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("MatrimonySelectorsAdapter getItemsFromPosition error :", e, true);
                    // A failed scan discards even the items already found, so no preloading
                    // happens at all.
                    items = null;
                }
            } else {
                items = null;
            }

            // The TreeMap keys make each URL appear once even if several records share an image,
            // and requests are then issued in the URLs' sorted order.
            if (items != null) {
                // 3. Calculate a map of unique URLs (avoids duplicates)
                TreeMap<String, Request.Priority> mediaUrls = new TreeMap<>();
                try {
                    for (TypedItem item : items) {
                        Object value = item.value;
                        if (value instanceof GetJSONResponseHelper.SelectorRecord
                                && ((GetJSONResponseHelper.SelectorRecord) value).ImageUrl != null) {
                            mediaUrls.put(((GetJSONResponseHelper.SelectorRecord) value).ImageUrl, Request.Priority.HIGH);
                        }
                    }
                } catch (Exception e) {
                    // A failure partway through keeps the URLs collected so far, and the loop
                    // below still preloads them.
                    ActivityLogger.logErrorReport("MatrimonySelectorsAdapter getPreLoadedMedia error :", e, true);
                }

                // 4. Preload each image with its priority
                for (Map.Entry<String, Request.Priority> entry : mediaUrls.entrySet()) {
                    String url = entry.getKey();
                    Request.Priority requestPriority = entry.getValue();
                    SelectorsAdapter.loadBitmapAsync(url, requestPriority);
                }
            }

        } catch (Exception e) {
            ActivityLogger.logErrorReport("MatrimonySelectorsAdapter preloadItemsTask error :", e, true);
        }
    }
}
