package com.miraren.profile;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Date picker callback for TrackMSActivity; the same fields also back a synchronized node queue. */
public final class DateTimeDialogCallback implements com.miraren.DatePickerListener {

    /** Edited view, or the queue head. */
    public Object first;

    /** Owning TrackMSActivity, or the queue tail. */
    public Object second;

    /**
     * first and second are the head and tail, so both are null or both are set. A head without a
     * tail throws. notifyAll wakes any thread waiting in pollWithWait.
     */
    public synchronized void enqueue(ud.h_2 node) {
        ud.h_2 tail = (ud.h_2) this.second;
        if (tail != null) {
            tail.c = node;
            this.second = node;
        } else {
            if (first != null) {
                throw new IllegalStateException("Head present, but no tail");
            }
            this.second = node;
            first = node;
        }
        notifyAll();
    }

    @Override
    public void onDateSet(
            Dialog dialog,
            Calendar calendar
    ) {
        // For date picking, first must be an EditText and second a TrackMSActivity, or the casts
        // throw.
        View textview = (View) this.first;
        dialog.dismiss();
        Date newDate = calendar.getTime();
        // Two-digit day and month, then a four-digit year; day 5 of month 3 prints as "05/03/"
        // plus the year.
        SimpleDateFormat fd = new SimpleDateFormat("dd/MM/yyyy");
        ((EditText) textview).setText(fd.format(newDate));
        TrackMSActivity.updateClearIcon((TrackMSActivity) second, textview);
    }

    @Override
    public void onItemSelected(
            com.miraren.AlertDialogHost d1
    ) {
        TrackMSActivity.updateClearIcon((TrackMSActivity) second, (View) first);
        d1.dismiss();
    }

    public synchronized ud.h_2 poll() {
        ud.h_2 head = (ud.h_2) this.first;
        // When the last node is taken the tail is cleared too, so the next enqueue takes the empty
        // path.
        if (head != null && (this.first = head.c) == null) {
            second = null;
        }
        return head;
    }

    /** Waits up to one second for a node when the queue is empty. */
    public synchronized ud.h_2 pollWithWait() throws InterruptedException {
        // wait releases the monitor so enqueue can run. It waits only once, and if the queue is
        // still empty after waking, poll returns null.
        if (first == null) {
            wait(1000);
        }
        return poll();
    }
}
