package app.model;

/**
 * One row of the CTAdvtIntegration table: where and how often an ad type (AdType) is shown and
 * its ad unit ids.
 */
public final class AdSlotConfig {
    public long id;
    public String adType = "";
    public String adSlots = "";
    public int gapItems;
    public String admobAdUnitId = "";
    public String facebookAdUnitId = "";
    public int showAd;
    public int adsInterval;
    public String admobNativeAdvancedIdLarge = "";
    public String fbNativeIdInbox = "";
    public String fbNativeIdMessage = "";
    public long lastAdDisplay;
}
