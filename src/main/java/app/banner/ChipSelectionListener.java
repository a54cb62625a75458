/*
 * Turns a chip selection into a language choice. The first checked chip's String tag is wrapped in
 * a ResponseHandler with the value 1 and handed to the activity's selected BannerDetailsFragment.
 * An empty selection does nothing, and any exception is logged instead of thrown.
 */
package app.banner;

import android.view.View;

import com.miraren.ActivityLogger;
import com.miraren.banner.BannerDetailsActivity;
import com.miraren.matrimony.ResponseHandler;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

public final class ChipSelectionListener implements ChipGroup.OnCheckedStateChangeListener {
    public final ChipGroup chipGroup;
    public final BannerDetailsActivity activity;

    public ChipSelectionListener(ChipGroup chipGroup, BannerDetailsActivity activity) {
        this.chipGroup = chipGroup;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(ChipGroup chipGroup, List<Integer> arrayList) {
        ChipGroup group = this.chipGroup;
        BannerDetailsActivity activity = this.activity;
        try {
            if (!arrayList.isEmpty()) {
                // The lookup uses the group given at construction, not the callback's argument,
                // and only the first checked id counts when several are checked.
                View view = (Chip) group.findViewById(((Number) arrayList.get(0)).intValue());
                Object tag = view != null ? view.getTag() : null;
                // A missing chip or a tag that is not a String yields null, which is still passed
                // on.
                String selectedLanguage = tag instanceof String ? (String) tag : null;
                activity.performOnSelectedBannerDetailsFragment(new ResponseHandler(selectedLanguage, 1));
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BannerDetailsActivity chip selection error:", e, true);
        }
    }
}
