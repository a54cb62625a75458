package app.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.miraren.CTFileUtils;
import com.miraren.ActivityLogger;
import com.miraren.ResultCallback;

import java.io.ByteArrayOutputStream;

// saves a local bitmap to a file
public final class SaveBitmapTask extends AsyncTask<Void, Void, Boolean> {

    public final String path;
    public final Bitmap bitmap;

    //we take a reference to the callback object in order to notify the finished state of the task
    public final ResultCallback callback;

    /**
     * The bitmap and path are captured at construction and read later on the background thread.
     */
    public SaveBitmapTask(final String pathToSave, final Bitmap bitmapToSave,
    		   final ResultCallback callback) {
        this.path = pathToSave;
        this.bitmap = bitmapToSave;
        this.callback = callback;
    }

    @Override
    public final void onPreExecute() { super.onPreExecute(); }

    @Override
    public final Boolean doInBackground(final Void... params) {
        try {
            //converting the bitmap into an array of bytes
            byte[] byteArray = null;
            if (bitmap != null) {
                try {
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so Android ignores the quality value of 90.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream);
                    byteArray = byteArrayOutputStream.toByteArray();
                } catch (final Exception e) { ActivityLogger.logErrorReport("convertBitmapToBlob error:",e, true);	}
            }

            final Boolean status = CTFileUtils.saveFileAtPath(path,byteArray);
            return status;
        } catch(final Exception e) {
            ActivityLogger.logErrorReport("SaveFileTask doInBackground  error :",e, true);
        }
        // Reached only when saving throws, so the callback then receives false.
        return false;
    }

    @Override
    public final void onPostExecute(final Boolean status) {
        try {
            super.onPostExecute(status);
            //notifying the caller that we have finished our task
            if(callback != null) callback.onResult(status);
        } catch(final Exception e) {
            ActivityLogger.logErrorReport("SaveFileTask onPostExecute error :",e, true);
        }
    }
}
