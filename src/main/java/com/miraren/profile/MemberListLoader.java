package com.miraren.profile;

import android.view.View;

import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;

import app.feed.AppExecutors;
import app.model.TypedItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows recent search history in the results list. The history is read on the calling thread, and
 * the list is rebuilt and swapped on the main executor.
 */
public final class MemberListLoader implements Runnable {
    public final ListMembersActivity activity;
    public final SearchResultsAdapter adapter;

    public MemberListLoader(ListMembersActivity activity, SearchResultsAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        ArrayList<?> history = activity.getRecentSearchHistory();
        // A null or empty history returns early, and the adapter keeps whatever it already holds.
        if (history == null || history.size() <= 0) {
            return;
        }
        // Reverses the list returned by getRecentSearchHistory in place before it is shown.
        Collections.reverse(history);

        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                ListMembersActivity listActivity = MemberListLoader.this.activity;
                listActivity.recyclerView.setVisibility(View.VISIBLE);
                listActivity.recyclerView.setPadding(0, 0, 0, 0);
                ArrayList<TypedItem> items = new ArrayList<>();
                // The type-2 entry always goes first, ahead of every profile row.
                items.add(new TypedItem(2, null));
                String blocked = VVPollApp.getBlockedProfiles();

                for (Object obj : history) {
                    GetJSONResponseHelper.FastSearchProfile item = (GetJSONResponseHelper.FastSearchProfile) obj;
                    // skip blocked profiles
                    if ((";" + blocked).contains(";" + item.ProfileID + ";")) {
                        continue;
                    }
                    items.add(new TypedItem(0, item));
                }
                SearchResultsAdapter resultsAdapter = MemberListLoader.this.adapter;
                // The adapter's own list is cleared and refilled, so the adapter instance is kept.
                // notifyDataSetChanged() runs only after the refill.
                ArrayList adapterItems = resultsAdapter.items;
                adapterItems.clear();
                adapterItems.addAll(items);
                resultsAdapter.notifyDataSetChanged();
            }
        });
    }
}
