/*
 * Finds the first Feed in the family adapter's list whose MessageID equals the incoming data's
 * feedID. It writes that index into the data and asks the adapter to update that row with it. Null
 * data, a null adapter or no match changes nothing, and the result is always Unit.
 */
package com.miraren.profile;

import com.miraren.inbox.model.VHData;
import com.miraren.model.json.Feed;
import app.model.TypedItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class FeedPositionCallback implements Function1<VHData, Unit> {

    public final FamilyFragment holder;

    public FeedPositionCallback(FamilyFragment holder, int stackIndex) {
        this.holder = holder;
    }

    @Override
    public Unit invoke(VHData data) {
        if (data != null) {
            FamilyFeedAdapter adapter = holder.familyAdapter;
            if (adapter != null) {
                ArrayList items = adapter.items;
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    // Every item is assumed to be a TypedItem. Null data or a null adapter does
                    // nothing.
                    Object model = ((TypedItem) items.get(i)).value;
                    if (model instanceof Feed && ((Feed) model).MessageID == data.feedID) {
                        data.position = i;
                        adapter.updateItem(i, data);
                        // Stops at the first match, so a later row with the same MessageID is not
                        // updated.
                        break;
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
