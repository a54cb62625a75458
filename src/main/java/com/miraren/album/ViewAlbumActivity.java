/*
 * Shows album photos full-screen in a ViewPager, one AlbumPhotoFragment per TypedItem, parsed from
 * the "albumImages" JSON extra. The first page comes from saved state, an explicit position extra,
 * a filename suffix match, or StartPosition, in that order. Save and share take the current
 * photo's bytes from the Volley cache and decode them with Glide into a save or share target.
 * Delete shows a confirmation dialog, and the NetworkListener callbacks handle the server's reply
 * by removing the photo locally and refreshing the pager. On back, a nonzero profileId and a
 * changed photo count return RESULT_OK with the ProfileID, so the caller can refresh.
 */
package com.miraren.album;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Cache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.Executors;
import com.miraren.ActivityLogger;
import com.miraren.CTFileUtils;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.sync.PendingUserActions;
import com.miraren.translation.CTLangManager;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.layout.WindowInsetsHelper;
import app.model.TypedItem;
import app.model.UserAlbumConverter;
import app.model.ProfileData;
import app.network.NetworkListener;
import app.network.VolleyManager;

public class ViewAlbumActivity extends AppCompatActivity implements NetworkListener {
    public static final int REQUEST_VIEW= 0;
    public ViewPager photoPager;
    public ProgressDialog progressDialog;

    /**
     * Stays null when the "albumImages" extra is absent or empty.
     */
    public ArrayList<TypedItem> photos;

    public MaterialToolbar toolbar;
    public TextView titleView;
    public Menu optionsMenu;
    /**
     * The value "user_album" disables screenshots and limits the menu to screens with a nonzero
     * profileId.
     */
    public String actionView;
    public ViewAlbumActivity activity;

    /**
     * Matched as a case-insensitive suffix of each photo's Photo value to choose the first page.
     */
    public String selectedImage = "";
    /**
     * Fallback first page, used when neither saved state, the position extra nor selectedImage
     * chooses one.
     */
    public int startPosition = 0;
    public long profileId = 0;
    /**
     * Photo count at launch, compared with the current size on back to detect deletions.
     */
    public int photoCount = 0;
    public String shareMessage;

    /**
     * Goes through the dispatcher so that the registered back callback decides the result.
     */
    public void onClickBack(View v) {

        getOnBackPressedDispatcher().onBackPressed();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        try {
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyLayoutInsets(findViewById(R.id.album_pager));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }
        activity= this;

        Bundle extras= getIntent().getExtras();
        if (extras!=null) {
            selectedImage = extras.getString("SelectedImg", "");
            startPosition = extras.getInt("StartPosition", 0);
            profileId = extras.getLong("ProfileID", 0);
            shareMessage= extras.getString("ShareMessage", "");
            actionView = extras.getString("ActionView", "");
            // Screenshots are blocked only for the "user_album" view.
            if (actionView.equalsIgnoreCase("user_album"))
                AppUtils.disableScreenshot(this);
            // Asks for the menu to be rebuilt so that its visibility rules see the extras just
            // read.
            invalidateOptionsMenu();
            String jsonData =extras.getString("albumImages","");
            if (jsonData.length()>0) {
                Gson gson=new Gson();
                // A TypeToken keeps the element type of the generic List, which Gson needs to
                // build TypedItem objects.
                Type type = new TypeToken<List<TypedItem>>(){}.getType();
                photos =gson.fromJson(jsonData, type);
                photoCount = photos.size();
            }
        }

        int startingPosition;

        // a saved state takes precedence over the launch intent
        if (savedInstanceState == null) {
            startingPosition = getIntent().getIntExtra("com.miraren.ALBUM_IMAGE_POSITION", -1);
        } else {
            startingPosition = savedInstanceState.getInt("com.miraren.ALBUM_IMAGE_POSITION");
        }

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }

        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        getWindow().setStatusBarColor(Color.parseColor("#000000"));
        // ARGB color with alpha 0x64 (about 39% opaque black), so the photo shows through the
        // toolbar.
        toolbar.setBackgroundColor((Color.parseColor("#64000000")));

        photoPager= (ViewPager) findViewById(R.id.album_pager);

