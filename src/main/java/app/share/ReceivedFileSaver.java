package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import app.request.RequestFuture;

import com.bumptech.glide.c_2;
import com.bumptech.glide.p_2;
import com.miraren.CTFileUtils;
import com.miraren.CTUtils;
import com.miraren.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import util.TaskExecutors;

/**
 * Persists images received through share intents into local app storage.
 */
public final class ReceivedFileSaver {

    public Context context;

    /**
     * Holds the paths and text of a received share.
     */
    public final class PendingShare {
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
        return CTFileUtils.getDirectoryPath(ctx, appName + separator + ctx.getResources().getString(R.string.app_name) + " Images")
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
                p_2<Bitmap> builder = c_2.e(ctx).g();
                p_2<Bitmap> request = builder.H(uri);
                // android.resource URIs get one more builder step before loading.
                if ("android.resource".equals(uri.getScheme())) {
                    request = builder.A(request);
                }
                RequestFuture requestFuture = new RequestFuture<>();
                request.E(requestFuture, requestFuture, request, TaskExecutors.MAIN_THREAD_EXECUTOR);
                // This waits until the load finishes or fails, and a failure returns null.
                Bitmap bitmap = (Bitmap) requestFuture.get();
                // The file name comes from a hash of the URI string, so the same URI always maps
                // to the same path and overwrites its earlier copy.
                String strBuildImagePath = buildImagePath(CTUtils.hashStringToId(uri.toString()));
                CTFileUtils.saveBitmapAsPng(strBuildImagePath, bitmap);
                return strBuildImagePath;
            } catch (ExecutionException e2) {
                Log.e("Receive Intent", e2.getMessage());
                return null;
            } catch (InterruptedException e3) {
                Log.e("Receive Intent", e3.getMessage());
                return null;
            }
        }
        return null;
    }
}
