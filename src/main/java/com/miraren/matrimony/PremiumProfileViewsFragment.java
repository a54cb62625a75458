/*
 * Shows the viewers of a premium profile as a paged list. loadProfileViews sends a
 * GetPremiumProfileViews request with a LastProfileID cursor: 0 asks for the first page and
 * replaces the list, while any other value appends the next page. addLoadMoreItem adds a temporary
 * loading row (type 2) and requests the page after lastProfileId. Each reply first removes that
 * row, then adds viewer rows (type 1) and moves lastProfileId to a viewer at the end of the page,
 * or to 0 on an empty page, which stops further paging. The first page loads when the fragment
 * becomes visible, or when it resumes while visible.
 */
package com.miraren.matrimony;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.CustomItemAnimator;
import app.collections.ListUtils;
import app.dialog.ApiErrorDialogs;
import app.model.ConfigManager;
import app.model.TypedItem;
import app.network.ApiRequest;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class PremiumProfileViewsFragment extends Fragment {
    /**
     * The host activity, captured in onCreateView. The request callback and the error dialogs use
     * it, so it is null until the view has been created.
     */
    public FragmentActivity context;

    /**
     * Paging cursor, sent as LastProfileID. A value of 0 means no further page is known, and
     * addLoadMoreItem then makes no request.
     */
    public long lastProfileId = 0;
    /**
     * Set true by addLoadMoreItem and cleared only by a reply or an error in loadProfileViews.
     */
    public boolean loading;
    /**
     * Holds the last value passed to setUserVisibleHint, so onResume knows whether to reload.
     */
    public boolean visibleToUser = false;
    public RecyclerView recyclerView;
    public TextView progressText;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_premium_profile_views, container, false);

        // recycler view
        recyclerView = view.findViewById(R.id.recycler_view_selectors);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        // The list starts empty; every row comes from a loadProfileViews reply.
        SelectorsAdapter customAdapter = new SelectorsAdapter(context, new ArrayList());
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(customAdapter);
        recyclerView.addOnScrollListener(new PremiumProfileViewsScrollListener(this));

        // progress
        progressBar = view.findViewById(R.id.progressBar);
        progressText = view.findViewById(R.id.progressText);
        PlaylistListBundleCreator.setTranslatedText(progressText, "Loading.Please wait...");
        AppUtils.applyAppFont(progressText);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while marked visible. It requests the first page, so the list starts over.
        if(visibleToUser) {
            loadProfileViews(0);
        }
    }

    /**
     * Removes the last row only when it is a loading row (type 2). For [viewer, viewer, loading],
     * index 2 is removed; an empty list, or one ending in a viewer row, is left as it is. It runs
     * on every reply before new rows are added, so a loading row is not left between pages.
     */
    public static void removeLoadMoreItem(PremiumProfileViewsFragment fragment) {
        try {
            if (fragment.recyclerView.getAdapter() != null) {
                SelectorsAdapter adapter = (SelectorsAdapter) fragment.recyclerView.getAdapter();
                ArrayList items = adapter.items;
                if (items.size() != 0) {
                    int previousLength = items.size();
                    int lastIndex = previousLength - 1;
                    try {
                        // only if loading item
                        if (((TypedItem) items.get(lastIndex)).type == 2) {
                            items.remove(lastIndex);
                            adapter.notifyItemRemoved(lastIndex);
                        }
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("MatrimonySelectorsAdapter removeItemAtPosition error :", e, true);
                    }
                }
            }
        } catch (Exception e){
            ActivityLogger.logErrorReport("PremiumProfileViewsFragment removeLoadMoreItem error:", e,true);
        }
    }

    /**
     * id decides whether the progress bar is shown (id 0) and whether the reply replaces (id 0) or
     * appends. An append reply is dropped if lastProfileId has moved past id when it arrives.
     */
    public final void loadProfileViews(final long id) {

        // reset
        boolean reset = (id == 0);
        // Only the first page shows the full progress bar; later pages rely on the loading row
        // that addLoadMoreItem adds.
        if(reset) progressBar.setVisibility(View.VISIBLE);

        // setup callback for response
        final PremiumProfileViewsFragment fragment = this;
        ApiResponseHandler listener = new ApiResponseHandler(context, new ApiResponseListener() {
            @Override
            public void apiErrorListener(int i) {
                // Errors reset the same state that success does, so paging can resume. Code 1 then
                // shows a no-internet dialog, and any other code shows a generic error dialog.
                fragment.loading = false;
                fragment.progressBar.setVisibility(View.GONE);
                fragment.progressText.setVisibility(View.GONE);
                fragment.removeLoadMoreItem(fragment);
                if(i == 1){
                    ApiErrorDialogs.showDialog(context, context.getResources().getString(R.string.no_internet),
                            fragment.context.getResources().getString(R.string.check_internet),
                            fragment.context.getResources().getString(R.string.ok), "",
                            11, false);
                } else {
                    ApiErrorDialogs.showDialog(context, "Error", context.getResources().getString(R.string.err_msg),
                            fragment.context.getResources().getString(R.string.ok), fragment.context.getResources().getString(R.string.Cancel),
                            11, false);
                }
            }

            @Override
            public void apiErrorListener(int code, String title, String message) {
                throw new kotlin.NotImplementedError();
            }

            @Override
            public void apiSuccessListener(Object o) {
                fragment.loading = false;
                fragment.removeLoadMoreItem(fragment);
                fragment.progressBar.setVisibility(View.GONE);
                fragment.progressText.setVisibility(View.GONE);
                if(o instanceof GetJSONResponseHelper.GetPremiumProfileViewsResponse) {
                    GetJSONResponseHelper.GetPremiumProfileViewsResponse result = (GetJSONResponseHelper.GetPremiumProfileViewsResponse) o;
                    if (fragment.recyclerView.getAdapter() != null) {
                        SelectorsAdapter adapter = (SelectorsAdapter) fragment.recyclerView.getAdapter();
                        // postId comes from the ProfileID argument and is 0 when no arguments are
                        // set.
                        adapter.postId = (fragment.getArguments() == null ? 0 : fragment.getArguments().getLong("ProfileID", 0));

                        ArrayList loadedrows = new ArrayList();
                        for(GetJSONResponseHelper.SelectorRecord candidate : result.Viewers){
                            // Type 1 marks a viewer row, as opposed to the type 2 loading row.
                            TypedItem item = new TypedItem(1, candidate);
                            loadedrows.add(item);
                        }
                        // A non-zero requested cursor appends after the existing rows. A zero
                        // cursor replaces the whole list.
                        boolean loadMore = (id != 0);
                        // Drops a stale page. If a request with cursor 500 is pending and a newer
                        // reply has moved lastProfileId to 800, the reply for 500 returns here,
                        // after its loading row has already been removed.
                        if (loadMore && id != fragment.lastProfileId) return;
                        ArrayList existingItem = adapter.items;
                        if(loadMore){
                            // Captured before addAll, so the insert starts at the first new row.
                            int positionStart = existingItem.size();
                            existingItem.addAll(loadedrows);
                            adapter.notifyItemRangeInserted(positionStart, loadedrows.size());
                        } else {
                            existingItem.clear();
                            existingItem.addAll(loadedrows);
                            // A full replace can change any row, so the whole data set is
                            // refreshed.
                            adapter.notifyDataSetChanged();
                        }
                        // The next cursor is the ProfileID of the viewer returned by
                        // ListUtils.getFromEnd(1, ...). An empty page sets the cursor to 0, which
                        // ends paging.
                        if (result.Viewers.size() > 0) {
                            fragment.lastProfileId = ((GetJSONResponseHelper.SelectorRecord) ListUtils.getFromEnd(1, result.Viewers)).ProfileID;
                        } else {
                            fragment.lastProfileId = 0;
                        }
                    }
                }
            }
        });

        // With no arguments, the request uses ProfileID 0 and an empty RecordType.
        long profileId = (getArguments() == null ? 0 : getArguments().getLong("ProfileID", 0));
        String feedType = (getArguments() == null ? "" : getArguments().getString("recordType"));

        // call request
        try {
            final HashMap<String, String> params = new HashMap<>();
            // f carries the call name; the other keys are its parameters.
            params.put("f", "GetPremiumProfileViews");
            params.put("ProfileID", String.valueOf(profileId));
            // The cursor is 0 for the first page; otherwise it is the lastProfileId passed in by
            // addLoadMoreItem.
            params.put("LastProfileID", String.valueOf(id));
            params.put("RecordType", feedType);
            ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, listener);
            request.fetch("Request Premium Profile Views", Request.Priority.HIGH, 0, false, false);
        } catch (Exception e){
            ActivityLogger.logErrorReport("CTMatrimonyAPI reqGetPremiumProfileViews error:", e, true);
            // If the request cannot be built or sent, the error is logged and still reported to
            // the handler with code 11.
            listener.notifyError(11);
        }
    }


    public final void addLoadMoreItem() {
        PremiumProfileViewsFragment fragment = this;

        // prevent loading when last page is reached
        if (lastProfileId == 0) {
            fragment.loading = true;
            return;
        }
        // make loading = true
        fragment.loading = true;

        // add loading temp item to adapter
        try {
            if (fragment.recyclerView.getAdapter() != null) {

                // add loading item
                SelectorsAdapter adapter = (SelectorsAdapter) fragment.recyclerView.getAdapter();
                // The loading row is appended at the end because removeLoadMoreItem checks only
                // the last row.
                TypedItem item = new TypedItem(2, null);
                int newposition = adapter.items.size();
                adapter.items.add(newposition, item);
                adapter.notifyItemInserted(newposition);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("PremiumProfileViewsFragment addLoadMoreItem error:", e, true);
        }

        // load the data
        loadProfileViews(lastProfileId);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Before onCreateView there is no view to fill, so the hint is only stored and onResume
        // does the load later.
        if (getView() != null && isVisibleToUser) {
            loadProfileViews(0);
        }
    }
}
