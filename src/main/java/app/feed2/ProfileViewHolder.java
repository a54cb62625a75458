/*
 * Row holder for the profile held by ProfileRepository. The constructor sets no fields, so context
 * and the views must be assigned from outside before bindProfileImage or onClick run. Images
 * arrive as a [bitmap, view id] list and are applied only to the avatar.
 */
package app.feed2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import app.model.ProfileInfo;
import app.model.ProfileRepository;

/**
 * Feed row for the user's own profile; opens the profile or the tree on click.
 */
public final class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context context;
    public RoundedImageView avatarImage;
    public TextView nameText;
    public TextView detailText;

    public ProfileViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Expects a list of [bitmap, image view id]; sets the bitmap when the id
     * matches the avatar, or the loading image when the bitmap is null.
     */
    public final void bindProfileImage(Object obj) {
        RoundedImageView profileImage = avatarImage;
        try {
            Bitmap bm;
            ArrayList<Object> preArray;
            // Anything that is not an ArrayList, null included, is ignored without logging.
            if (obj instanceof ArrayList<?>) {
                preArray = (ArrayList<Object>) obj;
                int size = preArray.size();
                // Index 0 holds the bitmap and index 1 the target view id, so a list with fewer
                // than two elements, for example one holding only a bitmap, returns without
                // touching the image.
                if (size <= 1) {
                    return;
                }
                // The id check keeps a bitmap loaded for another image view out of the avatar; a
                // non-Integer id is dropped as well.
                if (!(preArray.get(1) instanceof Integer) || ((int) preArray.get(1) != profileImage.getId())) {
                    return;
                }
                try {
                    // A non-Bitmap at index 0 throws ClassCastException here, which the inner
                    // catch logs.
                    bm = (Bitmap) preArray.get(0);
                    if (bm == null)
                        AppUtils.setImageResourceSafe(context, R.drawable.loading_img, profileImage);
                    else {
                        profileImage.setImageBitmap(bm);
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("VHFeedProfileItem setImageToImageView error :", e, true);
                }
            }


        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHFeedProfileItem onBindVHFeedProfileItem error :", e, true);

        }
    }

    @Override
    public void onClick(View v) {
        ProfileInfo profile = ProfileRepository.getInstance().getProfile();
        switch (v.getId()) {
            case R.id.layout_profile:
                // A ProfileID of 0 counts as no profile, so the click does nothing until a real id
                // is loaded.
                if (profile != null && profile.ProfileID != 0) {
                    CTNavigation.openViewProfileFull(context, profile.ProfileID, profile.ImageURL, "", 1, false, "my_feed_fragment", false);
                }
                break;
            case R.id.layout_tree:
                // The tree is opened with 0L as its second argument and the same source tag as the
                // profile view.
                if (profile != null && profile.ProfileID != 0) {
                    CTNavigation.openViewTree(profile.ProfileID, 0L, context, "my_feed_fragment");
                }
                break;
        }

    }

}
