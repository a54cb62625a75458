package app.feed;

import java.util.ArrayList;

public final class ListUpdateTask4 implements Runnable {

    public final FeedAdapter.Updater adapter;
    public final int position;
    public final ArrayList items;

    public ListUpdateTask4(FeedAdapter.Updater updater, int position, ArrayList arrayList) {
        this.adapter = updater;
        this.position = position;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        FeedAdapter.Updater updater = this.adapter;
        FeedAdapter adapter = updater.feedAdapter;
        int index = this.position;
        ArrayList list = this.items;
        adapter.notifyItemChanged(index, list);
    }
}
