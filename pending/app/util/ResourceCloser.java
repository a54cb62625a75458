/*
 * Closes or releases a resource passed in as an AutoCloseable, with release calls for several
 * Android and executor types and a fallback hook for the rest; it also holds a small string
 * helper.
 */
package app.util;

import app.backpress.ExecutorUtil;
import app.fallback.CloseFallback;

public final class ResourceCloser {

    /**
     * Because the parameter is declared AutoCloseable, any non-null argument takes the first
     * branch and is closed with close(), whose exception propagates; a null argument fails every
     * instanceof test and reaches CloseFallback.onUnsupportedResource().
     */
    public static void closeResource(AutoCloseable resource) throws Exception{
        if(resource instanceof AutoCloseable){
            resource.close();
        } else if (resource instanceof android.content.ContentProviderClient) {
            ((android.content.ContentProviderClient) resource).release();
        } else if (resource instanceof java.util.concurrent.ExecutorService) {
            ExecutorUtil.closeExecutor((java.util.concurrent.ExecutorService) resource);
        } else if(resource instanceof android.media.MediaDrm){
            ((android.media.MediaDrm)resource).release();
        } else if (resource instanceof android.content.res.TypedArray){
            ((android.content.res.TypedArray) resource).recycle();
        } else if (resource instanceof android.media.MediaMetadataRetriever){
            ((android.media.MediaMetadataRetriever) resource).release();
        } else if (resource instanceof android.drm.DrmManagerClient) {
            ((android.drm.DrmManagerClient) resource).release();
        } else {
            CloseFallback.onUnsupportedResource();
        }
    }

    /**
     * Appends the index after the string, so concatIndex(3, "row") returns "row3"; a null s makes
     * the StringBuilder constructor throw NullPointerException.
     */
    public static String concatIndex(int index, String s) {
        StringBuilder static_sb = new StringBuilder(s);
        static_sb.append(index);
        return static_sb.toString();
    }
}
