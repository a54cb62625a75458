package com.miraren.imgpicker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.canhub.cropper.CropImageView;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.ButtonTextHelper;
import com.miraren.CTFileUtils;
import com.miraren.R;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The EditImageActivity class handles functionalities related to displaying, cropping, and rotating images.
 * It uses {@link CropImageView} for image cropping operations.
 */
public class EditImageActivity extends androidx.appcompat.app.AppCompatActivity implements CropImageView.OnCropImageCompleteListener, View.OnClickListener
{
    /**
     * Always this activity once onCreate has run, and null before then.
     */
    public EditImageActivity activity;
    public CropImageView cropView; // The view for cropping the image
    public ProgressDialog progressDialog; // Dialog for showing progress
    public Button okButton, cancelButton; // Buttons for confirming or canceling a crop action
    public ImageInfo imageInfo; // Information about the image

    public static final int STATUS_NONE = 0;

    /**
     * Called when the crop operation is complete.
     * Handles saving the cropped image or displaying an error.
     */
    @Override
    public final void onCropImageComplete(CropImageView view, CropImageView.CropResult result)
    {
        // When result.getError() is null the bitmap in result.getBitmap() is saved in the background; otherwise the
        // progress dialog is closed and an error toast is shown.
        if (null == result.getError())
        {
            Bitmap cropped = result.getBitmap();
            SaveCroppedImageTask saveTask = new SaveCroppedImageTask();
            // Only a weak reference is held, so the task does not keep a finished activity alive;
            // doInBackground then returns false.
            saveTask.activityRef = new WeakReference<>(this);
            saveTask.bitmap = cropped;
            saveTask.execute();
        } else
        {
            if (!AppUtils.isContextInvalid(activity))
            {
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            AppUtils.showToast(activity, "Image Crop Error,try again later.", Toast.LENGTH_SHORT);
        }
    }

    public static final class SaveCroppedImageTask extends AsyncTask<Void, Void, Boolean>
    {
        public Bitmap bitmap;
        public WeakReference<EditImageActivity> activityRef;

        @Override
        public final Boolean doInBackground(Void... params)
        {
            EditImageActivity activity = activityRef.get();
            if (activity == null)
                return false;

            String url = activity.imageInfo.imageUrl;
            // The file name comes from hashStringToId(url), so the same source image always maps
            // to the same path under the ".getInstance" folder.
            String thumbPath = CTFileUtils.getAppDirectory(activity.activity, activity.activity.getResources().getString(R.string.app_name) + File.separator + ".getInstance") + File.separator + AppUtils.hashStringToId(url);
            // Cleared first, so a failed save leaves no path to an earlier file.
            activity.imageInfo.thumbnailUrl = "";
            if (CTFileUtils.saveBitmapAsPng(thumbPath, bitmap))
            {
                activity.imageInfo.thumbnailUrl = thumbPath;
                return true;
            } else
                return false;
        }

        @Override
        public final void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            EditImageActivity activity = activityRef.get();
            // Nothing is returned once the activity is gone or finishing.
            if (activity == null || activity.isFinishing())
                return;

            if (AppUtils.isContextInvalid(activity.activity) == false)
            {
                if (activity.progressDialog != null && activity.progressDialog.isShowing())
                {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            }
            // Even on failure the activity finishes with -1 (RESULT_OK). thumbnailUrl is empty
            // then, so MainActivity.showImage falls back to imageUrl.
            if (!result)
                AppUtils.showToast(activity.activity, "Image Crop Error,try again later.", Toast.LENGTH_SHORT);

            Intent intent = new Intent();
            intent.putExtra("CTImageInfo", new Gson().toJson(activity.imageInfo));
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    // Method to display a progress dialog
    public final void showProgressDialog()
    {
        // A new dialog is made only when none is showing, so repeated Ok taps do not stack
        // dialogs.
        if (!AppUtils.isContextInvalid(activity))
        {
            if (progressDialog == null || !progressDialog.isShowing())
            {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(AppUtils.translateToCharSequence(activity, "Loading.Please wait..."));
                // It cannot be cancelled, so it stays up until the crop result closes it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Handles click events for the OK and Cancel buttons.
     * Initiates the crop action or exits the activity with the original image info.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btnOk)
        {
            try
            {
                showProgressDialog();
                // Rotating the image to its original position
                cropView.rotateImage(-(int) this.imageInfo.scale);

                // Cropping the image
                cropView.croppedImageAsync(Bitmap.CompressFormat.JPEG, 90, 0, 0, CropImageView.RequestSizeOptions.RESIZE_INSIDE, null);

            } catch (Exception e)
            {
                AppUtils.showToast(activity, "Image Crop Error, try again later.", Toast.LENGTH_SHORT);
                ActivityLogger.logErrorReport("EditImageActivity onClickOk error :", e, true);
            }
        } else if (v.getId() == R.id.btnCancel)
        {
            // Cancel action: return original image info
            Intent intent = new Intent();
            // Removes any saved crop for this image, then returns RESULT_OK so MainActivity shows
            // the original image.
            CTFileUtils.deleteFileAtPath(imageInfo.thumbnailUrl);
            imageInfo.thumbnailUrl = ""; //crop step will change the thumbnail path, so blank it out
            intent.putExtra("CTImageInfo", new Gson().toJson(imageInfo));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Called when the activity is starting. Sets up the content view and initializes components.
     *
     * @param savedInstanceState The saved state of the activity.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        // A failure to apply insets is logged and does not stop setup.
        try {
            View buttonBarLayout = findViewById(R.id.layoutButton);
            WindowInsetsHelper.applyBottomInsets(buttonBarLayout);

            View cropImageView = findViewById(R.id.CropImageView);
            WindowInsetsHelper.applyTopInsets(cropImageView);
        } catch (Exception ex) {
            String errMsg = this.getClass().getSimpleName() + " applyWindowInsets error:";
            ActivityLogger.logErrorReport(errMsg, ex, true);
        }

        EdgeToEdgeHelper.applyForActivity(this);

        // Must be set before showProgressDialog, the crop callbacks and the image request below,
        // all of which use activity.
        activity = this;
        cropView = findViewById(R.id.CropImageView); // Initializing the cropping view
        // Registered before any Ok tap can start a crop, so every crop result reaches C0.
        cropView.setOnCropImageCompleteListener(this); // Setting the listener for crop completion
        okButton = findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);

        ButtonTextHelper.setTranslatedText("Select", okButton);
        cancelButton.setText(CTLangManager.getInstance().translate(this.getResources().getString(R.string.Cancel)));
        AppUtils.applyAppFont(findViewById(android.R.id.content));

        // imageInfo must be set before the image request below reads imageInfo.imageUrl.
        this.imageInfo = new Gson().fromJson(getIntent().getStringExtra("CTImageInfo"), ImageInfo.class);

        cropView.setGuidelines(CropImageView.Guidelines.ON);

        // Getting the full-size image using Glide
        com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide
                .Glide.with(activity).asBitmap().load(imageInfo.imageUrl)
                .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                .apply(com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true));
        requestBuilder.into(new EditImageTarget(this));

        // Back returns RESULT_CANCELED. MainActivity acts only on RESULT_OK and 1 for this
        // request, so its list is left unchanged.
        this.getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true)
        {
            @Override
            public final void handleOnBackPressed()
            {
                // Cancel action: return original image info
                Intent intent = new Intent();
                intent.putExtra("CTImageInfo", new Gson().toJson(imageInfo));
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }
}
