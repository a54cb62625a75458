/*
 * Keeps the caption of the selected gallery image in step with the text field: each change writes
 * the whole current text into that image and stores it back in the activity's image list.
 */
package com.miraren.imgpicker;

import android.text.Editable;
import android.text.TextWatcher;

public final class MessageTextWatcher implements TextWatcher {
    public final SendMessageActivity activity;

    public MessageTextWatcher(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ImageGridAdapter imageGridAdapter = this.activity.galleryAdapter;
        int selectedPosition = imageGridAdapter.selectedIndex;
        // An index of -1 means no image is selected, so typing changes no caption.
        if (selectedPosition > -1) {
            ImageInfo imageInfo = imageGridAdapter.items.get(selectedPosition);
            imageInfo.caption = String.valueOf(charSequence);
            SendMessageActivity sendMessageActivity = this.activity;
            // The same index is used for the adapter items and imageInfoList, so both lists must
            // keep the same positions.
            sendMessageActivity.imageInfoList.set(sendMessageActivity.galleryAdapter.selectedIndex, imageInfo);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
