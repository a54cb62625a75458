/*
 * Lets the user review a set of picked images, caption them, rotate them in 90-degree steps,
 * delete them or open one in the edit screen, then returns the whole list as JSON. The list
 * arrives in the "listImageInfo" extra and is shown in a grid through ImageGridAdapter, and the
 * selected item is drawn large in the preview. Caption edits, rotations and edit results are all
 * written into imageInfos at adapter.selectedIndex, so that index must point at the item being
 * worked on. The select button, the back key and the cancel button finish with RESULT_OK,
 * RESULT_FIRST_USER and RESULT_CANCELED.
 */
package com.miraren.imgpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.ButtonTextHelper;
import com.miraren.ExpandableHeightGridView;
import com.miraren.R;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.permissions.PermissionHelper;

import com.sangcomz.fishbun.define.Define;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// The MainActivity class handles the picking and cropping of images.
public class MainActivity extends androidx.appcompat.app.AppCompatActivity implements ImageGridAdapter.GridListener, View.OnClickListener
{
    /**
     * Set to this instance in onCreate and used as the context for Glide and the permission
     * helpers, so it is null before onCreate.
     */
    public MainActivity activity;
    public ImageView previewView;
    public Button selectButton, cancelButton;
    public EditText captionEdit;
    public ExpandableHeightGridView gridView;
    public ImageGridAdapter adapter;
    /**
     * Holds the paths from the last picker result; while it is empty, leaving the picker without a
     * result also closes this screen.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * This is the list sent back to the caller; entries are replaced in place by index and then
     * handed to the adapter with setItems.
     */
    public ArrayList<ImageInfo> imageInfos = new ArrayList();
    /**
     * Checked by path when the picker returns, so a path that is picked again keeps its caption,
     * cropped thumbnail and rotation.
     */
    public final HashMap<String, ImageInfo> infoByPath = new HashMap<>();
    public TextView titleView;
    public static final int RESULT_NONE = 0;

    //UI events handler for grid image selection
    @Override
    public final void onImageSelected(ImageInfo info)
    {
        // Setting the text fires the caption watcher, which writes the same caption back into the
        // item at adapter.selectedIndex.
        showImage(previewView, info);
        captionEdit.setText(info.caption);
    }

    /**
     * Load failures reported by the grid are ignored, and the item stays in the list.
     */
    @Override
    public final void onLoadFailed(int position)
    {
    }

    @Override
    public final void onAddClicked()
    {
        //Noop
    }

