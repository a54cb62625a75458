/*
 * Small replacement for the WheelView widget library (com.wheel), which Maven Central does not
 * serve: only what the date picker of InlineUserActionActivity calls. Written from the callers.
 */
package com.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A vertical picker: the item before the current one, the current one, and the one after. A tap
 * on the upper item moves back one, a tap on the lower one moves on one.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter adapter;
    private int currentItem;
    private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final LinearLayout previousSlot;
    private final LinearLayout currentSlot;
    private final LinearLayout nextSlot;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        previousSlot = newSlot(context, 0.4F);
        currentSlot = newSlot(context, 1.0F);
        nextSlot = newSlot(context, 0.4F);
        previousSlot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(currentItem - 1, true);
            }
        });
        nextSlot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(currentItem + 1, true);
            }
        });
    }

    private LinearLayout newSlot(Context context, float alpha) {
        LinearLayout slot = new LinearLayout(context);
        slot.setGravity(Gravity.CENTER);
        slot.setAlpha(alpha);
        addView(slot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return slot;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Out-of-range indexes are ignored. animated is accepted for the callers; nothing animates. */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showItems();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void showItems() {
        fill(previousSlot, currentItem - 1);
        fill(currentSlot, currentItem);
        fill(nextSlot, currentItem + 1);
    }

    private void fill(LinearLayout slot, int index) {
        View old = slot.getChildCount() > 0 ? slot.getChildAt(0) : null;
        slot.removeAllViews();
        View item = adapter != null ? adapter.getItem(index, old, slot) : null;
        if (item != null) {
            if (item.getParent() != null) {
                ((android.view.ViewGroup) item.getParent()).removeView(item);
            }
            slot.addView(item);
        }
    }
}
