/*
 * Plain data holder for one picked image; the constructor sets every string to empty rather than
 * null, and sets status and scale to zero.
 */
package com.miraren.imgpicker;

public final class ImageInfo {
    public int uploadStatus;
    public String imageUrl;
    public String caption;
    public String thumbnailUrl;
    public float scale;
    public String localPath;
    public ImageInfo() {
        uploadStatus = 0;
        caption = "";
        imageUrl = "";
        thumbnailUrl = "";
        scale = 0;
        localPath = "";
    }
}
