/*
 * Background task that preloads small profile images for the next few shortlist candidates in the
 * age-wise adapter, starting at the given position. It scans the adapter's items for candidate
 * entries, collects their ImageUrl50 values and starts a bitmap request at IMMEDIATE priority for
 * each one. Each stage catches and logs its own errors, and an outer catch logs anything else, so
 * a failure ends the preload quietly.
 */
package com.miraren.matrimony;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import app.model.TypedItem;

public final class PreloadItemsTask implements Runnable {
    public final AgeWiseListAdapter adapter;
    public final int position;

    public PreloadItemsTask(AgeWiseListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        AgeWiseListAdapter a = adapter;
        try {
            ArrayList<TypedItem> nextList = null;
            ArrayList<TypedItem> all = a.items;
            int start = position;
            if (all != null) {
                try {
                    nextList = new ArrayList<>();
                    final int candidateCount;
                    // Takes 5 candidates on Wi-Fi and 3 otherwise, to limit how much is fetched
                    // over other connections.
                    if (AppUtils.isWifiConnected(a.context)) {
                        candidateCount = 5;
                    } else {
                        candidateCount = 3;
                    }

                    int candidates = 0;
                    for (int i = start; i < all.size(); i++) {
                        TypedItem item = all.get(i);
                        // Only items of type 12 that hold a ShortlistCandidate count. For example,
                        // on Wi-Fi starting at 10, the scan stops at the fifth match or at the end
                        // of the list, whichever comes first.
                        if (item.type == 12 && item.value instanceof GetJSONResponseHelper.ShortlistCandidate) {
                            candidates++;
                            nextList.add(item);
                        }
                        if (candidates == candidateCount) break;
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("AgeWiseListAdapter getItemsFromPosition error :", e, true);
                    // Setting null here skips the image stage entirely after a scan error.
                    nextList = null;
                }
            }
            if (nextList != null) {
                // The TreeMap drops duplicate URLs and yields them in string order rather than
                // list order. Null URLs are never added.
                TreeMap<String, Request.Priority> map = new TreeMap<>();
                try {
                    for (TypedItem item : nextList) {
                        if (item.value instanceof GetJSONResponseHelper.ShortlistCandidate) {
                            String url = ((GetJSONResponseHelper.ShortlistCandidate) item.value).ImageUrl50;
                            if (url != null) map.put(url, Request.Priority.IMMEDIATE);
                        }
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("AgeWiseListAdapter getPreLoadedMedia error :", e, true);
                }
                for (Map.Entry<String, Request.Priority> entry : map.entrySet()) {
                    AgeWiseListAdapter.executeBitmapRequest(a, entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("AgeWiseListAdapter preloadItemsTask error :", e, true);
        }
    }
}
