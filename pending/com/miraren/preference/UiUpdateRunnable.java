/*
 * Applies a result on the thread that runs it, chosen by kind. Kind 0 writes a formatted cache
 * size into the storage screen's cacheSize view and applies the app font. Any other kind unpacks a
 * Pair of an Integer index and a media period id and passes both to B on the listener's outer h.
 */
package com.miraren.preference;

import android.util.Pair;

import app.binding.StorageSettingsBinding;
import com.miraren.CTUtils;

public final class UiUpdateRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public UiUpdateRunnable(Object target, Object value, int kind) {
        this.kind = kind;

        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ManageSpaceActivity manageSpaceActivity = (ManageSpaceActivity) target;
                // value must be a String for kind 0 and a Pair whose first is an Integer for other
                // kinds, or the casts throw.
                String internalCacheSize = (String) value;
                StorageSettingsBinding binding = manageSpaceActivity.binding;

                binding.cacheSize.setText(internalCacheSize);
                CTUtils.applyAppFont(binding.cacheSize);
                return;
            }
            default:
            case 1: {
                com.google.android.exoplayer2.r_2.a_2 listener = (com.google.android.exoplayer2.r_2.a_2) target;
                Pair pair = (Pair) value;

                int windowIndex = ((Integer) pair.first).intValue();
                com.google.android.exoplayer2.source.h_2.b_2 mediaPeriodId = (com.google.android.exoplayer2.source.h_2.b_2) pair.second;

                listener.this$0.h.B(windowIndex, mediaPeriodId);
            }
        }

    }


}
