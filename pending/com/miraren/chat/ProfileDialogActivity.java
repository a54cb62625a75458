package com.miraren.chat;

import android.os.Bundle;
import android.widget.ImageView;

import com.miraren.R;

import app.request.h_2;

import app.layout.EdgeToEdgeHelper;

/**
 * Shows the profile image from the "url" extra, with R.drawable.ic_profile passed as a request
 * option.
 */
public final class ProfileDialogActivity extends g.d_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_dialog);
        EdgeToEdgeHelper.applyForActivity(this);

        ImageView ivProfile = findViewById(R.id.profile_image);
        // getStringExtra returns null when the launching intent has no "url" extra.
        com.bumptech.glide.c_2.b(this)
                .c(this)
                .o(getIntent().getStringExtra("url"))
                .a(new h_2().k(R.drawable.ic_profile))
                .D(ivProfile);
    }
}
