/*
 * Calls the relation-length fetch on whatever thread runs this task, then passes the response,
 * with the view, id and position, to RelationProfileRunnable on the main executor, so the row is
 * only changed on the UI thread.
 */
package app.feed2;

import android.view.View;

import com.miraren.model.json.GetJSONResponseHelper;

import app.feed.AppExecutors;

/**
 * Fetches a relation's length, then posts {@link RelationProfileRunnable}
 * to the main executor to update the row.
 */
public final class RelationLengthTask implements Runnable {
    public final RelationPathView adapter;
    public final long relationId;
    public final View view;
    public final int position;
    public RelationLengthTask(RelationPathView adapter, long relationId, View view, int position) {
        this.adapter = adapter;
        this.relationId = relationId;
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        // With no catch, an exception from the fetch ends the task before anything is posted.
        GetJSONResponseHelper.GetRelationLengthResponse response = adapter.fetchRelationLength(relationId);
        AppExecutors.getInstance().mainExecutor.execute(
                new RelationProfileRunnable(adapter, response, view, relationId, position));
    }
}
