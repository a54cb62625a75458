package com.miraren.imgpicker;

//===================================================================
public final class ImageRefreshRunnable implements Runnable {
    public final ImageLoadListener owner;

    //============================================
    public ImageRefreshRunnable(ImageLoadListener owner) {
        this.owner = owner;
    }

    //============================================
    @Override
    public final void run() {
        // Reloads from the full image URL once the thumbnail has failed; it is posted from
        // ImageLoadListener.onLoadFailed.
        this.owner.activity.loadThumbnail(this.owner.info, this.owner.imageView, owner.info.imageUrl);
    }
}
