/*
 * Runs a two-step tip bubble intro on the community classification screen, pointing first at the
 * search field and then at one row of the recycler view. Views and messages are paired by list
 * index, so both lists must keep the same length and order.
 */
package com.miraren;

import android.view.View;

import java.util.ArrayList;

import overlay.TipBubbleManager;


/**
 * Shows the community classification intro sequence.
 */
public final class ClassificationIntroRunnable implements Runnable {

    public final CommClassificationActivity activity;

    public ClassificationIntroRunnable(CommClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Index 2 is used when a current community exists, otherwise 0. getChildAt counts only the
        // children currently attached and returns null when the index is past them.
        int searchPosition = (activity.currentCommunity != null) ? 2 : 0;
        View classificationIntroGridView = activity.recyclerView.getChildAt(searchPosition);
        ArrayList<View> introViews = new ArrayList<>();
        introViews.add(activity.searchEditText);
        introViews.add(classificationIntroGridView);
        ArrayList<String> introMessages = new ArrayList<>();
        introMessages.add("Search Your Community");
        introMessages.add("Or Select Your Community");
        TipBubbleManager.getInstance().showIntroSequence("select_comm_from_classification_intro_sequence", introViews, introMessages, TipBubbleManager.Gravity.LEFT);
    }
}
