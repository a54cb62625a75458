/*
 * RecyclerView holder for a feed card with a housie party block and an optional personal promotion
 * block, both driven by one HousiePartyInfo. The two init methods look up views and register this
 * holder as their click listener. bindHousieItem stores the item, binds the promotion first, then
 * the party card, and last sets contentLayout margins from which blocks ended up visible. onClick
 * dispatches on view id to opening a link, sharing, or a payment page, and falls back to the feed
 * listener. Both init methods must run before binding, and contentLayout, which bind reads, is
 * assigned from outside this class.
 */
package app.feed2;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.UriCommandHandler;
import com.miraren.matrimony.TransactionStore;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import com.miraren.FeedActionListener;
import app.feed.ShareImageTask;
import app.network.ImageLoader;
import app.play.ui.HousiePartyInfo;

public final class HousieGameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Item stored by the last bindHousieItem call. onClick and the promotion methods read it, so a
     * click before the first bind throws inside their try blocks and is only logged.
     */
    public HousiePartyInfo item;
    public MaterialCardView housiePartyCard;
    public ImageView housiePartyLogo;
    public TextView housiePartyText;
    public MaterialButton openGameButton;
    /**
     * Feed callback used only for clicks whose view id matches none of the handled ids. It may be
     * null.
     */
    public FeedActionListener listener;
    public ImageView promotionImage;
    public RelativeLayout promotionLayout;
    public TextView promotionText;
    public MaterialButton shareButton;
    public MaterialButton payButton;
    public LinearLayout headerLayout;
    public TextView promotionHeaderText;
    public TextView promotionLinkText;
    public LinearLayout contentLayout;

    public HousieGameViewHolder(View view) {
        super(view);
    }

    /**
     * Converts dp to pixels with the device display metrics, truncating toward zero. For example,
     * 8 dp at density 2.0 gives 16 px, and 10 dp at density 1.5 gives 15 px.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, (this.itemView.getContext().getResources().getDisplayMetrics()));
    }

    /**
     * Registers this holder as click listener for the logo, the text and both buttons, so onClick
     * must tell them apart by view id. Button labels are translated once here, not on each bind.
     * This method has no try block, so a missing view id throws to the caller.
     */
    public final void initHousieViews(View view) {
        housiePartyCard = view.findViewById(R.id.layout_housie_party);

        housiePartyLogo = view.findViewById(R.id.img_logo_housie_party);
        housiePartyLogo.setClickable(true);
        housiePartyLogo.setOnClickListener(this);

        housiePartyText = view.findViewById(R.id.tv_housie_party);
        housiePartyText.setClickable(true);
        housiePartyText.setOnClickListener(this);

        shareButton = view.findViewById(R.id.btn_share_housie_party);
        shareButton.setClickable(true);
        shareButton.setOnClickListener(this);
        shareButton.setText(CTLangManager.getInstance().translate("SHARE"));
        AppUtils.applyAppFont(shareButton);

        openGameButton = view.findViewById(R.id.btn_open_game);
        openGameButton.setClickable(true);
        openGameButton.setOnClickListener(this);
        openGameButton.setText(CTLangManager.getInstance().translate("Open Game"));
        AppUtils.applyAppFont(openGameButton);
    }

    /**
     * Same pattern for the promotion block, which starts GONE until bindPromotionView finds text.
     * A lookup failure is logged and leaves the remaining fields null.
     */
    public final void initPromotionViews(View view) {
        try{
            promotionLayout = view.findViewById(R.id.layout_promotion);
            promotionLayout.setVisibility(View.GONE);
            promotionLayout.setOnClickListener(this);

            promotionImage = view.findViewById(R.id.img_promotion);
            promotionImage.setClickable(true);
            promotionImage.setOnClickListener(this);

            promotionText = view.findViewById(R.id.txt_promotion);

            payButton = view.findViewById(R.id.btn_pay_promotion);
            payButton.setOnClickListener(this);

            headerLayout = view.findViewById(R.id.layout_header);
            promotionHeaderText = view.findViewById(R.id.header_title);

            // link
            promotionLinkText = view.findViewById(R.id.tv_open_promotion);
            promotionLinkText.setClickable(true);
            promotionLinkText.setOnClickListener(this);
        }catch (Exception e){
            ActivityLogger.logErrorReport("VHGameHousieItem initPromotionView error :", e, true);
        }
    }

    /**
     * The promotion is bound first because the party card's top margin below depends on whether
     * the promotion layout ended up visible.
     */
    public final void bindHousieItem(HousiePartyInfo housiePartyInfo, int position){
        try
        {
            item = housiePartyInfo;
            bindPromotionView(position);

            // The party card is hidden when either its text or its url is null or empty. The logo
            // url is not required, because loadImageInto hides the logo when the url is empty.
            if(housiePartyInfo.HousiePartyText==null || housiePartyInfo.HousiePartyText.length()==0
                    || housiePartyInfo.HousiePartyUrl==null || housiePartyInfo.HousiePartyUrl.length()==0)
            {
                housiePartyCard.setVisibility(View.GONE);
            }
            else
            {
                housiePartyCard.setVisibility(View.VISIBLE);
                housiePartyText.setText(CTLangManager.getInstance().translate(housiePartyInfo.HousiePartyText));
                AppUtils.applyAppFont(housiePartyText);

                loadImageInto(this.itemView.getContext(), housiePartyLogo, position, housiePartyInfo.HousiePartyLogoUrl);

                LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                int topPaddingInPixels = (int) this.itemView.getContext().getResources().getDimension(R.dimen.card_margin_vertical_feed_double);
                int smallPadding = (int) this.itemView.getContext().getResources().getDimension(R.dimen.card_no_margin_feed);
                int horizontalPadding = (int) this.itemView.getContext().getResources().getDimension(R.dimen.card_margin_horizontal_feed);
                // When a promotion is shown above, the card's top margin uses the double vertical
                // feed dimension. Otherwise all four sides use the no-margin dimension.
                if(promotionLayout.getVisibility()==View.VISIBLE){
                    cardLayoutParams.setMargins(smallPadding, topPaddingInPixels, smallPadding, smallPadding);
                }
                else {
                    cardLayoutParams.setMargins(smallPadding, smallPadding, smallPadding, smallPadding);
                }
                housiePartyCard.setLayoutParams(cardLayoutParams);

                // The share button is hidden only when both the share text and the share image are
                // null or empty. Either one alone is enough to show it.
                if(housiePartyInfo.HousiePartyShareText==null || housiePartyInfo.HousiePartyShareText.length()==0){
                    if(housiePartyInfo.HousiePartyShareImage==null || housiePartyInfo.HousiePartyShareImage.length()==0){
                        shareButton.setVisibility(View.GONE);
                    }
                    else{
                        shareButton.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    shareButton.setVisibility(View.VISIBLE);
                }
            }

            // contentLayout gets the no-margin dimension on all sides when both blocks are hidden.
            // If either block is visible, it gets the vertical feed margin on top and bottom.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int verticalPadding = (int) this.itemView.getContext().getResources().getDimension(R.dimen.card_margin_vertical_feed);
            int smallestPadding = (int) this.itemView.getContext().getResources().getDimension(R.dimen.card_no_margin_feed);
            if (promotionLayout.getVisibility() != View.VISIBLE && housiePartyCard.getVisibility()!=View.VISIBLE) {
                layoutParams.setMargins(smallestPadding, smallestPadding, smallestPadding, smallestPadding);
            }
            else {
                layoutParams.setMargins(smallestPadding, verticalPadding, smallestPadding, verticalPadding);
            }
            contentLayout.setLayoutParams(layoutParams);
        }
        catch (Exception e)
        {
            ActivityLogger.logErrorReport("VHGameHousieItem onBindBHGameHousieItem error :", e, true);
        }
    }

    /**
     * Opens url either through openChromeTab or in the in-app web view. A null or empty url does
     * nothing, and any exception is logged.
     */
    public final void openGameLink(String url, String title)
    {
        try
        {
            if (url == null || url.length()==0) return;

            // Links whose host does not match the app domain go to openChromeTab and skip the
            // login check and command handling below.
            boolean isCTHostedLink = AppUtils.isHostMatchingDomain(url, "app.example");

            if(!isCTHostedLink){
                CTNavigation.openChromeTab(this.itemView.getContext(),url);
                return;
            }

            // Only in-domain links without ".html" in them require login. For example, a
            // .../page.html link opens without the check, and a false result from
            // checkLoginForActivity ends the call.
            if(!url.contains(".html")){
                if(!AppUtils.checkLoginForActivity(this.itemView.getContext(),null)) return;
            }

            String nativeURL = url;
            // If handleCommand reports that it handled the url, nothing else is opened. For a
            // "privateurl" command, the handler's url replaces the original one used for the web
            // view.
            UriCommandHandler commandHandler = new UriCommandHandler(this.itemView.getContext(),url);
            if(commandHandler.handleCommand()) return;
            if(commandHandler.command.equalsIgnoreCase("privateurl")){
                nativeURL = commandHandler.url;
            }
            Map<String,String> paramMap = AppUtils.parseQueryParams(Uri.parse(nativeURL));
            // openWebView takes a HashMap, so any other Map implementation is copied into one
            // before the cast.
            if (!(paramMap instanceof HashMap))
                paramMap = new HashMap<>(paramMap);

            // The query string is removed from the url and passed separately as the parsed
            // parameter map.
            CTNavigation.openWebView(this.itemView.getContext(), title, AppUtils.stripQuery(nativeURL), (HashMap<String, String>) paramMap, false, "housie_game_click", 0L, false);
        }
        catch (Exception e)
        {
            ActivityLogger.logErrorReport("VHGameHousieItem openGameLinkPage error:", e, true);
        }
    }

    /**
     * Builds a transaction from the promotion product, saves it through TransactionStore, and then
     * opens the payment screen with the transaction's membershipOptions. If any argument is null,
     * the method returns before anything is saved.
     */
    public final void openPaymentPage(String productId, String amount, String description, boolean isMatPay){
        if(productId==null || description==null || amount==null) return;

        try
        {
            GetJSONResponseHelper.MatrimonyMembershipOption payOption = (new GetJSONResponseHelper()).new MatrimonyMembershipOption();
            payOption.ProductID = productId;
            payOption.Description = description;
            payOption.Amount = amount;

            String caller = "GenericPay";
            TransactionStore transaction = new TransactionStore();
            // For MatPay the product option is not added and the reference becomes "MatPay". The
            // caller string passed to openPayment is "GenericPay" in both cases.
            if(!isMatPay) transaction.membershipOptions.add(payOption);

            transaction.paid = true;
            transaction.transactionRef = isMatPay ? "MatPay" : caller;
            TransactionStore.saveTransaction(transaction);

            CTNavigation.openPayment(this.itemView.getContext(),"",0L, transaction.membershipOptions, caller, "feed_promotion_make_payment");

        } catch (Exception e){
            ActivityLogger.logErrorReport("VHGameHousieItem openPaymentPage error:", e, true);
        }
    }

    /**
     * Hides the target view when the url is null or empty. Otherwise it loads the url through
     * ImageLoader at immediate priority and hands the holder, position, context, loader and view
     * to ThumbnailLoadCallback.
     */
    public final void loadImageInto(Context context, ImageView imageView, int position, String url) {
        try {
            if(url==null || url.length()==0) {
                imageView.setVisibility(View.GONE);
                return;
            }
            ImageLoader loader = new ImageLoader(context);
            loader.loadingImage = 0;
            loader.priority = Request.Priority.IMMEDIATE;
            loader.load(url, new ThumbnailLoadCallback(this, position, context, loader, imageView));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHGameHousieItem setImageToImageView error :", e, true);
        }
    }

    /**
     * Switches the promotion block between two arrangements depending on whether the item has a
     * header. Without a header it is a compact row: a 50 dp image to the left of the text, with no
     * header, pay button or link. With a header it is a card: a 240 dp image centred below the
     * header, text below the image, and an optional pay button and link.
     */
    public final void updatePromotionLayout(int position){
        try{
            // Header and link are made visible up front. The compact branch hides both again, and
            // the header branch may hide the link.
            headerLayout.setVisibility(View.VISIBLE);
            promotionLinkText.setVisibility(View.VISIBLE);

            int pad8dp = dpToPx(8);
            boolean containsHeader = item.PersonalPromotionHeader != null &&item.PersonalPromotionHeader.length() >0;
            if(!containsHeader) {
                // In the compact form the whole layout is clickable and routes to the promotion
                // link in onClick. In the header form, only the image, the link text and the pay
                // button respond.
                promotionLayout.setClickable(true);

                payButton.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                promotionLinkText.setVisibility(View.GONE);

                int promotionImageSize = dpToPx(50);
                // The size is written to the current params and then carried in new RelativeLayout
                // params along with the alignment rule. For example, at density 2.0 the compact
                // image is 100 px square.
                promotionImage.getLayoutParams().width = promotionImageSize;
                promotionImage.getLayoutParams().height = promotionImageSize;
                promotionLayout.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));

                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(promotionImageSize, promotionImageSize);
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                promotionImage.setLayoutParams(imageParams);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.img_promotion);
                params.setMargins(pad8dp,0,pad8dp,0);
                promotionText.setLayoutParams(params);

                loadImageInto(this.itemView.getContext(), promotionImage, position, item.PersonalPromotionImage);
                promotionText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

            }
            else{

                promotionLayout.setClickable(false);

                // The pay button shows only when product id, description and amount are all
                // non-empty. openPaymentPage itself requires all three to be non-null.
                boolean showPayButton = item.PersonalPromotionProductID != null && item.PersonalPromotionProductID.length() > 0
                        && item.PersonalPromotionProductDescription != null && item.PersonalPromotionProductDescription.length() > 0
                        && item.PersonalPromotionProductAmount != null && item.PersonalPromotionProductAmount.length() > 0;

                if(showPayButton){
                    payButton.setVisibility(View.VISIBLE);
                }       else payButton.setVisibility(View.GONE);

                int promotionImageSize = dpToPx(240);
                promotionImage.getLayoutParams().width = promotionImageSize;
                promotionImage.getLayoutParams().height = promotionImageSize;
                promotionLayout.setPadding(0, dpToPx(10), 0, dpToPx(10));

                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(promotionImageSize, promotionImageSize);
                imageParams.addRule(RelativeLayout.BELOW,R.id.layout_header);
                imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                promotionImage.setLayoutParams(imageParams);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, R.id.img_promotion);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.setMargins(pad8dp,pad8dp,pad8dp,pad8dp);
                promotionText.setLayoutParams(params);

                loadImageInto(this.itemView.getContext(), promotionImage, position, item.PersonalPromotionImageLarge);
                promotionText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                // The link text size is a pixel dimension divided by scaledDensity and then set as
                // sp. For example, 32 px at scaledDensity 2.0 is set as 16 sp, which renders back
                // at 32 px. MatPay uses the medium size and primary-variant colour; otherwise the
                // small size and primary-light colour are used.
                if(item.PersonalPromotionIsMatPayButton){
                    promotionLinkText.setTextColor(androidx.core.content.ContextCompat.getColor(promotionLinkText.getContext(), R.color.colorPrimaryVariant));
                    float pixels_medium = promotionLinkText.getContext().getResources().getDimension(R.dimen.text_size_medium);
                    float scaledPixels_medium = pixels_medium / promotionLinkText.getContext().getResources().getDisplayMetrics().scaledDensity;
                    promotionLinkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaledPixels_medium);
                }
                else {
                    promotionLinkText.setTextColor(androidx.core.content.ContextCompat.getColor(promotionLinkText.getContext(), R.color.colorPrimaryLight));
                    float pixels_small = promotionLinkText.getContext().getResources().getDimension(R.dimen.text_size_small);
                    float scaledPixels_small = pixels_small / promotionLinkText.getContext().getResources().getDisplayMetrics().scaledDensity;
                    promotionLinkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaledPixels_small);
                }

                // Even with a header, the link stays hidden when the item has no promotion link.
                if(item.PersonalPromotionLink == null || item.PersonalPromotionLink.length()==0){
                    promotionLinkText.setVisibility(View.GONE);
                }
                else {
                    promotionLinkText.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            ActivityLogger.logErrorReport("VHGameHousieItem updatePromotionLayout error :", e, true);
        }
    }

    /**
     * Routes clicks by view id in a fixed order, and each matched branch returns. Only an id that
     * matches nothing reaches the listener's onViewLongClick with the current position.
     */
    @Override
    public final void onClick(View view) {
        try
        {
            int position = this.getBindingAdapterPosition();
            // A result of NO_POSITION ends the click without action.
            if (position == RecyclerView.NO_POSITION)
                return;

            // The logo, the party text and the open button all open HousiePartyUrl with an empty
            // title.
            boolean openPage = view.getId() == R.id.img_logo_housie_party
                    || view.getId() == R.id.tv_housie_party
                    || view.getId() == R.id.btn_open_game;

            if(openPage){
                openGameLink(item.HousiePartyUrl,"");
                return;
            }

            boolean shareClick = view.getId() == R.id.btn_share_housie_party;
            if (shareClick) {
                ShareImageTask task = new ShareImageTask();
                // The context is held through a WeakReference, so the task does not keep it
                // reachable.
                task.contextRef = new WeakReference<>(view.getContext());
                task.imageUrl = item.HousiePartyShareImage;
                task.message = "com.whatsapp";
                task.title = item.HousiePartyShareText;
                task.execute();
                return;
            }

            boolean promoLink = view.getId() == R.id.layout_promotion
                    || view.getId() == R.id.img_promotion
                    || view.getId() == R.id.tv_open_promotion;

            if(promoLink){
                // The title is the promotion header when it is non-empty, otherwise the promotion
                // text. For example, a null header with text "Win" gives the title "Win".
                openGameLink(
                        item.PersonalPromotionLink,
                        item.PersonalPromotionHeader != null && item.PersonalPromotionHeader.length() >0 ? item.PersonalPromotionHeader : item.PersonalPromotionText
                );
                return;
            }

            if (view.getId() == R.id.btn_pay_promotion) {
                openPaymentPage(
                        item.PersonalPromotionProductID,
                        item.PersonalPromotionProductAmount,
                        item.PersonalPromotionProductDescription,
                        item.PersonalPromotionIsMatPayButton
                );
                return;
            }

            // With a null listener, clicks that match no handled id do nothing.
            if (listener != null) {
                listener.onViewLongClick(view, position);
            }
        }
        catch (Exception e)
        {
            ActivityLogger.logErrorReport("VHGameHousieItem onClick error :", e, true);
        }
    }

    /**
     * A null or empty promotion text hides the promotion layout and skips the rest of promotion
     * binding. Otherwise the texts are filled and updatePromotionLayout arranges the views.
     */
    public final void bindPromotionView(int position) {
        try{
            if(item.PersonalPromotionText==null||item.PersonalPromotionText.length()==0) {
                promotionLayout.setVisibility(View.GONE);
                return;
            }

            promotionLayout.setVisibility(View.VISIBLE);
            promotionText.setText(item.PersonalPromotionText);
            AppUtils.applyAppFont(promotionText);

            payButton.setText(item.PersonalPromotionPaymentText);
            AppUtils.applyAppFont(payButton);

            // The header text is set even when it is null or empty, and updatePromotionLayout then
            // hides the header layout.
            promotionHeaderText.setText(item.PersonalPromotionHeader);
            AppUtils.applyAppFont(promotionHeaderText);

            promotionLinkText.setText(CTLangManager.getInstance().translateCode(1218, "Click Here For More Details"));
            AppUtils.applyAppFont(promotionLinkText);

            updatePromotionLayout(position);
        }catch (Exception e){
            ActivityLogger.logErrorReport("VHGameHousieItem bindPromotionView error :", e, true);
        }
    }

}
