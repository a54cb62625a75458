package app.lang.ui;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Builds a two-element list, 1 then the bitmap, and passes it with the position to owner.notifyItemChanged.
 */
public final class BitmapPostTask implements Runnable {
    public final Bitmap bitmap;
    public final HorizontalCandidateAdapter owner;
    public final int position;
    public BitmapPostTask(Bitmap bitmap, HorizontalCandidateAdapter owner, int position) {
        this.bitmap = bitmap;
        this.owner = owner;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(1);
        arrayList.add(this.bitmap);
        this.owner.notifyItemChanged(this.position, arrayList);
    }
}
