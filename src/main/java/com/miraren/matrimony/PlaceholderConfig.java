/*
 * Holds a placeholder drawable and text, defaulting to the loading image and empty text.
 */
package com.miraren.matrimony;

import com.miraren.R;

public final class PlaceholderConfig {
    public int drawableId;
    public String text;

    public PlaceholderConfig() {
        this.text = "";
        this.drawableId = R.drawable.loading_img;
    }
}
