/*
 * Lets the user crop and rotate an image passed in through intent extras, then either hands the
 * cropped image back to the caller or starts an upload. onCreate reads the extras into an
 * ImageInfo, and loadImage decodes its thumbnail path (or the original path when no thumbnail is
 * set) into the CropImageView through Glide. The upload button shows a progress dialog and asks
 * for an async crop; onCropImageComplete passes the bitmap to CropSaveTask, which writes a PNG off
 * the main thread and stores its path as thumbnailUrl. Back on the main thread the task either
 * finishes with the ImageInfo as JSON under "CTImageInfo" when operation is "Select", or loads the
 * saved image into an ImageUploadCallback. onActivityResult replaces imageInfo from picker results
 * and reloads the crop view.
 */
package com.miraren.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.ApiErrorDialogs;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.network.NetworkListener;
import app.permissions.PermissionHelper;
import com.sangcomz.fishbun.define.Define;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.canhub.cropper.CropImageView;
import com.miraren.ActivityLogger;
import com.miraren.ButtonTextHelper;
import com.miraren.CTFileUtils;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.imgpicker.ImageInfo;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImageOperationActivity extends AppCompatActivity implements
        NetworkListener,
        CropImageView.OnCropImageCompleteListener,
        View.OnClickListener
{
    public static final int INITIAL_VALUE=0;
    /**
     * Set to this in onCreate; Glide, toasts, dialogs and CropSaveTask reach the context through
     * it, so it is null until onCreate runs.
     */
    public ImageOperationActivity activity;

    Button btnCancel;
    String imageType;
    CropImageView cropImageView;
    Button btnUpload;
    TextView toolbarTitle;
    String operation;
    private ProgressDialog progressDialog;

    /**
     * Starts false and is replaced by the "fixAspectRatio" extra; applied to the crop view on
     * every successful image load.
     */
    boolean fixAspectRatio;

    /**
     * Read from the "ProfileID" extra; Bundle.getLong gives 0 when the key is absent.
     */
    long profileId = 0;

    /**
     * Filled from the request-27 picker result; only the first path is used.
     */
    public ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Shared state: imageUrl is the source image, thumbnailUrl the saved crop. loadImage prefers
     * thumbnailUrl, and CropSaveTask rewrites it after each crop.
     */
    public ImageInfo imageInfo;
    Bundle extras;

    public ImageOperationActivity() {
        fixAspectRatio = false;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the window, and clearing the
        // listener stops a pending async crop from calling back into this destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        cropImageView.setOnCropImageCompleteListener(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_operation);
        // Inset failures are only logged, so the screen still builds without them.
        try {
            WindowInsetsHelper.applyTopInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyBottomInsets(findViewById(R.id.layoutBottomBar));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName().concat(" applyWindowInsets error:"), e, true);
        }
        EdgeToEdgeHelper.enable(this);

        // Must be assigned before loadImage below, which passes activity to Glide.
        activity = this;

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().show();
        }

        String photo_upload_title = CTLangManager.getInstance().translate("Upload Photo");
        toolbarTitle.setText(photo_upload_title);
        AppUtils.applyAppFont(toolbarTitle);

        cropImageView = findViewById(R.id.CropImageView);
        cropImageView.setOnCropImageCompleteListener(this);

        btnUpload = findViewById(R.id.btnUpload);
        btnUpload.setOnClickListener(this);

        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        cropImageView.setGuidelines(CropImageView.Guidelines.ON);

        // Image Selection/Upload Data initialization
        extras = getIntent().getExtras();
        // Without extras, imageInfo stays null, nothing is loaded and operation stays null, so the
        // button reads "Upload".
        if (extras != null)
        {
            imageInfo = new ImageInfo();
            imageInfo.imageUrl = extras.getString("imgPath"); // original image path
            imageType = extras.getString("imgType");
            profileId = extras.getLong("ProfileID");
            operation = extras.getString("operation");
            fixAspectRatio = extras.getBoolean("fixAspectRatio", false);

            loadImage();
        }

        // Only the exact string "Select" switches to return-to-caller mode; any other value, null
        // included, means upload.
        if ("Select".equals(operation))
        {
            ButtonTextHelper.setTranslatedText("Select", btnUpload);
        }
        else
        {
            ButtonTextHelper.setTranslatedText("Upload", btnUpload);
        }

        String cancel = activity.getResources().getString(R.string.Cancel);
        btnCancel.setText(CTLangManager.getInstance().translate(cancel));
        AppUtils.applyAppFont(btnUpload);
        AppUtils.applyAppFont(btnCancel);
    }

    /**
     * Bounds the decoded bitmap to 1500x1500 through the target size. Disk and memory caching are
     * both off, because a re-crop writes the PNG to the same thumbnail path and a cached copy
     * would show the older crop.
     */
    private void loadImage()
    {
        int imageMaxWidth = 1500;
        int imageMaxHeight = 1500;

        String imagePath;
        if (imageInfo.thumbnailUrl.length() != 0)
        {
            imagePath = imageInfo.thumbnailUrl;
        }
        else
        {
            imagePath = imageInfo.imageUrl;
        }

        // Request a bitmap at specified dimensions using RequestBuilder
        RequestBuilder<Bitmap> requestBuilder = Glide.with(activity)
                .asBitmap()
                .load(imagePath)
                .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                .apply(com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true));

        // Subscribe to the future bitmap using Target
        requestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget(imageMaxWidth, imageMaxHeight) {
            @Override
            public void onResourceReady(Object bitmapObj, com.bumptech.glide.request.transition.Transition transition)
            {
                Bitmap bitmap = (Bitmap) bitmapObj;
                // The aspect setting goes in before the bitmap, and the crop rect is then widened
                // to the whole image so the first selection covers everything.
                cropImageView.setFixedAspectRatio(fixAspectRatio);
                cropImageView.setImageBitmap(bitmap);
                cropImageView.setCropRect(cropImageView.getWholeImageRect());
            }

            @Override
            public void onLoadFailed(Drawable drawable)
            {
                // On a decode failure the user is told and a storage permission request is made
                // again with an ImagePaletteCallback, the same path as the Cancel button.
                AppUtils.showToast(activity, "Invalid Image,Please select other one.", Toast.LENGTH_SHORT);

                PermissionHelper permHelper = new PermissionHelper(activity, new ImagePaletteCallback(activity));
                permHelper.requestStorage();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_operation, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each tap turns the image a further 90 degrees; true is returned for every item, so all
        // selections count as handled.
        if (item.getItemId() == R.id.action_rotate)
        {
            cropImageView.rotateImage(90);
        }
        return true;
    }

    /**
     * Skipped once the activity is finishing or destroyed, and skipped while a dialog is already
     * showing, so at most one dialog is shown at a time; the message text is translated first.
     */
    private void showProgressDialog(String message)
    {
        if ((isFinishing() == false) && (isDestroyed() == false))
        {
            if (progressDialog == null || progressDialog.isShowing() == false)
            {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(
                        AppUtils.translateToCharSequence(activity, message));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }

    /**
     * The reference is cleared after dismissing so the next showProgressDialog builds a fresh
     * dialog.
     */
    public void dismissProgressDialog()
    {
        if (isDestroyed() == false) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void networkReqSuccessListener(String TAG, String response, String postData) {
        // Do nothing
    }

    @Override
    public void networkReqErrorListener(String TAG, int errorCode) {
        dismissProgressDialog();

        // Code 1 gets the no-internet dialog with a "Connect" button; every other code gets the
        // generic error dialog. The 11 and false are passed through unchanged.
        if (errorCode == 1)
        {
            ApiErrorDialogs.showDialog(activity,
                    activity.getResources().getString(R.string.no_internet),
                    activity.getResources().getString(R.string.check_internet),
                    activity.getResources().getString(R.string.ok), "Connect",
                    11, false);
        }
        else
        {
            ApiErrorDialogs.showDialog(activity,
                    "Error",
                    activity.getResources().getString(R.string.err_msg),
                    activity.getResources().getString(R.string.ok),
                    activity.getResources().getString(R.string.Cancel),
                    11, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1, 2 and 27 are handled; any other code is ignored apart from the super
        // call.
        switch (requestCode)
        {
            // Request 1 returns a content Uri. Uris whose authority is the Google Photos provider
            // are refused with a toast and a back press; otherwise the Uri is turned into a file
            // path, and a null or empty path leaves the current image as it is.
            case 1:
                if (resultCode == RESULT_OK && data != null)
                {
                    String authority = data.getData().getAuthority();
                    if ("com.google.android.apps.photos.content".equals(authority))
                    {
                        AppUtils.showToast(activity, "This photo is not available in your phone. Please select another photo", Toast.LENGTH_SHORT);
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                    else
                    {
                        String path = CTFileUtils.getPathFromUri(activity, data.getData());
                        if ((path != null) && (path.length() != 0))
                        {
                            imageInfo = new ImageInfo();
                            imageInfo.imageUrl = path;
                            loadImage();
                        }
                    }
                }
                else
                {
                    // A cancelled or empty pick leaves the screen.
                    getOnBackPressedDispatcher().onBackPressed();
                }
                break;

            // On RESULT_OK the returned JSON replaces imageInfo completely. On RESULT_FIRST_USER
            // the thumbnail and scale are cleared, so loadImage falls back to imageUrl and shows
            // the uncropped source.
            case 2:
                if (resultCode == RESULT_OK)
                {
                    String imageInfoStr = data.getStringExtra("CTImageInfo");
                    imageInfo = (ImageInfo) new com.google.gson.Gson().fromJson(imageInfoStr, ImageInfo.class);
                    loadImage();
                }
                else if (resultCode == RESULT_FIRST_USER)
                {
                    // mark thumbnail path as empty
                    imageInfo.thumbnailUrl = "";
                    imageInfo.scale = 0.0f;
                    loadImage();
                }
                break;

            // Request 27 returns a list under Define.INTENT_PATH; a fresh ImageInfo is built from
            // its first entry, and a cancel leaves the screen.
            case 27:
                if (resultCode == RESULT_OK)
                {
                    imagePaths = data.getStringArrayListExtra(Define.INTENT_PATH);
                    imageInfo = new ImageInfo();
                    imageInfo.imageUrl = imagePaths.get(0); // original image path
                    loadImage();
                }
                else
                {
                    getOnBackPressedDispatcher().onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result)
    {
        // On success the bitmap goes to CropSaveTask, which later dismisses the dialog opened in
        // onClick; on error the dialog is dismissed here and a toast shown.
        if (result.getError() == null)
        {
            Bitmap croppedBitmap = result.getBitmap();
            CropSaveTask cropSaveTask = new CropSaveTask();
            cropSaveTask.activityRef = new WeakReference<>(this);
            cropSaveTask.bitmap = croppedBitmap;
            cropSaveTask.execute();
        }
        else
        {
            dismissProgressDialog();
            AppUtils.showToast(activity, "Image Crop Error,try again later.", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Static, holding the activity only through a WeakReference, so the background save does not
     * keep a finished activity in memory.
     */
    private static final class CropSaveTask extends AsyncTask<Void, Void, Boolean>
    {
        WeakReference<ImageOperationActivity> activityRef;
        Bitmap bitmap;

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            // Returns false if the activity has already been collected, and onPostExecute then
            // stops at its own null check.
            ImageOperationActivity operationActivity = activityRef.get();
            if (operationActivity == null)
                return false;

            // Generate Thumbnail Path
            String originalImagePath = operationActivity.imageInfo.imageUrl;
            ImageOperationActivity activity = operationActivity.activity;
            String cameraDir = CTFileUtils.getAppDirectory(activity,
                    activity.getResources().getString(R.string.app_name) +
                            File.separator + ".getInstance").getPath();
            // The file name is a hash of the original path, so cropping the same source again
            // overwrites the same PNG instead of adding a new file.
            String thumbnailPath = cameraDir + File.separator + AppUtils.hashStringToId(originalImagePath);

            // Cleared before the write so a failed save leaves thumbnailUrl empty and later loads
            // fall back to imageUrl.
            operationActivity.imageInfo.thumbnailUrl = ""; // start with empty string
            if (CTFileUtils.saveBitmapAsPng(thumbnailPath, bitmap))
            {
                operationActivity.imageInfo.thumbnailUrl = thumbnailPath; // update path
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success)
        {
            super.onPostExecute(success);

            ImageOperationActivity operationActivity = activityRef.get();
            if (operationActivity == null)
                return;

            // Nothing is shown or returned once the activity is finishing.
            if (operationActivity.isFinishing())
                return;

            operationActivity.dismissProgressDialog();

            // A failed save only adds a toast; the flow continues, so "Select" still returns an
            // ImageInfo (with an empty thumbnailUrl) and upload mode loads the original image.
            if (success == false)
            {
                AppUtils.showToast(operationActivity.activity,
                        "Image Crop Error,try again later.", Toast.LENGTH_SHORT);
            }

            if ("Select".equals(operationActivity.operation))
            {
                Intent result = new Intent();
                String imageInfoStr = new Gson().toJson(operationActivity.imageInfo);
                result.putExtra("CTImageInfo",imageInfoStr);
                operationActivity.setResult(Activity.RESULT_OK, result);

                operationActivity.finish();
            }
            else
            {
                // The crop dialog was just dismissed, so this builds and shows a new one for the
                // upload.
                operationActivity.showProgressDialog("Uploading Photo...");

                String imagePath;
                if (operationActivity.imageInfo.thumbnailUrl.length() != 0)
                {
                    imagePath = operationActivity.imageInfo.thumbnailUrl;
                }
                else
                {
                    imagePath = operationActivity.imageInfo.imageUrl;
                }

                // Loaded without caching for the same reason as in loadImage; the bitmap is
                // delivered to ImageUploadCallback.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(operationActivity.activity)
                        .asBitmap()
                        .load(imagePath)
                        .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                        .apply(com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true));

                ImageUploadCallback callback = new ImageUploadCallback(operationActivity);
                requestBuilder.into(callback);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnUpload) {
            try {
                showProgressDialog("Loading.Please wait...");
                // Crops to JPEG at quality 90; the result arrives later in onCropImageComplete,
                // and any exception thrown here is only logged.
                cropImageView.croppedImageAsync(Bitmap.CompressFormat.JPEG, 90, 0, 0,
                        CropImageView.RequestSizeOptions.RESIZE_INSIDE, null);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("ImageOperationActivity onClickUploadPhoto Error:", e, true);
            }
        } else if (id == R.id.btnCancel) {
            // Cancel does not close the screen; it makes the same storage permission request with
            // an ImagePaletteCallback as a failed image load.
            PermissionHelper permHelper = new PermissionHelper(activity, new ImagePaletteCallback(activity));
            permHelper.requestStorage();
        }
    }
}
