/*
 * Binds a rating-prompt card in a feed list and shows one of three panels. The review panel
 * appears when the stored last-rate time equals the start of today, the feedback panel when the
 * model is Boolean.FALSE, and the like-question panel otherwise. A null model or any failure
 * during binding collapses the card to zero size and hides it. A click on the holder is passed to
 * the listener's onViewLongClick with the adapter position. Views and the listener are public
 * fields that must be assigned before binding.
 */
package app.feed2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.preference.CTPrefManager;
import com.miraren.translation.CTLangManager;

import java.util.Calendar;


public final class RatingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public FeedActionListener ratingModel;
    public CardView cardView;
    public RelativeLayout questionLayout, feedbackLayout;
    public LinearLayout reviewLayout;
    public TextView questionText, feedbackText, reviewText, likeText;
    public Button yesButton, notReallyButton, feedbackYesButton, feedbackNoButton, reviewStarButton;

    public RatingViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public final void onClick(@NonNull View v) {
        // -1 is RecyclerView.NO_POSITION, returned once the holder is detached from its adapter or
        // its position is waiting on a pending update.
        int vtpe = getBindingAdapterPosition();
        FeedActionListener var_act_ = ratingModel;
        if(var_act_ != null){
            // Clicks are forwarded only when a model is set and getBindingAdapterPosition() does not return -1.
            if (vtpe != -1) {
                var_act_.onViewLongClick(v,vtpe);
            }
        }

    }

    /**
     * Each visible branch sets all three panels' visibility, so a recycled holder keeps no panel
     * from an earlier bind, and each one replaces the 0x0 layout params that a null bind may have
     * left.
     */
    public final void bindRatingItem(Object model) {
        CardView var_cardView = cardView;
        View var_rqlayout_ = questionLayout;
        View var_rflayout_ = feedbackLayout;
        View var_rlayout_ = reviewLayout;
        TextView var_questionLabel_ = questionText;
        Button var_yesBt_ = yesButton;
        Button var_notreallyBt_ = notReallyButton;
        TextView var_reviewButton_ = reviewText;
        TextView var_likeButton_ = likeText;
        Button var_reviewstarButton_ = reviewStarButton;
        TextView var_review_text_ = feedbackText;
        Button var_review_yesBt_ = feedbackYesButton;
        Button var_review_noBt_ = feedbackNoButton;


        try{
            if (model == null) {
                // Zero-size params together with GONE stop the hidden card from taking any space
                // in the list.
                var_cardView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                var_cardView.setVisibility(View.GONE);
            } else  {
                var_cardView.setVisibility(View.VISIBLE);
                CTPrefManager prfMgr = new CTPrefManager();
                // The stored LastAppRateTime defaults to 0 when unset, so an unset value never
                // matches today's start; the cast requires the stored pref to be a Long.
                Long t_time = (Long) prfMgr.getPref((long)0, "LastAppRateTime");
                // The check below is an exact match, so it passes only if the stored value is
                // itself a day start: a time one millisecond past midnight today would not match.
                long var_tstart_ = AppUtils.getStartOfDayMillis(Calendar.getInstance());
                // last rate time is today: show the review prompt
                if (t_time.longValue() == var_tstart_) {
                    // This check runs before the model is tested, so a card rated today shows the
                    // review panel even when the model is Boolean.FALSE.
                    var_rqlayout_.setVisibility(View.GONE);
                    var_rlayout_.setVisibility(View.VISIBLE);
                    var_rflayout_.setVisibility(View.GONE);
                    // getDimension returns pixels as a float and the cast truncates it, so 12.75
                    // becomes 12.
                    int param_value1 = (int) var_cardView.getContext().getResources().getDimension(R.dimen.card_margin_vertical_feed);
                    int param_value2 = (int) var_cardView.getContext().getResources().getDimension(R.dimen.card_margin_horizontal_feed);
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    // setMargins takes left, top, right, bottom, so the horizontal margin goes on
                    // both sides and the vertical margin on top and bottom.
                    params.setMargins(param_value2, param_value1, param_value2, param_value1);
                    var_cardView.setLayoutParams(params);
                    // Labels are translated and given the app font on every bind, not once when
                    // the holder is created.
                    String tml_txt = CTLangManager.getInstance().translate("Review Us");
                    var_reviewButton_.setText(tml_txt);
                    AppUtils.applyAppFont((TextView) (var_reviewButton_));
                    tml_txt = CTLangManager.getInstance().translate("I Like it.");
                    var_likeButton_.setText(tml_txt);
                    AppUtils.applyAppFont((TextView) (var_likeButton_));
                    tml_txt = CTLangManager.getInstance().translate("Give 5 Star");
                    var_reviewstarButton_.setText(tml_txt);
                    AppUtils.applyAppFont((TextView) (var_reviewstarButton_));
                }
                else if (model.equals(Boolean.FALSE)) {
                    var_rqlayout_.setVisibility(View.GONE);
                    var_rlayout_.setVisibility(View.GONE);
                    var_rflayout_.setVisibility(View.VISIBLE);

                    int param_value1 = (int) var_cardView.getContext().getResources().getDimension(R.dimen.card_margin_vertical_feed);
                    var_cardView.getContext().getResources().getDimension(R.dimen.card_no_margin_feed);
                    int param_value2 = (int) var_cardView.getContext().getResources().getDimension(R.dimen.card_margin_horizontal_feed);
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    params.setMargins(param_value2, param_value1, param_value2, param_value1);
                    var_cardView.setLayoutParams(params);


                    String tml_txt = CTLangManager.getInstance().translate("Send Product Feedback or Share Your Ideas With Admin");
                    var_review_text_.setText(tml_txt);
                    AppUtils.applyAppFont((TextView) (var_review_text_));
                    tml_txt = CTLangManager.getInstance().translate("YES");
                    var_review_yesBt_.setText(tml_txt);
                    AppUtils.applyAppFont((TextView) (var_review_yesBt_));
                    tml_txt = CTLangManager.getInstance().translate("NOT REALLY");
                    var_review_noBt_.setText(tml_txt);
                    AppUtils.applyAppFont((TextView) (var_review_noBt_));
                }
                else {
                    // Any other non-null model, including Boolean.TRUE, lands here and shows the
                    // opening question panel.
                    var_rqlayout_.setVisibility(View.VISIBLE);
                    var_rlayout_.setVisibility(View.GONE);
                    var_rflayout_.setVisibility(View.GONE);
                    int param_value1 = (int) var_cardView.getContext().getResources().getDimension(R.dimen.card_margin_vertical_feed);
                    var_cardView.getContext().getResources().getDimension(R.dimen.card_no_margin_feed);
                    int param_value2 = (int) var_cardView.getContext().getResources().getDimension(R.dimen.card_margin_horizontal_feed);
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    params.setMargins(param_value2, param_value1, param_value2, param_value1);
                    var_cardView.setLayoutParams(params);

                    String tml_txt = CTLangManager.getInstance().translate("Do you like MiraRen?");
                    var_questionLabel_.setText(tml_txt);
                    AppUtils.applyAppFont((TextView) (var_questionLabel_));
                    tml_txt = CTLangManager.getInstance().translate("YES");
                    var_yesBt_.setText(tml_txt);
                    AppUtils.applyAppFont((TextView) (var_yesBt_));
                    tml_txt = CTLangManager.getInstance().translate("NOT REALLY");
                    var_notreallyBt_.setText(tml_txt);
                    AppUtils.applyAppFont((TextView) (var_notreallyBt_));


                }
            }
        } catch (Exception e) {
            // Any exception during binding is logged and the card is collapsed as for a null
            // model, so a half-filled card does not stay visible.
            ActivityLogger.logErrorReport("VHRatingItem onBindVHRatingItem error :", e, true);
            var_cardView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            var_cardView.setVisibility(View.GONE);
        }
    }

}
