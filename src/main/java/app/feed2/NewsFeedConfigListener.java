/*
 * Handles the UI-config API result for a NewsFeedViewHolder card. When the response is a
 * GetUIConfigResponse with a non-empty NewsContributeMessageText, it makes the card visible with
 * full-width margins, sets the message and button texts in the app font, and starts loading
 * NewsContributeImage into the thumbnail through ImageLoadCallback. A request error, another
 * response type or an empty message collapses the card with hideItemView instead.
 */
package app.feed2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import app.network.ImageLoader;

public final class NewsFeedConfigListener implements ApiResponseListener {
    public final NewsFeedViewHolder viewHolder;
    public final Context context;
    public NewsFeedConfigListener(NewsFeedViewHolder viewHolder, Context context) {
        this.viewHolder = viewHolder;
        this.context = context;
    }
    @Override
    public void apiErrorListener(int req) {
        // A failed request collapses the card rather than leaving it half-filled.
        viewHolder.hideItemView();
    }
    @Override
    public void apiSuccessListener(Object obj) {
        NewsFeedViewHolder h = viewHolder;
        TextView actionButton = h.actionButton;
        TextView titleText = h.titleText;
        if(obj instanceof GetJSONResponseHelper.GetUIConfigResponse) {
            GetJSONResponseHelper.GetUIConfigResponse res = (GetJSONResponseHelper.GetUIConfigResponse)obj;
            if(res.NewsContributeMessageText.length() > 0) {
                View card = h.cardView;
                // A layout failure is only logged; the texts and image below are still applied.
                try {
                    card.setVisibility(View.VISIBLE);
                    // These params replace the ones hideItemView set (zero width, height 0 or 1),
                    // giving the card full width and wrapped height again.
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int marginVertical = (int) context.getResources().getDimension(R.dimen.card_margin_vertical_feed);
                    context.getResources().getDimension(R.dimen.card_no_margin_feed);
                    int marginHorizontal = (int) context.getResources().getDimension(R.dimen.card_margin_horizontal_feed);
                    // getDimension returns pixels as a float and the int cast truncates, so 12.75f
                    // becomes 12; the horizontal value is used for both left and right, and the
                    // vertical value for both top and bottom.
                    params.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
                    card.setLayoutParams(params);
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("VHPostNewsFeedItem showItemView error :", e, true);
                }
                titleText.setText(res.NewsContributeMessageText);
                AppUtils.applyAppFont(titleText);
                actionButton.setText(res.NewsContributeButtonText);
                AppUtils.applyAppFont(actionButton);
                Context itemContext = h.itemView.getContext();
                RoundedImageView thumbnail = h.thumbnailImage;
                // The position is captured now so that ImageLoadCallback can ignore the bitmap if
                // this holder has been rebound to another row by the time it arrives.
                int position = h.getBindingAdapterPosition();
                String imageUrl = res.NewsContributeImage;
                try {
                    ImageLoader loader = new ImageLoader(itemContext);
                    // loadingImage is also what ImageLoadCallback shows when the bitmap comes back
                    // null.
                    loader.loadingImage = 0;
                    // IMMEDIATE is Volley's highest request priority, so this image is served
                    // ahead of queued requests with lower priority.
                    loader.priority = Request.Priority.IMMEDIATE;
                    loader.load(imageUrl, new ImageLoadCallback(h, position, itemContext, loader, thumbnail));
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("VHPostNewsFeedItem setImageToImageView error :", e, true);
                }
            } else {
                // An empty message hides the card instead of showing a blank one.
                h.hideItemView();
            }
        } else {
            h.hideItemView();
        }
    }
    @Override
    public void apiErrorListener(int req, String errorTitle, String errorMessage) {
        throw new kotlin.NotImplementedError("An operation is not implemented.");
    }
}
