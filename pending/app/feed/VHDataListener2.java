/*
 * Receives view-holder data and, when the fragment's recycler view exists and has a
 * MessageFeedAdapter, posts a VHDataRunnable built from the fragment, the data and 1 to that
 * view's message queue. It returns Unit in every case.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import app.functions.Function1;
import app.tasks.VHDataRunnable;
import com.miraren.inbox.model.VHData;
import kotlin.Unit;

public final class VHDataListener2 implements Function1 {
        public VHDataListener2(FeedTypeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Object invoke(Object p1) {
            // The argument must be a VHData; any other type throws ClassCastException.
            VHData vhData = (VHData) p1;
            FeedTypeFragment feedTypeFragment =fragment;
            RecyclerView recyclerView= feedTypeFragment.recyclerView;
            RecyclerView.Adapter adapter=recyclerView!=null ? recyclerView.getAdapter() :null;
            if(adapter instanceof MessageFeedAdapter
                    && feedTypeFragment.recyclerView != null) {
                feedTypeFragment.recyclerView.post(new VHDataRunnable(feedTypeFragment, vhData, 1));
            }
            return Unit.INSTANCE;
        }
        public final FeedTypeFragment fragment;
    }
