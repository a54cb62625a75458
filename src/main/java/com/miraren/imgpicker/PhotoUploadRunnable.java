/*
 * Uploads each photo in the progress screen's list that is not yet sent, one multipart POST per
 * photo, to the configured V1 API URL. The screen is the listener for every request. For each
 * photo it builds form fields from the request type and decodes the thumbnail or the full image,
 * scaled down so that neither side exceeds 1500 pixels. It applies the EXIF rotation, then the
 * rotation in the image info's scale field. It then picks a file name, marks the photo status 1 in
 * memory and in the database, and posts the request. One timestamp taken at the start is shared by
 * every file name in the run.
 */
package com.miraren.imgpicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.BitmapUtils;
import com.miraren.AppUtils;
import com.miraren.VVPollApp;

import app.model.ConfigManager;
import app.model.PhotoUpload;
import app.network.ApiRequest;
import app.network.NetworkListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public final class PhotoUploadRunnable implements Runnable {
    public final UploadImageInfoProgress progress;

    public PhotoUploadRunnable(UploadImageInfoProgress progress) {
        this.progress = progress;
    }

    @Override
    public final void run() {
        // A single timestamp for the whole run, so names built in this run differ only by their
        // index suffix.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
                .format(System.currentTimeMillis());

        for (int i = 0; i < progress.imageInfos.size(); i++) {
            PhotoUpload info = progress.imageInfos.get(i);
            // Status 1 is set below just before posting, so a later run skips photos already sent.
            // The adapter shows status 2 as uploaded.
            if (info.ImageUploadStatus == 2 || info.ImageUploadStatus == 1) {
                continue;
            }

            HashMap<String, String> requestParams = new HashMap<>();

            // A reqType other than 0 or 1 leaves the map without a Function field. Both types send
            // the MessageRequestID value, but under different keys.
            switch (info.reqType) {
                case 0:
                    requestParams.put("Function", "MessagePhotoUpload");
                    requestParams.put("MessageRequestID", String.valueOf(info.MessageRequestID));
                    requestParams.put("PhotoDescription", info.ctImageInfo.caption.trim());
                    break;
                case 1:
                    requestParams.put("Function", "UserAlbumPhotoUpload");
                    requestParams.put("ForProfileID", String.valueOf(info.MessageRequestID));
                    break;
            }

            NetworkListener reqListener = progress;
            ApiRequest postReq = new ApiRequest(1, ConfigManager.getInstance().config.V1ApiUrl,
                    requestParams, reqListener, true);
            postReq.maxRetries = 0;

            HashMap<String, Bitmap> multiPartParams = new HashMap<>();

            ImageInfo cti = info.ctImageInfo;
            // The thumbnail path is used when it is non-empty; otherwise the full image path is
            // used.
            String imagePath = !(cti.thumbnailUrl.length() == 0) ? cti.thumbnailUrl : cti.imageUrl;

            Bitmap.Config bmConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();

                // to get the image dimensions
                bmOptions.inJustDecodeBounds = true;
                // This pass reads only the dimensions and allocates no pixels. If the file cannot
                // be decoded, outHeight is not positive.
                BitmapFactory.decodeFile(imagePath, bmOptions);

                int bmHeight = bmOptions.outHeight;
                // an image that cannot be decoded is still uploaded, without a bitmap
                if (bmHeight > 0) {
                    int bmWidth = bmOptions.outWidth;

                    final int m = 1500;
                    float maxSize = m;
                    float botVal = m;
                    float leftVal = m;

                    final float fBmHeight = (float) bmHeight;
                    final float fBmWidth = (float) bmWidth;
                    if (maxSize > fBmHeight)
                        botVal = fBmHeight;
                    if (maxSize > fBmWidth)
                        leftVal = fBmWidth;

                    float widthScale = 0.0f;
                    float heightScale = 0.0f;

                    widthScale = leftVal / fBmWidth;
                    heightScale = botVal / fBmHeight;

                    // The smaller scale keeps the aspect ratio and caps both sides at 1500. For
                    // example, 3000x2000 gives width scale 0.5 and height scale 0.75; 0.5 wins and
                    // the target is 1500x1000. A 1000x800 image gets a scale of 1 and is never
                    // enlarged.
                    float scaleFactor = widthScale;
                    if (heightScale < widthScale)
                        scaleFactor = heightScale;

                    int targetHeight = (int) (scaleFactor * fBmHeight);
                    int targetWidth = (int) (scaleFactor * fBmWidth);

                    // The sample size makes the decoder produce a reduced image; the canvas step
                    // below then scales whatever size is decoded to exactly the target.
                    bmOptions.inSampleSize = BitmapUtils.calculateInSampleSize(bmOptions, targetWidth,
                            targetHeight);
                    bmOptions.inJustDecodeBounds = false;
                    bmOptions.inPurgeable = true; // return a purgeable bitmap
                    bmOptions.inInputShareable = true; // allow the system to reclaim memory for sharing
                    bmOptions.inTempStorage = new byte[16384];
                    Bitmap bmSrc = BitmapFactory.decodeFile(imagePath, bmOptions);

                    bitmap = Bitmap.createBitmap(targetWidth, targetHeight, bmConfig);

                    // After the full decode, outWidth and outHeight hold the decoded size. For
                    // example, a 3000x2000 source decoded at half size is 1500x1000, so both
                    // scales become 1.0 for a 1500x1000 target.
                    heightScale = (float) targetHeight / bmOptions.outHeight;
                    widthScale = (float) targetWidth / bmOptions.outWidth;

                    final float xCenter = targetWidth / 2f;
                    final float yCenter = targetHeight / 2f;

                    // transformation matrix that scales the inline image to the canvas
                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.setScale(widthScale, heightScale, xCenter, yCenter);

                    // use the magic of canvas to create a bitmap with the transformation matrix
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

                    Canvas canvas = new Canvas(bitmap);
                    canvas.setMatrix(scaleMatrix);
                    // The source is drawn centred on the canvas centre, and the matrix scales
                    // around that same point, so the scaled image covers the whole target bitmap.
                    canvas.drawBitmap(bmSrc, xCenter - (bmSrc.getWidth() / 2),
                            yCenter - (bmSrc.getHeight() / 2), paint);

                    // Update for the Exif Orientation
                    try {
                        ExifInterface ei = new ExifInterface(imagePath);
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_UNDEFINED);

                        Matrix matrix = new Matrix();
                        // Orientations other than the three rotations, including undefined and
                        // mirrored ones, leave the matrix empty, so the bitmap keeps its
                        // orientation.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270);
                                break;
                        }

                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (OutOfMemoryError e) {
                AppUtils.logThrowableGlobal(e);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("BitmapResLoader decodeBitmapFromPath error :", ex, true);
            }

            // Normal bitmap rotation, if required
            if ((bitmap != null) && (cti.scale > 0)) {
                Matrix matrix = new Matrix();
                matrix.postRotate(cti.scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            String fileName;
            // A non-empty sentWhen is used as the name. Otherwise, with MessageRequestID 42 and
            // index 3, type 0 gives "File_42_3" and type 1 gives "File_42_" followed by the run
            // timestamp and "03".
            if (info.sentWhen.length() == 0) {
                switch (info.reqType) {
                    case 0:
                        fileName = "File_" + info.MessageRequestID + "_" + i;
                        break;
                    case 1:
                        fileName = "File_" + info.MessageRequestID + "_" + timeStamp + String.format(Locale.US, "%02d", i);
                        break;
                    default:
                        fileName = "File_" + timeStamp + String.format(Locale.US, "%02d", i);
                }
            } else {
                fileName = info.sentWhen;
            }
            // The map carries a single entry, keyed by the file name, for this request.
            multiPartParams.put(fileName, bitmap);

            ++VVPollApp.instance.launchCount;

            info.ImageUploadStatus = 1;
            // The status is recorded before the post is sent, both in memory and in the database
            // row matched by ImageUrl, together with the chosen file name.
            AppDatabase.getInstance().updatePhotoUploadStatus(1, info.ImageUrl, fileName);

            // The tag combines a fixed name with the photo's index in the list.
            String tag = "MessagePhotoUpload;" + i;
            postReq.postMultipart(tag, Request.Priority.HIGH, multiPartParams);
        }
    }
}
