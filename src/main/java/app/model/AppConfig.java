/*
 * Holds the app's configuration as public fields; AppDatabase.getConfigDetails returns one and
 * ConfigManager keeps it as its current config. ConfigManager reads Index to decide whether a
 * config is loaded and copies it into the IndexPath preference. It also overwrites
 * scrollBannerGrouping from stored settings after the object is built.
 */
package app.model;

/**
 * Strings default to "", except AppVersion and UpdateReminderDays, which default to "0" as text, and
 * V1ApiUrl, which names the common API that serves sign-in before any community is joined.
 * ScheduleInterval is left null.
 */
public class AppConfig {
    public String ApiUrl;
    public String V1ApiUrl;
    /**
     * ConfigManager.getInstance treats an empty Index as no usable config and builds a new manager
     * on every call until it is non-empty, so the "" default here means not loaded.
     */
    public String Index;
    public String Surname;
    public String AppPath;
    public String AppVersion;
    public int messageLimitForDeletion;
    public int thumbnailLimitForDeletion;
    public String VPSite;
    public String MessagePOSTUrl;
    public int IsVastipatrakMenu;
    public int IsProfileMenu;
    public int IsGroupMenu;
    public int IsSettingMenu;
    public int IsMessagePostMenu;
    public int IsForceUpdate;
    public String UpdateReminderDays;
    public String ContactNumber;
    public int CommunityID;
    public int SplashInterval;
    public int SplashGap;
    public String DefaultLanguage;
    /**
     * ConfigManager does not read this field; it keeps its own int scheduleInterval, loaded from
     * stored settings with a default of 480.
     */
    public String ScheduleInterval;

    public boolean isCallSupportVisible;
    public boolean isAskContactPermission;
    public boolean isAllowChangeCommunity;
    public boolean isShowMessagePrivacyOption;
    public boolean isShowPhotoUpdateNote;
    public String waJoinMessage;
    public String waJoinMessageNative;
    public String waGroupLink;
    public boolean isPremiumFamilyMember;
    public boolean isContactPermissionCancellable;
    /**
     * Filled by the ConfigManager constructor from the ScrollBannerGrouping setting, and by
     * getScrollBannerGrouping when it is still empty.
     */
    public String scrollBannerGrouping;

    public AppConfig() {
        ApiUrl = "";
        V1ApiUrl = "https://www.api-host.example/CTM/NewAPI.aspx";
        Index = "";
        Surname = "";
        AppPath = "";
        AppVersion = "0";
        messageLimitForDeletion = 0;
        thumbnailLimitForDeletion = 0;
        VPSite = "";
        MessagePOSTUrl = "";
        IsVastipatrakMenu = 0;
        IsProfileMenu = 0;
        IsGroupMenu = 0;
        IsSettingMenu = 0;
        IsMessagePostMenu = 0;
        IsForceUpdate = 0;
        UpdateReminderDays = "0";
        ContactNumber = "";
        CommunityID =0;
        SplashInterval = 5;
        SplashGap = 0;
        DefaultLanguage = "";

        isCallSupportVisible = false;
        isAskContactPermission = false;
        isAllowChangeCommunity = false;
        isShowMessagePrivacyOption = false;
        isShowPhotoUpdateNote = false;
        waJoinMessage = "";
        waJoinMessageNative = "";
        waGroupLink = "";
        isPremiumFamilyMember = false;
        // The only boolean here that defaults to true; every other flag starts false.
        isContactPermissionCancellable = true;
        scrollBannerGrouping = "";
    }
}
