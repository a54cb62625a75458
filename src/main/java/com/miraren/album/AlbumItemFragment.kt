/*
 * Page that shows one album image with an optional caption. onCreate reads image_url and
 * captionText from the arguments. onViewCreated then sets up the zoomable PhotoView, shows the
 * caption only when it is non-empty, shows the spinner and starts an ImageLoader load. The spinner
 * and the PhotoView go to ImageResultCallback, and taps on the image go to
 * PlayToggleClickListener.
 */
package com.miraren.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.miraren.R
import com.github.chrisbanes.photoview.PhotoView
import app.network.ImageLoader

class AlbumItemFragment : Fragment() {

    var imageUrl: String? = null
    var captionText: String? = null

    // Shared with the hosting activity
    val albumViewModel: AlbumViewModel by activityViewModels()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        imageUrl = arguments?.getString("image_url")
        // When arguments exist, a missing or null entry gives the empty default, so the caption
        // check below hides the text; without arguments the field stays null.
        captionText = arguments?.getString("captionText", "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?,
    ): View {
        return inflater.inflate(R.layout.item_album_fragment, group, false)
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?,
    ) {
        super.onViewCreated(view, bundle)

        val photoView = view.findViewById<PhotoView>(R.id.image)
        // Lets the user zoom up to five times the image's fitted scale.
        photoView.maximumScale = 5.0f

        val loading = view.findViewById<ProgressBar>(R.id.loading)
        val txtCaption = view.findViewById<TextView>(R.id.txt_caption)

        val caption = captionText
        // A caption such as "Beach" is shown; both null and empty hide the view with GONE, so it
        // takes no layout space.
        if (caption != null && caption.length != 0) {
            txtCaption.visibility = View.VISIBLE
            txtCaption.text = captionText
        } else {
            txtCaption.visibility = View.GONE
        }
        loading.visibility = View.VISIBLE

        val url = imageUrl
        if (url != null) {
            val loader = ImageLoader(context)
            loader.loadingImage = 0
            loader.load(url, ImageResultCallback(this, loading, photoView, 0))
        }

        photoView.setOnClickListener(PlayToggleClickListener(this))
    }
}
