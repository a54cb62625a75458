/*
 * Runnable that fills or hides the contact part of a profile bottom sheet from a String array when
 * run. A non-null array stores entry 0 as the sheet's contactId and entry 2 as its phoneNumber. It
 * then shows btnGetInfo with an icon chosen by whether phoneNumber is null, and shows entry 1 in
 * bold in the samajInfo row. A null array hides both views instead. Nothing happens once the sheet
 * has lost its activity.
 */
package com.miraren;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.miraren.translation.CTLangManager;

import compat.DrawableLoader;
import databinding.ProfileBottomSheetBinding;

/**
 * Shows the connect button and the contact row from the looked-up contact details, or hides
 * them when no details were found.
 */
public final class ContactButtonUpdater implements Runnable {

    /**
     * Source of the bottom sheet; it is read at run time, not when this object is built.
     */
    public final ProfileBottomSheet.FragmentHolder fragmentHolder;
    /**
     * Null means no details; otherwise it needs at least three entries, because indices 0, 1 and 2
     * are all read.
     */
    public final String[] info;

    public ContactButtonUpdater(ProfileBottomSheet.FragmentHolder fragmentHolder, String[] info) {
        this.fragmentHolder = fragmentHolder;
        this.info = info;
    }

    @Override
    public void run() {
        ProfileBottomSheet profileBottomSheet = this.fragmentHolder.getBottomSheet();
        // getActivity() is passed to DrawableLoader below, so the early return keeps a detached
        // sheet from being updated with a null activity.
        if (profileBottomSheet.getActivity() == null) return;

        if (info != null) {
            profileBottomSheet.contactId = info[0];
            profileBottomSheet.phoneNumber = info[2];

            ProfileBottomSheetBinding binding = profileBottomSheet.binding;
            binding.btnGetInfo.setVisibility(View.VISIBLE);
            profileBottomSheet.binding.btnGetInfo.setIconGravity(1);

            // The icon depends only on whether info[2] was null: ic_wp_white when a number exists,
            // ic_outline_phone when not. Both branches apply the same green tint with MULTIPLY.
            if (profileBottomSheet.phoneNumber != null) {
                binding.btnGetInfo.setIcon(DrawableLoader.getDrawable(profileBottomSheet.getActivity(), R.drawable.ic_wp_white));
                binding.btnGetInfo.setIconTintMode(PorterDuff.Mode.MULTIPLY);
                binding.btnGetInfo.setIconTintResource(R.color.color_green_500);
            } else {
                profileBottomSheet.binding.btnGetInfo.setIcon(DrawableLoader.getDrawable(profileBottomSheet.getActivity(), R.drawable.ic_outline_phone));
                profileBottomSheet.binding.btnGetInfo.setIconTintMode(PorterDuff.Mode.MULTIPLY);
                profileBottomSheet.binding.btnGetInfo.setIconTintResource(R.color.color_green_500);
            }

            profileBottomSheet.binding.samajInfo.getRoot().setVisibility(View.VISIBLE);
            profileBottomSheet.binding.samajInfo.infoIcon.setImageResource(R.drawable.ic_outline_phone);
            // SRC_IN replaces the icon's own colours with the green while keeping its shape.
            profileBottomSheet.binding.samajInfo.infoIcon.setColorFilter(
                    profileBottomSheet.getResources().getColor(R.color.color_green_500),
                    PorterDuff.Mode.SRC_IN);
            profileBottomSheet.binding.samajInfo.infoText.setText(info[1]);

            TextView textView2 = profileBottomSheet.binding.samajInfo.infoText;
            // Passing the current typeface keeps its family and only adds bold.
            textView2.setTypeface(textView2.getTypeface(), Typeface.BOLD);
            // The label goes through the translation manager before the app font is applied to the
            // button.
            profileBottomSheet.binding.btnGetInfo.setText(CTLangManager.getInstance().translate("Connect"));
            CTUtils.applyAppFont(profileBottomSheet.binding.btnGetInfo);
        } else {
            profileBottomSheet.binding.samajInfo.getRoot().setVisibility(View.GONE);
            profileBottomSheet.binding.btnGetInfo.setVisibility(View.GONE);
        }
    }
}
