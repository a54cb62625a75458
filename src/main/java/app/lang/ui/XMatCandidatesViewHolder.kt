/*
 * Fills one candidate card from a GetJSONResponseHelper.Candidate, whichever of the two row types
 * the adapter passes in. The click listener is set once in init. Each bind then rewrites every
 * part of the card, which matters because RecyclerView reuses holders: every text and layout is
 * set either visible or gone. The photo is not set here. It is cleared, then requested from
 * imageListener for this holder's adapter position, and arrives later as a change payload for that
 * row.
 */
package app.lang.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.AbstractPersonCardBinding
import app.feed.PositionCallback
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.FeedActionListener
import com.miraren.model.json.GetJSONResponseHelper

/**
 * A candidate card of HorizontalCandidateAdapter: age, marital status and height in one line,
 * education and occupation each shown only when set, and the photo (ImageUrl50) asked of
 * imageListener, which hands it back as a payload. A click goes to clickListener.onViewLongClick.
 */
class XMatCandidatesViewHolder(val binding: AbstractPersonCardBinding, val clickListener: FeedActionListener?, val imageListener: PositionCallback?) :
    RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    init {
        binding.root.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = bindingAdapterPosition
        // NO_POSITION while the item is being removed or laid out; such clicks are ignored.
        if (position != RecyclerView.NO_POSITION) clickListener?.onViewLongClick(v, position)
    }

    /**
     * Both overloads take a subtype of Candidate, so both go through the same bindCandidate.
     */
    fun bind(candidate: GetJSONResponseHelper.PreviewCandidateView) {
        bindCandidate(candidate)
    }

    fun bind(candidate: GetJSONResponseHelper.ShortlistCandidate) {
        bindCandidate(candidate)
    }

    private fun bindCandidate(candidate: GetJSONResponseHelper.Candidate) {
        try {
            val parts = ArrayList<String>()
            // Example: age "28", no marital status, height "170 cm" gives "28, 170 cm". If all
            // three are empty, the whole age line is hidden.
            for (part in arrayOf(candidate.age, candidate.maritalStatus, candidate.height)) {
                if (!part.isNullOrEmpty()) parts.add(part)
            }
            binding.mainInfoText.text = parts.joinToString(", ")
            AppUtils.applyAppFont(binding.mainInfoText)
            binding.ageLayout.visibility = if (parts.isEmpty()) View.GONE else View.VISIBLE

            val education = candidate.education
            if (!education.isNullOrEmpty()) {
                binding.educationLayout.visibility = View.VISIBLE
                binding.educationText.text = education
                AppUtils.applyAppFont(binding.educationText)
            } else {
                binding.educationLayout.visibility = View.GONE
            }
            val occupation = candidate.occupation
            if (!occupation.isNullOrEmpty()) {
                // The divider follows the occupation, not the education, so it shows whenever an
                // occupation is set.
                binding.educationDivider.visibility = View.VISIBLE
                binding.occupationLayout.visibility = View.VISIBLE
                binding.occupationText.text = occupation
                AppUtils.applyAppFont(binding.occupationText)
            } else {
                binding.educationDivider.visibility = View.GONE
                binding.occupationLayout.visibility = View.GONE
            }

            // Clearing first stops a reused card from showing the previous candidate's photo until
            // the new one arrives.
            binding.personImage.setImageBitmap(null)
            // The position is read at bind time. The loaded image is delivered to whichever row
            // holds that position, and 1 is passed through as the image type.
            imageListener?.loadImage(bindingAdapterPosition, 1, candidate.imageUrl50)
        } catch (e: Exception) {
            // Errors are logged and swallowed, so a failing field can leave the rest of the card
            // showing the last candidate's values.
            ActivityLogger.logErrorReport("XMatCandidatesViewHolder bind error :", e, true)
        }
    }
}
