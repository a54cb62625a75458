/*
 * Toggles the business detail fields of a ToggleViewHolder when its purchase type radio selection
 * changes: rbBusiness shows them and rbPersonal hides them.
 */
package com.miraren.matrimony;

import android.widget.RadioGroup;

import com.miraren.R;

public final class RadioCheckedListener
        implements RadioGroup.OnCheckedChangeListener {
    public final ToggleViewHolder holder;

    public RadioCheckedListener(ToggleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(
            RadioGroup group, int checkedId) {

        // A null group throws NullPointerException here; the group is otherwise unused.
        group.getClass();

        ToggleViewHolder h = holder;

        switch (checkedId) {

            case R.id.rbBusiness:
                h.showDetails();
                break;

            case R.id.rbPersonal:
                h.hideDetails();
                break;

            default:
                // ignore unknown ids
                break;
        }
    }
}
