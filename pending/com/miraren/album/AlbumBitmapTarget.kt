package com.miraren.album

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.miraren.R

// Shows the loaded artwork as the thumbnail and inside the player
class AlbumBitmapTarget(private val fragment: MediaVideoFragment) : u3.c_2(0) {
    override fun e(
        resource: Any,
        transition: v3.d_2?,
    ) {
        // The cast fails unless the loader delivers a Bitmap.
        val bitmap = resource as Bitmap

        val artWidth = bitmap.width
        val artHeight = bitmap.height

        // The same bitmap fills both the thumbnail and the player's art view.
        fragment.binding.thumbnail.setImageBitmap(bitmap)
        (
                fragment.binding.playerLayout.videoPlayer
                    .findViewById<ImageView>(
                        R.id.player_art_view,
                    )
                ).setImageBitmap(bitmap)
    }

    override fun i(placeholder: Drawable?) {
    }
}
