/*
 * Callback for SearchMatFragment that reads the same "Age Wise" tagged resource. At status ordinal
 * 0 with a non-empty list, it replaces the fragment's candidates with that list and shuffles them.
 * An empty list, or status ordinal 1, shuffles whatever candidates the fragment already holds.
 * Null data or ordinal 2 does nothing, and an unknown ordinal throws.
 */
package app.premium;

import app.data.Resource;

import com.miraren.auth.OneShotValue;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import java.util.ArrayList;

public final class ListResultHandler implements kotlin.jvm.functions.Function1 {
    public final SearchMatFragment fragment;

    public ListResultHandler(SearchMatFragment searchMatFragment) {
        this.fragment = searchMatFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Resource resource = (Resource) ((OneShotValue) obj).takeIfTag("Age Wise");
        if (resource != null) {
            int ordinal = resource.status.ordinal();
            if (ordinal == 0) {
                ArrayList arrayList = (ArrayList) resource.data;
                if (arrayList != null) {
                    if (!arrayList.isEmpty()) {
                        // The new list is stored on the fragment before shuffleCandidates runs, so
                        // that call works on these items.
                        this.fragment.candidates = arrayList;
                        this.fragment.shuffleCandidates();
                    } else {
                        this.fragment.shuffleCandidates();
                    }
                }
            } else if (ordinal == 1) {
                this.fragment.shuffleCandidates();
            } else if (ordinal != 2) {
                throw new NoWhenBranchMatchedException();
            }
        }
        return Unit.INSTANCE;
    }
}
