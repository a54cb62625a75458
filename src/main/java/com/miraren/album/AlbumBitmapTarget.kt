/*
 * Glide target that takes a decoded Bitmap and sets that same bitmap on two image views of a
 * StreamVideoFragment: the icon view and the art view inside the player layout.
 */
package com.miraren.album

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.miraren.R

// Shows the loaded artwork as the thumbnail and inside the player
class AlbumBitmapTarget(private val fragment: StreamVideoFragment) : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?,
    ) {
        fragment.binding.iconView.setImageBitmap(resource)
        (
                fragment.binding.includedBinding.playerView
                    .findViewById<ImageView>(
                        R.id.player_art_view,
                    )
                ).setImageBitmap(resource)
    }

    /**
     * Left empty, so both views keep the last bitmap when Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
