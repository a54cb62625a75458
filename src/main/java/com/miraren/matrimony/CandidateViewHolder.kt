/*
 * Binds one candidate preview row in a RecyclerView. A tap on the row root is forwarded to the
 * feed listener with the row's adapter position. bindPreview shows a supplied bitmap or asks the
 * image callback to load the 480 image URL, depending on a status code in the first slot of
 * imageDetails.
 */
package com.miraren.matrimony

import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miraren.model.json.GetJSONResponseHelper
import app.binding.CandidatePreviewBinding
import app.feed.PositionCallback
import com.miraren.FeedActionListener

class CandidateViewHolder(val binding: CandidatePreviewBinding, val clickListener: FeedActionListener?, val imageListener: PositionCallback?) :
    RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    init {
        binding.root.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = bindingAdapterPosition
        // NO_POSITION occurs while the row is being removed or is not yet laid out, so such taps
        // are dropped instead of being reported with an invalid index.
        if (position != RecyclerView.NO_POSITION) clickListener?.onViewLongClick(v, position)
    }

    fun bindPreview(previewcandidate: GetJSONResponseHelper.PreviewCandidateView?, imageDetails: ArrayList<Any>)
    {
        // imageDetails must hold a status code at index 0 and a Bitmap or null at index 1; an
        // empty list throws here. Codes 1 and 2 show that bitmap, and any other code leaves the
        // image as it was.
        if(imageDetails[0] == 1 || imageDetails[0] == 2)
        {
            binding.profileImage.setImageBitmap(imageDetails[1] as Bitmap?)
        }
        // Code 2 also asks imageListener to load ImageUrl480 for this position with argument 1.
        // This is skipped when previewcandidate is null.
        if(imageDetails[0] == 2)
        {
            if(previewcandidate != null) {
                imageListener?.loadImage(bindingAdapterPosition, 1, previewcandidate.ImageUrl480)
            }
        }
    }
}
