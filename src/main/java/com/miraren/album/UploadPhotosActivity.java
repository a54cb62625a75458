/*
 * Lets the user review a set of picked photo files and send them for upload for one profile. Paths
 * arrive from the launch extras or from a picker result, and showPhotos turns each path into an
 * ImageInfo held in the thumbnail adapter. Selecting a thumbnail calls back into
 * onThumbnailSelected, which loads that photo into the main image. Menu actions rotate, edit or
 * delete the entry at the adapter's selectedPosition. uploadPhotos turns the adapter's list into
 * PhotoUpload records tied to profileId, stores them, and passes them as JSON to
 * UploadImageInfoProgress. showPhotos casts the RecyclerView's adapter, so onCreate must install
 * the adapter before calling it.
 */
package com.miraren.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.CTFileUtils;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.imgpicker.ImageInfo;
import com.miraren.imgpicker.UploadImageInfoProgress;
import com.miraren.sync.PendingUserActions;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.model.PhotoUpload;
import app.model.ProfileData;
import app.permissions.PermissionHelper;
import com.sangcomz.fishbun.define.Define;

public class UploadPhotosActivity extends AppCompatActivity  implements TextWatcher, View.OnClickListener{

    public static final int REQUEST_PICK = 0;
    /**
     * Replaced wholesale by the launch extras or the picker result, so it can become null when
     * that extra is missing; showPhotos returns early on null.
     */
    public ArrayList<String> photoPaths= new ArrayList<String>();
    /**
     * Self-reference used where an inner callback or helper needs this activity.
     */
    public UploadPhotosActivity activity;

    public EditText captionEdit;

    public android.widget.ImageView mainImage;

    public RecyclerView thumbnailList;

    /**
     * image info of photos by path, reused when the thumbnail list is rebuilt
     */
    public final HashMap<String, ImageInfo> imageInfoCache= new HashMap<String, ImageInfo>();
    /**
     * Read from the "MaxPhotosCnt" extra and defaulting to 0; with 0, canAddPhoto is false for any
     * list because a size is never below zero.
     */
    public int maxPhotos= 0;
    /**
     * Read from the "ProfileID" extra, defaulting to 0; it is copied into every PhotoUpload and
     * used to record the profile edit.
     */
    public long profileId;
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than the two handled below are ignored after the superclass call.
        switch (requestCode) {
            // photos picked
            case 27:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked paths replace the whole list, and the thumbnails are rebuilt from
                    // them, with the first photo selected again.
                    photoPaths= data.getStringArrayListExtra(Define.INTENT_PATH);
                    showPhotos(photoPaths);
                }
                return;
            // info of the selected photo edited
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String valuesInfo= data.getStringExtra("CTImageInfo");
                    // The edited ImageInfo comes back as JSON and replaces the entry at the
                    // adapter's current selectedPosition, so the selection must still point at the
                    // photo that was sent for editing.
                    ImageInfo imageInfo= new Gson().fromJson(valuesInfo, ImageInfo.class);

