package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;


import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.miraren.CTFileUtils;
import com.miraren.AppUtils;
import com.miraren.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;


/**
 * Persists images received through share intents into local app storage.
 */
public final class ReceivedFileSaver {

    public Context context;

    /**
     * Holds the paths and text of a received share.
     */
    public static final class PendingShare {
        public ArrayList<String> paths;
        public String text;
    }

    /**
     * Builds a destination path for the incoming shared image.
     *
     * @param name the file name without extension
     */
    public final String buildImagePath(String name) {
        Context ctx = this.context;
        String appName = ctx.getResources().getString(R.string.app_name);
        String separator = File.separator;
        // For a name "abc", this gives <app dir>/<app name> Images/abc.jpeg under CTFileUtils'
        // directory for "<app name>".
        return CTFileUtils.getAppDirectory(ctx, appName + separator + ctx.getResources().getString(R.string.app_name) + " Images").getPath()
                + separator + name + ".jpeg";
    }

    /**
     * @param uri The incoming image URI.
     * @return The resolved file path, the path of the saved copy, or {@code null}
     *         when nothing was saved.
     */
    public final String saveSharedImage(final Uri uri) {
        Context ctx = context;
        if (uri != null) {
            String str = CTFileUtils.getPathFromUri(ctx, uri);
            // A resolvable file path is returned as it is, and nothing is copied.
            if (str != null && !str.isEmpty()) {
                return str;
            }

            try {
                RequestBuilder<Bitmap> builder = Glide.with(ctx).asBitmap();
                // load(Uri) gives android.resource URIs their theme and signature step itself.
                RequestBuilder<Bitmap> request = builder.load(uri);
                FutureTarget<Bitmap> requestFuture = request.submit();
                // This waits until the load finishes or fails, and a failure returns null.
                Bitmap bitmap = (Bitmap) requestFuture.get();
                // The file name comes from a hash of the URI string, so the same URI always maps
                // to the same path and overwrites its earlier copy.
                String jpegPath = buildImagePath(AppUtils.hashStringToId(uri.toString()));
                String strBuildImagePath = jpegPath.substring(0, jpegPath.length() - ".jpeg".length()) + ".png";
                CTFileUtils.saveBitmapAsPng(strBuildImagePath, bitmap);
                return strBuildImagePath;
            } catch (ExecutionException e) {
                Log.e("Receive Intent", String.valueOf(e.getMessage()));
                return null;
            } catch (InterruptedException e) {
                Log.e("Receive Intent", String.valueOf(e.getMessage()));
                return null;
            }
        }
        return null;
    }
}
