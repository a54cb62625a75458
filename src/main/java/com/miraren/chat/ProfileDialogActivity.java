/*
 * Shows a profile picture in its own activity: the layout is set, edge-to-edge insets are applied,
 * and Glide loads the image from the "url" intent extra into the profile ImageView.
 */
package com.miraren.chat;

import android.os.Bundle;
import android.widget.ImageView;

import com.miraren.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.layout.EdgeToEdgeHelper;

public final class ProfileDialogActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_dialog);
        EdgeToEdgeHelper.applyForActivity(this);

        ImageView ivProfile = findViewById(R.id.profile_image);
        // The ic_profile placeholder stays visible until Glide has loaded the image.
        Glide.with(this)
                .load(getIntent().getStringExtra("url"))
                .apply(new RequestOptions().placeholder(R.drawable.ic_profile))
                .into(ivProfile);
    }
}
