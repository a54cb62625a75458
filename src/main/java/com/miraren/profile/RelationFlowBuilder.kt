/*
 * Fills a ConstraintLayout with a chain of people built from a list of path parts, and lets a Flow
 * helper lay them out. buildRelationViews first removes every child except the Flow. For each part
 * it adds an optional cell with the relation text and a cell with a round avatar and the person's
 * name. It then gives the Flow the ids of the new cells, in order. Taps on an avatar or a name go
 * to OwnerActionClickListener or ProfileActionClickListener, which receive this builder.
 * openProfile records a feed event and opens either the relatives dialog with the xFeed ids or the
 * plain profile dialog.
 */
package com.miraren.profile

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.miraren.CTNavigation
import com.miraren.FeedEventRecorder
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.model.json.GetJSONResponseHelper
import app.network.ImageLoader
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import java.lang.ref.WeakReference

class RelationFlowBuilder(context: Context, container: ConstraintLayout, flow : Flow) {
    /**
     * Weak, so the builder does not keep the Context alive; buildRelationViews returns early once
     * it has been cleared.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)
    private val container: ConstraintLayout = container
    private val flow = flow

    /**
     * Sent with the feed event in openProfile; this is not the id of the tapped profile.
     */
    var profileId : Long = 0
    /**
     * The xFeed values decide which dialog openProfile opens, so they must be set before a tap.
     */
    var xFeedEnabled = false
    var xFeedTag: String? = null
    var xFeedSourceId: Long = 0L
    var xFeedTargetId: Long = 0L
    var xFeedChannelId: Long = 0L

    /**
     * Builds and adds relation views to the root container based on the provided list of path parts.
     *
     * @param partList A list of PathPart objects representing relationships.
     */
    fun buildRelationViews( partList: List<GetJSONResponseHelper.PathPart>) {
        val context = contextRef.get() ?: return
        // Emptied first, so the Flow refers to no view while the old children are removed.
        flow.referencedIds = IntArray(0)
        // Walks backwards, so removing a child does not shift the indexes still to be visited.
        for (i in container.childCount - 1 downTo 0) {
            val childView = container.getChildAt(i)
            // Check if the child view is not the Flow and remove it
            if (childView.id != flow.id) {
                container.removeView(childView)
            }
        }
        var relationName: String
        var profileImg: String
        var profileName: String
        var profileID: Long
        // Cell ids in display order, with each label cell just before its person cell.
        val idsList = ArrayList<Int>()
        for (part in partList) {
            var currentLayoutTop: ConstraintLayout? = null
            relationName = part.Relation
            // A blank relation adds no label cell, and the person cell then attaches to the
            // container.
            if (!relationName.isNullOrBlank()) {
                currentLayoutTop = ConstraintLayout(context)
                // Generated ids are needed because ConstraintSet connects views by id.
                currentLayoutTop.id = View.generateViewId()
                currentLayoutTop.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

                val t1 = TextView(context)
                t1.id = View.generateViewId()
                // Example: " + " becomes "+" between two line breaks, with no arrow. "Father of"
                // becomes "Father", "of" and ">" on three lines.
                if (relationName.trim() == "+")
                    t1.text = relationName.replace(" ","\n")
                else {
                    val relationName2Line = relationName.replace(" ", "\n")
                    t1.text = "$relationName2Line\n>"
                }
                t1.textSize = 12f
                // setPadding takes pixels, so these values are raw pixels, unlike the dp-based
                // sizes of the avatar.
                t1.setPadding(16, 4, 16, 2)
                t1.textAlignment = View.TEXT_ALIGNMENT_CENTER
                t1.setTextColor(ContextCompat.getColor(context, R.color.text_color))
                AppUtils.applyAppFont(t1);
                currentLayoutTop.addView(t1)

                // clone copies the constraints of the cell's current children, and the four
                // connections center t1 in its cell.
                val constraintSet = ConstraintSet()
                constraintSet.clone(currentLayoutTop)

                constraintSet.connect(t1.id, ConstraintSet.TOP, currentLayoutTop.id, ConstraintSet.TOP)
                constraintSet.connect(t1.id, ConstraintSet.START, currentLayoutTop.id, ConstraintSet.START)
                constraintSet.connect(t1.id, ConstraintSet.END, currentLayoutTop.id, ConstraintSet.END)
                constraintSet.connect(t1.id, ConstraintSet.BOTTOM, currentLayoutTop.id, ConstraintSet.BOTTOM)

                constraintSet.applyTo(currentLayoutTop)
            }

            profileImg = part.Image
            profileName = part.Name
            profileID = part.ProfileID

            val currentLayout = ConstraintLayout(context)
            currentLayout.id = View.generateViewId()
            currentLayout.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

            val imageView = ShapeableImageView(context, null, 0)
            imageView.id = View.generateViewId()
            // A 50 dp square. At density 2.625 this is 131 px, because dpToPx truncates.
            imageView.layoutParams = ConstraintLayout.LayoutParams(dpToPx(50, context),
                dpToPx(50, context))
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // PILL makes each corner half the side, which turns the square view into a circle.
            val shapeAppearanceModel = imageView.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(ShapeAppearanceModel.PILL)
                .build()

            imageView.setShapeAppearanceModel(shapeAppearanceModel)
            // 0.8 dp truncated to whole pixels: 1 px at density 2, and 0 px (no stroke) at density
            // 1.
            imageView.strokeWidth = (0.8f * context.resources.displayMetrics.density).toInt().toFloat()
            imageView.strokeColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.blue))
            imageView.setPadding(dpToPx(1, context), dpToPx(1, context), dpToPx(1, context),  dpToPx(1, context))
            ImageLoader.loadInto(imageView, profileImg)
            // The avatar and the name use different listeners; each gets the id and image of the
            // tapped part.
            imageView.setOnClickListener(OwnerActionClickListener(this, context, profileID, profileImg))