        AlbumPagerAdapter pagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager(), androidx.fragment.app.FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);

        photoPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The title is one-based; for example, position 2 of 5 pages reads "(Photos : 3 of
                // 5)".
                String pageNumber=String.valueOf(position+1);
                String subTitile="(Photos : "+pageNumber+" of "+String.valueOf(photoPager.getAdapter().getCount())+")";
                titleView.setText(subTitile);
                AppUtils.applyAppFont(titleView);
                // instantiateItem returns the fragment the pager already holds for the current
                // item. A photo left zoomed in is animated back to its minimum scale around the
                // point (right/2, bottom/2).
                AlbumPhotoFragment fragment = (AlbumPhotoFragment) photoPager.getAdapter().instantiateItem(photoPager, photoPager.getCurrentItem());
                if (fragment != null) {
                    // reset the zoom of the shown photo
                    PhotoView photoView = fragment.photoView;
                    if (photoView != null && photoView.getScale() > fragment.photoView.getMinimumScale()) {
                        PhotoView zoomedView = fragment.photoView;
                        float minimumScale = zoomedView.getMinimumScale();
                        PhotoViewAttacher attacher = zoomedView.getAttacher();
                        View imageView = zoomedView;
                        attacher.setScale(minimumScale, imageView.getRight() / 2, imageView.getBottom() / 2, true);
                    }
                }
                // The visibility of the overflow menu depends on the page now shown.
                updateMenuVisibility();
            }
        });
        // The list is handed over before setAdapter, so the pager's first count already includes
        // it.
        pagerAdapter.photos = photos;

        pagerAdapter.notifyDataSetChanged();
        photoPager.setAdapter(pagerAdapter);

        // The title starts at page 1; the page-change listener rewrites it when the pager moves.
        String pageNumber=String.valueOf(1);

        String subTitile="(Photos : "+pageNumber+" of "+String.valueOf(photoPager.getAdapter().getCount())+")";
        titleView.setText(subTitile);
        AppUtils.applyAppFont(titleView);
        // With no given position, the first photo whose Photo value ends with selectedImage
        // (ignoring case) wins, for example "a/B.JPG" for "b.jpg"; with no match the pager starts
        // at 0. Without selectedImage, the StartPosition extra is used.
        if (startingPosition == -1) {

            if (selectedImage.length() > 0) {
                startingPosition = 0;
                for (int i = 0; i < photos.size(); i++) {
                    if (String.valueOf(UserAlbumConverter.toUserAlbumEntry(photos.get(i)).Photo).toLowerCase().endsWith(selectedImage.toLowerCase())) {
                        startingPosition = i;
                        break;
                    }
                }
            } else {
                startingPosition = startPosition;
            }

        }
        photoPager.setCurrentItem(startingPosition);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Only with a nonzero profileId and a changed count does the caller receive
                // RESULT_OK with the ProfileID; that path skips the custom transition.
                if(activity.profileId != 0) {
                    if (photos!= null && photoCount != photos.size()) {
                        Intent intent = new Intent();
                        intent.putExtra("ProfileID", activity.profileId);
                        activity.setResult(RESULT_OK, intent);
                        activity.finish();
                        return;
                    }
                }
                activity.finish();
                AppUtils.overrideTransition(2, activity);
            }
        });
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate reads back, so recreation returns to the same
        // page.
        outState.putInt("com.miraren.ALBUM_IMAGE_POSITION", photoPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Kept so that updateMenuVisibility can reach the items later; until it is set, that
            // method returns early.
            optionsMenu = menu;

            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.view_album_menu, menu);
            updateMenuVisibility();
            MenuItem menuItem = menu.findItem(R.id.menu_delete_photo);
            Drawable d = menuItem.getIcon();
            // mutate() makes the tint apply only to this menu's copy of the drawable and not to
            // other users of the same resource.
            d.mutate().setColorFilter(ContextCompat.getColor(this, R.color.colorGreyDark), PorterDuff.Mode.SRC_IN);
            menuItem.setIcon(d);

            // Delete is offered only for a nonzero profileId. In "user_album", share follows the
            // same rule and save keeps its inflated visibility; otherwise save and share are
            // always shown.
            optionsMenu.findItem(R.id.mainmenu).getSubMenu().findItem(R.id.menu_delete_photo).setVisible((profileId != 0));
            if (actionView != null && actionView.equalsIgnoreCase("user_album")) {
                menu.findItem(R.id.menu_share).setVisible(profileId != 0);
                return true;
            }

            optionsMenu.findItem(R.id.mainmenu).getSubMenu().findItem(R.id.menu_save).setVisible(true);
            menu.findItem(R.id.menu_share).setVisible(true);
            return true;

        } catch (Exception e) {
            AppUtils.logThrowable(activity, e);

        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Executor executor= Executors.mainThreadExecutor();
        if (id == R.id.menu_save) {

            try {
                // Only bytes already in the Volley cache under the photo's LargeUrl can be saved;
                // on a cache miss a toast appears instead. Glide decodes the cached bytes and
                // hands the bitmap to ViewAlbumSaveTarget along with the destination path.
                TypedItem albumPhoto= photos.get(photoPager.getCurrentItem());
                Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
                Cache.Entry entry = cache.get(UserAlbumConverter.toUserAlbumEntry(albumPhoto).LargeUrl);

                if (entry!=null) {
                    String filePath= buildSavePath();
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap().load(entry.data);
                    requestBuilder.into(new ViewAlbumSaveTarget(this, filePath));
                }else {
                    AppUtils.showToast(activity, "Save Image Error", Toast.LENGTH_SHORT);
                }
            }catch (Exception e) {
                ActivityLogger.logErrorReport("ViewAlbumActivity saveImageInGallery error :", e, true);

            }
            return true;
        }else if (id == R.id.menu_delete_photo) {
            try {
                // Deletion waits for the user's answer in the confirmation dialog, which goes to
                // RemovePhotoCallback.
                AlertDialogHelper dialogHelper = new AlertDialogHelper(activity);
                RemovePhotoCallback removeCallback = new RemovePhotoCallback(this);
                try {
                    dialogHelper.listener = removeCallback;
                } catch (ClassCastException e) {
                }
                dialogHelper.showAlert("Delete", "Do you want to remove this photo ?", "Yes", "No", true, false);
            }catch (Exception e) {
                ActivityLogger.logErrorReport("ViewAlbumActivity removePhoto error :", e, true);
            }
            return true;
        }else if(id == R.id.menu_share){
            try {
                // Same cache lookup as save, but the decoded bitmap goes to ShareImageTarget.
                TypedItem albumPhoto = photos.get(photoPager.getCurrentItem());
                Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
                Cache.Entry entry = cache.get(UserAlbumConverter.toUserAlbumEntry(albumPhoto).LargeUrl);
                if (entry != null) {
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap().load(entry.data);
                    requestBuilder.into(new ShareImageTarget(this));
                } else {
                    AppUtils.showToast(activity, "Share Image Error", Toast.LENGTH_SHORT);

                }
            }catch(Exception e){
                ActivityLogger.logErrorReport("ViewAlbumActivity sharePhoto error :", e, true);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu) {
        // Each title in the overflow submenu is run through the translator and styled again every
        // time the menu is prepared.
        Menu notifMenu= menu.findItem(R.id.mainmenu).getSubMenu();
        for (int i= 0; i<notifMenu.size(); i++) {
            MenuItem mi= notifMenu.getItem(i);
            final CTLangManager langMgr= CTLangManager.getInstance();

            String menuText= langMgr.translate(mi.getTitle().toString());
            CharSequence styledText= langMgr.buildStyledTextAuto(menuText, false, false);
            mi.setTitle(styledText);
        }

        return true;
    }
    /**
     * The file name is "IMG-" plus an id hashed from the current photo's LargeUrl, with a ".jpeg"
     * ending. It sits under "<app name>/Media/<app name> Images/", in a subfolder named by
     * AppUtils.lastThreeChars of that id, so the same photo always maps to the same path.
     */
    public final String buildSavePath() {

        String sFileUID=  AppUtils.hashStringToId(UserAlbumConverter.toUserAlbumEntry(photos.get(photoPager.getCurrentItem())).LargeUrl);

        String path= "IMG-" + sFileUID + ".jpeg";

        String sThreeChar= AppUtils.lastThreeChars(sFileUID);
        String localFolderPath= CTFileUtils.getAppDirectory(activity,
                activity.getResources().getString(R.string.app_name)
                        +File.separator+"Media"+ File.separator+ activity.getResources().getString(R.string.app_name)+" Images"
                        + File.separator+ sThreeChar) + File.separator;

        String filePath= localFolderPath+ path;

        return filePath;
    }
    public final void updateMenuVisibility() {
        try {
            // Called from page changes before the menu exists, so a missing menu is skipped.
            if (optionsMenu==null) return;
            MenuItem menuItem = optionsMenu.findItem(R.id.mainmenu);

            // In "user_album", visibility depends only on profileId. Otherwise the menu shows only
            // while the current fragment's image view is visible, and nothing changes until the
            // fragment's view exists.
            if (actionView != null && actionView.equalsIgnoreCase("user_album")) {
                menuItem.setVisible(profileId != 0);
            return;
            }

            PagerAdapter pagerAdapter = photoPager.getAdapter();
            Object item= pagerAdapter.instantiateItem(photoPager, photoPager.getCurrentItem());

            if (item instanceof AlbumPhotoFragment)  {
                View fragView= ((AlbumPhotoFragment)item).getView();
                if (fragView==null) return;
                PhotoView imgView= fragView.findViewById(R.id.image);
                menuItem.setVisible(imgView.getVisibility()==View.VISIBLE);
            }
        }catch(Exception e){
            AppUtils.logThrowable(activity, e);
        }
    }

    @Override
    public final void networkReqSuccessListener(String what, String vendorData, String message) {
        // vendorData carries the tag "Request remove photo;<index>"; for example, "Request remove
        // photo;4" gives 4, and rebuilding the tag confirms that the reply belongs to a removal
        // request.
        int position = Integer.parseInt(vendorData.substring(vendorData.lastIndexOf(';') + 1));
        if (("Request remove photo;" + String.valueOf(position)).equals(vendorData)) {
            if (!AppUtils.isContextInvalid(activity)) {
                // The dialog is dismissed only while the activity can still host it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            try {
                GetJSONResponseHelper.UserAlbumPhotoRemoveResponse uau = new Gson().fromJson(message, GetJSONResponseHelper.UserAlbumPhotoRemoveResponse.class);
                // Status 0 shows the server's error. Status 1 with "keepsame" navigation records
                // the profile edit, clears the pending "photo" action and drops the photo locally.
                if (uau.Status == 0) {
                    ApiErrorDialogs.showApiError(activity, uau.Message, uau.Navigation);
                } else if (uau.Status == 1 && "keepsame".equals(uau.Navigation.toLowerCase())) {
                    ProfileData pd = new ProfileData();
                    pd.saveData(profileId, System.currentTimeMillis());
                    CTFileUtils.saveEditProfile(pd);
                    PendingUserActions.removeEditedAction(profileId, "photo");
                    // The int argument selects remove-by-index, so the photo at the requested
                    // position is removed.
                    photos.remove(position);
                    AlbumPagerAdapter adapter = (AlbumPagerAdapter) photoPager.getAdapter();
                    adapter.photos = photos;
                    adapter.notifyDataSetChanged();
                    // Removing the last photo leaves through the back callback, which reports the
                    // changed count to the caller.
                    if (adapter.getCount() == 0) {
                        getOnBackPressedDispatcher().onBackPressed();
                        return;
                    }
                    // Uses the pager's current item after the data change, together with the
                    // reduced count.
                    String pageNumber = String.valueOf(photoPager.getCurrentItem() + 1);
                    String subTitile = "(Photos : " + pageNumber + " of " + photoPager.getAdapter().getCount() + ")";
                    titleView.setText(subTitile);
                    AppUtils.applyAppFont(titleView);

                }
            } catch (Exception e) {
                // Any failure while parsing or applying the response ends here with a toast, and
                // the local list may be left as it was.
                AppUtils.showToast(activity, "Remove photo error, please try again later.", Toast.LENGTH_SHORT);
            }

        }
    }

    @Override
    public final void networkReqErrorListener(String what, int code) {
        if (!AppUtils.isContextInvalid(activity)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        // 1: no internet connection
        if (code == 1) {
            ApiErrorDialogs.showDialog(activity, activity.getResources().getString(R.string.no_internet), activity.getResources().getString(R.string.check_internet), activity.getResources().getString(R.string.ok), "", 11, false);
        } else {
            ApiErrorDialogs.showDialog(activity, "Error", activity.getResources().getString(R.string.err_msg), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.Cancel), 11, false);
        }
    }
}