                    UploadPhotoAdapter photoAdapter = (UploadPhotoAdapter)thumbnailList.getAdapter();
                    photoAdapter.photos.set(photoAdapter.selectedPosition, imageInfo);
                    photoAdapter.updateItem(photoAdapter.selectedPosition);
                    // Stops any rotate animation still running on the main image before the new
                    // bitmap is loaded into it.
                    mainImage.clearAnimation();
                    String imagePath= imageInfo.imageUrl;
                    // A non-empty thumbnailUrl takes priority over imageUrl; when thumbnailUrl is
                    // "", the original file path is loaded.
                    if (imageInfo.thumbnailUrl.length()!=0)
                        imagePath= imageInfo.thumbnailUrl;
                    loadThumbnail(imageInfo, mainImage, imagePath);
                }
                return;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the upload button is wired to this listener.
        switch (v.getId()) {

            case R.id.btnUpload:
                uploadPhotos();
                break;

        }

    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photos);
        // Failures while applying insets are logged so that the screen is still built.
        try {
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyLayoutInsets(findViewById(R.id.newlayoutMsgType));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }
        EdgeToEdgeHelper.enableEdgeToEdge(this);

        activity= this;

        mainImage= (android.widget.ImageView) findViewById(R.id.img_main);

        captionEdit= (EditText) findViewById(R.id.txtCaption);
        captionEdit.addTextChangedListener(this);
        // The caption field stays hidden, though onThumbnailSelected still fills it with the
        // selected photo's caption.
        captionEdit.setVisibility(View.GONE);
        Button btnUpload= (Button)findViewById(R.id.btnUpload);
        btnUpload.setText(CTLangManager.getInstance().translate("Upload"));
        AppUtils.applyAppFont(btnUpload);
        btnUpload.setOnClickListener(this);

        thumbnailList= (RecyclerView) findViewById(R.id.recyclerView_thumbs);

        // define an adapter
        UploadPhotoAdapter thumbnailAdapter = new UploadPhotoAdapter(0);
        thumbnailAdapter.canAddPhoto= false;
        thumbnailAdapter.selectedPosition= -1;
        thumbnailAdapter.maxCount= 0;
        thumbnailAdapter.photos= new ArrayList<ImageInfo>();
        thumbnailAdapter.activity= activity;
        try {
            // Wiring the activity in as listener is what routes thumbnail taps to
            // onThumbnailSelected.
            thumbnailAdapter.listener= activity;
        } catch (ClassCastException e) {
        }
        thumbnailList.setHasFixedSize(false);
        thumbnailList.setAdapter(thumbnailAdapter);
        final Toolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        final TextView titleView = (TextView) findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }

        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new BackButtonClickListener(this));

        titleView.setText("Photos");
        AppUtils.applyAppFont(titleView);

        // Without extras, photoPaths stays the empty list and showPhotos leaves the adapter empty.
        Bundle intentData= getIntent().getExtras();
        if (intentData!=null) {
            photoPaths= intentData.getStringArrayList(Define.INTENT_PATH);
            maxPhotos= intentData.getInt("MaxPhotosCnt", 0);
            profileId= intentData.getLong("ProfileID", 0L);
        }
        showPhotos(photoPaths);
        // Back finishes without setting a result, so the caller sees a cancelled result.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                activity.finish();
                AppUtils.overrideTransition(2, activity);
            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_photos, menu);
        try {
            // The send action is hidden, so uploads start from the upload button; the send case in
            // onOptionsItemSelected only runs if the item is shown again.
            MenuItem item = menu.findItem(R.id.action_send);
            item.setVisible(false);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("UploadPhotosActivity hideOption error:", e, true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        UploadPhotoAdapter photoAdapter;
        switch (item.getItemId()) {
            case R.id.action_rotate:
                // Rotation needs a selected photo; with selectedPosition -1 the menu tap is
                // consumed and nothing happens.
                if (!(thumbnailList.getAdapter() instanceof UploadPhotoAdapter)) return true;
                photoAdapter = (UploadPhotoAdapter)thumbnailList.getAdapter();
                if (photoAdapter.selectedPosition < 0) return true;
                ImageInfo pinfo= photoAdapter.photos.get(photoAdapter.selectedPosition);
                // scale holds the total rotation in degrees and is not wrapped. For example, at 90
                // it animates from 90 to 180 and then stores 180; a fifth rotation stores 450.
                Animation animation = AppUtils.createRotateAnimation(200, pinfo.scale, pinfo.scale+90);
                mainImage.startAnimation(animation);
                pinfo.scale+=90;
                photoAdapter.photos.set(photoAdapter.selectedPosition, pinfo);
                photoAdapter.rotatePhoto(photoAdapter.selectedPosition, 90);
                return true;


            case R.id.action_edit:
                // Editing starts only from the permission callback, after storage access has been
                // requested.
                new PermissionHelper(activity, new EditPhotoCallback(this)).requestStorage();
                return true;

            case R.id.action_delete:
                photoAdapter = (UploadPhotoAdapter)thumbnailList.getAdapter();
                photoAdapter.removePhoto(photoAdapter.selectedPosition);
                return true;

            case R.id.action_send:

                uploadPhotos();
                return true;

            default:
                return true;

        }
    }
    //Display the selected photos as thumbnails
    public final void showPhotos(ArrayList<String> photoPaths) {
        // A null or empty list leaves the adapter and the current selection untouched.
        if (photoPaths==null || photoPaths.size()<=0) return;

        ArrayList<ImageInfo> photoList= new ArrayList<ImageInfo>();

        for (String path:photoPaths) {
            ImageInfo photoInfo= new ImageInfo();
            photoInfo.imageUrl= path;

            // Values cached for the same path carry over, so a rebuilt list keeps each photo's
            // caption, thumbnail, rotation and upload status.
            if (imageInfoCache.containsKey(path)) {
                ImageInfo cacheInfo= imageInfoCache.get(path);
                photoInfo.caption= cacheInfo.caption;
                photoInfo.thumbnailUrl= cacheInfo.thumbnailUrl;
                photoInfo.scale= cacheInfo.scale;
                photoInfo.uploadStatus= cacheInfo.uploadStatus;
            }
            photoList.add(photoInfo);
        }
        UploadPhotoAdapter thumbnailAdapter= (UploadPhotoAdapter) thumbnailList.getAdapter();
        thumbnailAdapter.maxCount= maxPhotos;
        // An add slot is offered only while the count is below the limit; for example, 3 photos
        // with maxPhotos 5 allows adding, while 5 of 5 does not.
        thumbnailAdapter.canAddPhoto= photoList.size()<maxPhotos;
        thumbnailAdapter.photos.clear();
        thumbnailAdapter.photos.addAll(photoList);
        // The selection resets to the first photo, and the listener (this activity) loads it into
        // the main image at once.
        thumbnailAdapter.selectedPosition= 0;
        if (thumbnailAdapter.listener != null) {
            thumbnailAdapter.listener.onThumbnailSelected(thumbnailAdapter.photos.size()==0?-1:0);
        }
        thumbnailAdapter.refresh();


    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    /**
     * Each photo in the adapter becomes one PhotoUpload carrying profileId and its ImageInfo. The
     * profile's edit time is saved, the pending "photo" action is cleared, and the rows are
     * inserted into the database. The same list goes as JSON to the progress screen, and finish()
     * takes this screen off the back stack. An empty list only shows a toast.
     */
    public final void uploadPhotos() {
        UploadPhotoAdapter thumbnailAdapter= (UploadPhotoAdapter) thumbnailList.getAdapter();
        ArrayList<ImageInfo> photoInfo = thumbnailAdapter.photos;
        if (photoInfo.size()==0) {
            AppUtils.showToast(activity, "Please add photo(s) to upload.", Toast.LENGTH_SHORT);
            return;
        }
        ArrayList<PhotoUpload> listImageInfo = new ArrayList<PhotoUpload>();
        for (int i = 0; i<photoInfo.size(); i++) {
            PhotoUpload cameraInfo = new PhotoUpload();
            cameraInfo.MessageRequestID = profileId;
            cameraInfo.ctImageInfo= photoInfo.get(i);
            cameraInfo.ImageUrl= cameraInfo.ctImageInfo.imageUrl;
            cameraInfo.reqType= 1;
            listImageInfo.add(cameraInfo);
        }
        ProfileData pd = new ProfileData();
        pd.saveData(profileId, System.currentTimeMillis());
        CTFileUtils.saveEditProfile(pd);
        PendingUserActions.removeEditedAction(profileId, "photo");
        AppDatabase appDB= AppDatabase.getInstance();
        appDB.insertPhotoUploads(listImageInfo);
        Intent intent = new Intent(activity, UploadImageInfoProgress.class);
        String imgListStr= new Gson().toJson(listImageInfo);
        intent.putExtra("listImageInfo", imgListStr);
        startActivity(intent);
        finish();

    }

    /**
     * The request is keyed on the file's last-modified time, with both the disk and memory caches
     * off, so a file rewritten at the same path is decoded again. File.lastModified returns 0 when
     * the file does not exist.
     */
    public final void loadThumbnail(final ImageInfo imageInfo, android.widget.ImageView mainImage, String imagePath) {

        final String imageUrl = imagePath;

        File imgFile = new File(imageUrl);

        RequestOptions requestOptions = new RequestOptions()
                .signature(new ObjectKey(imgFile.lastModified()))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .apply(RequestOptions.skipMemoryCacheOf(true));


        Glide.with(activity)
                .asBitmap()
                .load(imageUrl)
                .listener(new ImageLoadListener(this, imageUrl, imageInfo, mainImage))
                .apply(requestOptions)
                .into(mainImage);

    }
    /**
     * A position equal to the list size (one past the last photo, for example 3 with three photos)
     * asks for storage permission and lets UploadPhotosCallback go on from there. The value -1,
     * which showPhotos sends for an empty list, leaves the screen through the back dispatcher. Any
     * other position shows that photo's caption and image.
     */
    public final void onThumbnailSelected(int position) {
        if (position== ((UploadPhotoAdapter)thumbnailList.getAdapter()).photos.size()) {
            new PermissionHelper(activity, new UploadPhotosCallback(this)).requestStorage();
            return;
        }
        if (position==-1) {
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        ImageInfo imageInfo= ((UploadPhotoAdapter)thumbnailList.getAdapter()).photos.get(position);
        captionEdit.setText(imageInfo.caption);
        mainImage.clearAnimation();
        String imagePath= imageInfo.imageUrl;
        if (imageInfo.thumbnailUrl.length()!=0)
            imagePath= imageInfo.thumbnailUrl;
        loadThumbnail(imageInfo, mainImage, imagePath);
    }

}