            val t2 = TextView(context)
            t2.id = View.generateViewId()
            // Every space becomes a line break and at most 2 lines show, so a three-word name
            // shows only its first two words.
            val profileName2Line = profileName.replace(" ", "\n")
            t2.text = profileName2Line
            t2.textSize = 14f
            t2.setPadding(8, 2, 8, 4)
            t2.maxLines = 2
            t2.textAlignment = View.TEXT_ALIGNMENT_CENTER
            t2.setTextColor(ContextCompat.getColor(context, R.color.blue))
            t2.setOnClickListener(ProfileActionClickListener(this, context, profileID, profileImg))
            AppUtils.applyAppFont(t2)
            currentLayout.addView(imageView)
            currentLayout.addView(t2)

            val constraintSet2 = ConstraintSet()
            constraintSet2.clone(currentLayout)

            constraintSet2.connect(imageView.id, ConstraintSet.TOP, currentLayout.id, ConstraintSet.TOP)
            constraintSet2.connect(imageView.id, ConstraintSet.START, currentLayout.id, ConstraintSet.START)
            constraintSet2.connect(imageView.id, ConstraintSet.END, currentLayout.id, ConstraintSet.END)

            // The name sits under the avatar, and both are centered horizontally in the cell.
            constraintSet2.connect(t2.id, ConstraintSet.TOP, imageView.id, ConstraintSet.BOTTOM)
            constraintSet2.connect(t2.id, ConstraintSet.START, currentLayout.id, ConstraintSet.START)
            constraintSet2.connect(t2.id, ConstraintSet.END, currentLayout.id, ConstraintSet.END)
            constraintSet2.applyTo(currentLayout)

            // The label cell is added and pinned to the container's top start before the person
            // cell, so it can serve as that cell's anchor.
            if (currentLayoutTop != null) {
                container.addView(currentLayoutTop)
                val constraintSetContainer1 = ConstraintSet()
                constraintSetContainer1.clone(container)

                constraintSetContainer1.connect(
                    currentLayoutTop.id,
                    ConstraintSet.START,
                    container.id,
                    ConstraintSet.START
                )
                constraintSetContainer1.connect(
                    currentLayoutTop.id,
                    ConstraintSet.TOP,
                    container.id,
                    ConstraintSet.TOP
                )

                constraintSetContainer1.applyTo(container)
                idsList.add(currentLayoutTop.id)
            }
            container.addView(currentLayout)

            val constraintSetContainer = ConstraintSet()
            constraintSetContainer.clone(container)
            if (currentLayoutTop!=null)
            {
                // With a label, the person cell starts at the label's end and shares its top. The
                // Flow arranges all referenced cells once the ids are set at the end.
                constraintSetContainer.connect(
                    currentLayout.id,
                    ConstraintSet.START,
                    currentLayoutTop.id,
                    ConstraintSet.END
                )
                constraintSetContainer.connect(
                    currentLayout.id,
                    ConstraintSet.TOP,
                    currentLayoutTop.id,
                    ConstraintSet.TOP
                )
            }
            else
            {
                constraintSetContainer.connect(
                    currentLayout.id,
                    ConstraintSet.START,
                    container.id,
                    ConstraintSet.START
                )
                constraintSetContainer.connect(
                    currentLayout.id,
                    ConstraintSet.TOP,
                    container.id,
                    ConstraintSet.TOP
                )
            }
            constraintSetContainer.applyTo(container)
            idsList.add(currentLayout.id)

        }
        // Setting referencedIds hands all the new cells, in part order, to the Flow.
        val idsArray = idsList.toIntArray()
        flow.referencedIds = idsArray
    }
    

    /**
     * Uses the imagePath and profileId of the tap, while the feed event uses the builder's own
     * profileId.
     */
    fun openProfile(context: Context, imagePath: String?, profileId: Long)
    {
        try {
            FeedEventRecorder.getInstance().recordFeedEvent(6, this.profileId)
            // The feed's target profile opens with the feed ids once they are all set
            if (xFeedEnabled && xFeedSourceId > 0L && xFeedTargetId > 0L && xFeedChannelId > 0L && profileId == xFeedTargetId)
                // Example: with source 7, target 42 and channel 3 set and xFeedEnabled on, a tap
                // on 42 opens the relatives dialog. A tap on 43, or any tap while one of the three
                // is 0, opens the plain dialog.
                CTNavigation.showContactRelativesProfileDialog(profileId, xFeedSourceId, xFeedTargetId, xFeedChannelId, context, imagePath, xFeedTag, xFeedEnabled)
            else
                CTNavigation.showProfileDialog(profileId, context, imagePath, "relation_profile_view")
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("RelationFlowBuilder getXFeedProfile error:", e, true)
        }
    }
    

    companion object {
        /**
         * Scales by screen density and truncates: 1 dp at density 0.75 gives 0 px.
         */
        fun dpToPx(dp: Int, context: Context): Int {
            val density = context.resources.displayMetrics.density
            return (dp * density).toInt()
        }
    }
}