    /**
     * Handles the results of the edit screen (request 1) and the image picker (request 27).
     * Updates the preview and the grid with the returned image info.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // The edit screen returns the whole ImageInfo as JSON, and it replaces the item at
                // the current selection, so the selection must not change while editing.
                ImageInfo imageInfo = new Gson().fromJson(data.getStringExtra("CTImageInfo"), ImageInfo.class);
                showImage(previewView, imageInfo);
                imageInfos.set(adapter.selectedIndex, imageInfo);
                adapter.setItems(imageInfos);
            } else if (resultCode == Activity.RESULT_FIRST_USER)
            {
                // RESULT_FIRST_USER from the edit screen drops the crop and the rotation; with
                // thumbnailUrl blank, showImage falls back to the original imageUrl.
                ImageInfo imageInfo = adapter.items.get(adapter.selectedIndex);
                imageInfo.thumbnailUrl = "";
                imageInfo.scale = 0;
                showImage(previewView, imageInfo);
                imageInfos.set(adapter.selectedIndex, imageInfo);
                adapter.setItems(imageInfos);
            }
        } else if (requestCode == 27)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // Each returned path gets a new ImageInfo, and paths the picker no longer returns
                // are dropped. For example, if the picker returns [a, b] and infoByPath holds a
                // with a caption, a keeps that caption and b starts blank.
                final ArrayList<String> stringArrayList = data.getStringArrayListExtra(Define.INTENT_PATH);
                imagePaths = stringArrayList;
                ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
                for (String path : stringArrayList)
                {
                    ImageInfo info = new ImageInfo();
                    info.imageUrl = path;
                    if (infoByPath.containsKey(path))
                    {
                        ImageInfo temp = infoByPath.get(path);
                        info.caption = temp.caption;
                        info.thumbnailUrl = temp.thumbnailUrl;
                        info.scale = temp.scale;
                    }
                    infos.add(info);
                }
                imageInfos = infos;
                // Passes position 0 in the slot where onCreate passes the selectedPosition extra.
                adapter.changePath(0, infos);
            } else if (imagePaths.size() == 0)
            {
                Intent intent = new Intent();
                intent.putExtra("listImageInfo", new Gson().toJson(imageInfos));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Sets up the main activity for image picking and cropping.
     * Initializes the preview view, select and cancel buttons, and sets their click listeners.
     *
     * @param savedInstanceState Bundle containing the activity's previously frozen state, if any.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_main);
        this.activity = this;

        // A failure while applying insets is only logged, and the screen still opens.
        try {
            View toolbarLayout = findViewById(R.id.toolbar);
            WindowInsetsHelper.applyTopInsets(toolbarLayout);

            View mainScrollLayout = findViewById(R.id.ScrlView);
            WindowInsetsHelper.applyBottomInsets(mainScrollLayout);
        } catch (Exception ex) {
            String errMsg = this.getClass().getSimpleName() + " applyWindowInsets error:";
            ActivityLogger.logErrorReport(errMsg, ex, true);
        }

        EdgeToEdgeHelper.applyForActivity(this);

        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        titleView = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);    // Don't show default title
            getSupportActionBar().setDisplayShowHomeEnabled(false);  //disable the back button
            getSupportActionBar().show();
        }
        String title = CTLangManager.getInstance().translate("Send Photo");
        titleView.setText(title);
        AppUtils.applyAppFont(titleView);

        previewView = findViewById(R.id.img_main);
        captionEdit = findViewById(R.id.txtCaption);
        gridView = findViewById(R.id.gridGallery);
        LinearLayout buttonBarLayout = findViewById(R.id.layoutButton);
        selectButton = findViewById(R.id.btnSelect);
        selectButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);

        AppUtils.makeEditTextsWrap(captionEdit);
        ButtonTextHelper.setTranslatedText("Select", selectButton);
        cancelButton.setText(CTLangManager.getInstance().translate(this.getResources().getString(R.string.Cancel)));
        AppUtils.applyAppFont(findViewById(android.R.id.content));
        gridView.setExpanded(true);
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds ImageInfo objects rather
        // than plain maps.
        Type imagelistType = (new TypeToken<List<ImageInfo>>()
        {
        }).getType();

        String images = getIntent().getStringExtra("listImageInfo");
        // Without the extra, the empty list from the field initializer stays and the grid starts
        // empty.
        if (images != null)
            imageInfos = gson.fromJson(images, imagelistType);
        adapter = new ImageGridAdapter(this, imageInfos);
        gridView.setAdapter(adapter);
        // An item is selected only when the list is non-empty; the selectedPosition extra defaults
        // to 0.
        if (imageInfos.size() > 0)
            adapter.changePath(getIntent().getIntExtra("selectedPosition", 0), imageInfos);

        //evaluate caption and keep it updated
        captionEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Guards against having no selection, or an index past the end after items were
                // removed.
                if (adapter.selectedIndex < 0 || adapter.selectedIndex >= adapter.items.size())
                    return;
                // The caption goes into the adapter's item, and that item is stored back into
                // imageInfos at the same index, so both lists hold the new text.
                ImageInfo info = adapter.items.get(adapter.selectedIndex);
                info.caption = String.valueOf(s);
                imageInfos.set(adapter.selectedIndex, info);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true)
        {
            @Override
            public final void handleOnBackPressed()
            {
                // Leave without returning image info
                Intent intent = new Intent();
                // RESULT_FIRST_USER with no extras lets the caller tell a back press apart from
                // the cancel button's RESULT_CANCELED.
                MainActivity.this.setResult(RESULT_FIRST_USER, intent);
                MainActivity.this.finish();
            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_photos, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        PermissionHelper permissionHelper;
        int id = item.getItemId();
        // When a delete leaves imageInfos empty, storage permission is requested with an
        // ImageListCallback.
        if (id == R.id.action_delete)
        {
            adapter.deleteSelected();
            if (imageInfos.size() == 0)
            {
                permissionHelper = new PermissionHelper(activity, new ImageListCallback(this));
                permissionHelper.requestStorage();
                return true;
            }
            return true;
        } else if (id != R.id.action_rotate)
        {
            if (id == R.id.action_edit)
            {
                permissionHelper = new PermissionHelper(activity, new EditImageListener(this));
                permissionHelper.requestStorage();
                return true;
            }
            return true;
        }

        // Rotate image
        if (adapter.selectedIndex < 0 || adapter.selectedIndex >= adapter.items.size())
            return true;
        ImageInfo info = adapter.items.get(adapter.selectedIndex);
        // Turns the preview from the current angle to 90 degrees more, over 100 ms.
        previewView.startAnimation(AppUtils.createRotateAnimation(100L, info.scale, info.scale + 90));
        final float orgRotation = info.scale;
        // Rotation cycles through 0, 90, 180 and 270: from 270 the sum is 360, which is above 270,
        // so it wraps to 0.
        info.scale += 90;
        if (info.scale > 270)
            info.scale = 0;
        imageInfos.set(adapter.selectedIndex, info);
        adapter.setItems(imageInfos);
        // Tells the adapter to animate the grid cell from the old angle, saved before the
        // increment, the next time it loads.
        adapter.animateOnLoad = true;
        adapter.rotation = orgRotation;
        return true;
    }

    public final void showImage(ImageView previewView, ImageInfo imageInfo)
    {
        previewView.clearAnimation();
        // A non-empty thumbnailUrl, which holds the saved crop, is used in place of the original
        // imageUrl.
        String savedImagePath = imageInfo.thumbnailUrl.length() != 0 ? imageInfo.thumbnailUrl : imageInfo.imageUrl;
        loadThumbnail(imageInfo, previewView, savedImagePath);
    }

    public final void loadThumbnail(ImageInfo imageInfo, ImageView imageView, String path)
    {
        // Keying the cache on the file's last-modified time makes Glide reload a file rewritten at
        // the same path, as the crop step does; for a missing file, lastModified returns 0.
        final com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().signature(new com.bumptech.glide.signature.ObjectKey(new File(path).lastModified()));
        com.bumptech.glide.Glide.with(activity)
                .asBitmap()
                .load(path)
                .listener(new ImageLoadListener(this, path, imageInfo, imageView))
                .apply(options)
                .into(imageView);
    }

    @Override
    public void onClick(View v)
    {
        // Select returns every item, with its caption, thumbnail and rotation, as JSON under
        // "listImageInfo".
        if (v.getId() == R.id.btnSelect)
        {
            Gson gson = new Gson();

            Intent intent = new Intent();
            intent.putExtra("listImageInfo", gson.toJson(imageInfos));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.btnCancel)
        {
            // Cancel finishes without returning a list.
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }
}
