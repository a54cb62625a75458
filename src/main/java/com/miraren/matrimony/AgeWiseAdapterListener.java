/*
 * Feed callback for the age-wise result adapter. A long click on a row is passed to the adapter's
 * clickListener as a candidate item click, with the same view and position.
 */
package com.miraren.matrimony;

import android.view.View;

import com.miraren.ActivityLogger;
import com.miraren.ErrorReporter;
import com.miraren.FeedActionListener;

import java.util.ArrayList;

public final class AgeWiseAdapterListener implements FeedActionListener {


    /**
     * The adapter's clickListener is looked up on every long click, so replacing or clearing it
     * later takes effect at once.
     */
    public final AgeWiseResultAdapter adapter;

    public AgeWiseAdapterListener(AgeWiseResultAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onViewLongClick(View view, int position) {
        try {
            // With a null clickListener the long click does nothing; exceptions from the handler
            // are logged rather than passed back to the view.
            if(adapter.clickListener != null) {
                adapter.clickListener.onCandidateItemClick(view, position);
            }
        } catch (Exception e){
            ActivityLogger.logErrorReport("AgeWiseResultAdapter processVHPremiumCandidateItemClickListener error :", e, true);
        }
    }
    @Override
    public void onViewAction(View view, int position, String action){
        ErrorReporter.reportViewAction();
        throw null;
    }
    @Override
    public void onListLoaded(int type, ArrayList list){
        ErrorReporter.reportListLoad();
        throw null;
    }
    @Override
    public void onEventRecorded(String category, String action, String label, String value){
        ErrorReporter.reportFeedEvent();
        throw null;
    }
    @Override
    public void onResult(int type, Object result){
        ErrorReporter.reportResult();
        throw null;
    }
    @Override
    public void onFeedPosted(String feedType, String title, String message, String url, String extra){
        ErrorReporter.reportFeedPost();
        throw null;
    }
    @Override
    public void onReqGetBasicFeedProfile(long profileId, long feedId, int position){
        ErrorReporter.reportProfileFetch();
        throw null;
    }
}
