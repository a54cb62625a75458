/*
 * Plain holder for housie party, promotion and top banner data, stored as JSON by HousiePrefs.
 * Strings default to empty and the list to empty, so a saved JSON object without a field keeps
 * that default.
 */
package app.play.ui;

import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

/**
 * HousiePartyInfo.java
 * POJO to hold housie party metadata.
 */
public class HousiePartyInfo {

    public String HousiePartyText="";
    public String HousiePartyUrl="";
    public String HousiePartyLogoUrl="";
    public String HousiePartyShareText="";
    public String HousiePartyShareImage="";

    //PersonalPromotion
    public String PersonalPromotionText="";
    public String PersonalPromotionLink="";
    public String PersonalPromotionImage="";
    public String PersonalPromotionImageLarge="";
    public String PersonalPromotionPaymentText="";
    public String PersonalPromotionProductID="";
    public String PersonalPromotionProductDescription="";
    public String PersonalPromotionProductAmount="";
    public String PersonalPromotionHeader="";

    /**
     * Deserialized JSON can still set this to null, which is why HousiePrefs checks it before use.
     */
    public ArrayList<GetJSONResponseHelper.TopBannerItem>TopBanners=new ArrayList<>();
    public boolean PersonalPromotionIsMatPayButton=false;
}
