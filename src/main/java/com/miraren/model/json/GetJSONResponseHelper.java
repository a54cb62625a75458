/*
 * Defines field-only classes that mirror JSON objects, most of them replies that share a Status,
 * Message and Navigation trio and then add their own payload of strings, numbers, flags and nested
 * lists. Gson's @SerializedName ties a few fields to JSON keys that differ from the field name,
 * and every other field is matched by its own name, case included. All the nested classes are
 * non-static inner classes, so building one with new needs an enclosing GetJSONResponseHelper
 * instance. The logic lives in a few null-guarding getters and in XFeedPersonalTargeting, which
 * picks a representative entry from its XFeeds and merges the entries on the same path into a
 * MergedXFeed, falling back to the ProfileRepository profile id when no source id is present.
 */
package com.miraren.model.json;

import com.miraren.NameValuePair;
import com.miraren.sync.KeyValuePair;

import com.google.gson.annotations.SerializedName;

import app.model.ProfileRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields or methods of its own; each nested type is reached as
 * GetJSONResponseHelper.Name.
 */
public class GetJSONResponseHelper {

    /**
     * Like most replies here, it starts with Status 0 and an empty Message and Navigation, and
     * ContactProfileID also starts at 0, so a fresh instance carries no ID until one is set.
     */
    public class GetContactProfileIDFromRVCTokenResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public long ContactProfileID = 0;
    }

    /**
     * Carries two separate text fields, Message and MessageText. Nothing in the class relates
     * them, so each is read under its own key.
     */
    public class GetRVCTokenResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public String RVCToken = "";
        public String MessageText = "";
    }

    /**
     * Both annotations name keys equal to their fields, so they change nothing now. They keep the
     * JSON keys "Name" and "NativeName" fixed if a field is renamed.
     */
    public class ScrollBannerCategory {
        @SerializedName("Name")
        public String Name = "";

        @SerializedName("NativeName")
        public String NativeName = "";
    }

    /**
     * The annotation maps JSON key "GroupName" onto field Name, so a JSON key spelled "Name" would
     * leave this field untouched. Renaming the Java field is harmless, but changing the annotation
     * string is not.
     */
    public class ScrollBannerGroup {
        @SerializedName("GroupName")
        public String Name = "";

        @SerializedName("GroupNameNative")
        public String GroupNameNative = "";

        /**
         * Has no annotation, so its JSON key is exactly "Categories".
         */
        public List<ScrollBannerCategory> Categories = new ArrayList<>();
    }

    /**
     * Top of a three-level tree: a grouping holds groups, each group holds categories, and each
     * category holds an English and a native name.
     */
    public class ScrollBannerGrouping {
        public List<ScrollBannerGroup> Groups = new ArrayList<>();
    }

    public class GetIsPremiumFamilyResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public boolean IsPremium = false;
        public String Gender = "";
        public String PremiumToken = "";
    }

    /**
     * Keeps ProfileIDs and PinCodes as lists of longs, while TopBannerItem has a ProfileIDs field
     * that is a single String, so moving data between the two shapes needs conversion. StartDate,
     * StopDate and LastModified stay as text, and nothing here parses them.
     */
    public class BusinessBannerBasicInfo {
        public int ID = 0;
        public List<Long> ProfileIDs = new ArrayList<>();
        public List<String> Tags = new ArrayList<>();
        public List<String> Villages = new ArrayList<>();
        public List<Long> PinCodes = new ArrayList<>();
        public String Title = "";
        public String StartDate = "";
        public String StopDate = "";
        public String ScrollBannerType = "";
        public String LastModified = "";
        public String GroupName = "";
        public String GroupHeadingENG = "";
        public String GroupHeadingGUJ = "";
        public String PositionInGroup = "";
    }

    /**
     * Carries banners in two shapes, DetailsList and BasicList, plus three loose lists of IDs,
     * LastModified strings and ScrollBannerType strings. The class enforces no link between their
     * lengths or their orders, so any code that pairs them by index relies on the reply alone.
     */
    public class GetBusinessBannersResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public List<TopBannerItem> DetailsList = new ArrayList<>();
        public List<BusinessBannerBasicInfo> BasicList = new ArrayList<>();
        public List<Integer> IDsList = new ArrayList<>();
        public List<String> LastModifiedList = new ArrayList<>();
        public List<String> ScrollBannerTypeList = new ArrayList<>();
    }

    public class PromotionsUpdateTimeResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public String PromotionsUpdateTime = "";
        /**
         * Maps string keys to time strings beside the single PromotionsUpdateTime. The values are
         * not parsed, so comparing two times means comparing or parsing the text elsewhere.
         */
        public Map<String, String> OtherBannersUpdateTime = new HashMap<>();
    }

    public class GetXMatMainCasteSuggestionResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public String HeadingText = "";
        public String DetailText = "";
        public String JoinButtonText = "";
        public String ViewButtonText = "";
        /**
         * Each item is a NamePhotoID, whose fields start null rather than empty.
         */
        public ArrayList<NamePhotoID> PotentialProfiles = new ArrayList<>();
    }

    /**
     * Declares no initial values, so FullName and ImageUrl start null and ProfileID starts at 0.
     * Most string fields in this file start as "" instead.
     */
    public class NamePhotoID {
        public String FullName;
        public String ImageUrl;
        public long ProfileID;
    }

    /**
     * Holds profile IDs plus two candidate lists whose element types, PreviewCandidateView and
     * ShortlistCandidate, both implement Candidate, so either list can be read through the same
     * getters. The class does not tie PIDs to either list.
     */
    public class GetMainCasteCandidatesResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public boolean IsPremium = false;
        public ArrayList<Long> PIDs = new ArrayList<>();
        public ArrayList<PreviewCandidateView> PreviewList = new ArrayList<>();
        public ArrayList<ShortlistCandidate> DetailList = new ArrayList<>();
    }

    /**
     * Every getter returns String, age and height included, so those values are display text here
     * and nothing in this file converts them to numbers.
     */
    public interface Candidate{
        public String getImageUrl480();
        public String getImageUrl50();
        public String getName();
        public String getAge();
        public String getHeight();
        public String getMaritalStatus();
        public String getEducation();
        public String getOccupation();
    }

    /**
     * Implements Candidate over plain fields declared after the methods, which Java allows. Each
     * getter returns its field as is, with no null replacement.
     */
    public class PreviewCandidateView implements Candidate{
        public String getImageUrl480() {
            return ImageUrl480;
        }

        public String getImageUrl50() {
            return ImageUrl50;
        }

        /**
         * Always returns "" because the preview shape has no name field, so code reading names
         * through Candidate gets a blank for every preview item.
         */
        public String getName() {
            return "";
        }

        public String getAge() {
            return Age;
        }

        public String getHeight() {
            return Height;
        }

        public String getMaritalStatus() {
            return MaritalStatus;
        }

        public String getEducation() {
            return Education;
        }

        public String getOccupation() {
            return Occupation;
        }

        public String Age = "";
        public String Height = "";
        public String MaritalStatus = "";
        public String Education = "";
        public String Occupation = "";
        public String ImageUrl480 = "";
        public String ImageUrl50 = "";
    }

    /**
     * Starts at Status 1 and Message "Success" and has no Navigation field, so a freshly built
     * instance already reads as a success reply.
     */
    public class RecordCampaignResponse {
        public int Status = 1;
        public String Message = "Success";
    }

    /**
     * Starts as a success reply with Navigation "KeepSame". Unlike most replies here, Status
     * defaults to 1 rather than 0.
     */
    public class GenericSuccessResponse {
        public int Status = 1;
        public String Message = "Success";
        public String Navigation = "KeepSame";
    }

    /**
     * MobileNos and EmailIDs are independent lists with no pairing by index, and IsBlocking starts
     * false.
     */
    public class GetCTContactResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public String PromptMessage = "";
        public String ContactName = "";
        public boolean IsBlocking = false;
        public ArrayList<String> MobileNos = new ArrayList<>();
        public ArrayList<String> EmailIDs = new ArrayList<>();
    }

    public class GetRollNoResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public int RollNo = 0;
    }

    public class UpdateUserShareResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }

    /**
     * Each ContactList item pairs one Name with several CellNos, so one contact can carry many
     * numbers.
     */
    public class GetShareSMSDetailsResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public String TopMessage = "";
        public String SMSMessage = "";
        public ArrayList<ContactItem> ContactList = new ArrayList<>();
    }

    public class ContactItem {
        public String Name = "";
        public ArrayList<String> CellNos = new ArrayList<>();
    }

    public class GiveFeedbackResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }

    /**
     * Country starts as "India" while every other text field starts empty. ID and Pincode are
     * longs starting at 0.
     */
    public class Location {
        public long ID = 0;
        public String Name = "";
        public long Pincode = 0;
        public String State = "";
        public String District = "";
        public String Taluka = "";
        public String Place = "";
        public String Country = "India";
    }

    /**
     * Message is package-private here while Status and Navigation are public, so code outside
     * com.miraren.model.json cannot read it. The same mixed access appears in several other
     * responses in this file.
     */
    public class GetLocationLookUpResponse {
        public int Status = 0;
        String Message = "";
        public String Navigation = "";
        /**
         * Unlike GetLocationResponse, which returns full Location objects, this reply lists
         * locations as plain strings.
         */
        public ArrayList<String> Locations = new ArrayList<>();
    }

    public class GetLocationByIDResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        /**
         * The field name is lower case, so under Gson's default naming the JSON key must be
         * exactly "location". The initializer supplies a Location whose Country is "India".
         */
        public Location location = new Location();
    }

    public class GetLocationResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<Location> Locations = new ArrayList<>();
    }

    public class GetCommonConfigResponse {
        public String ResourceUrlPrefix = "";
        public String InductionUrl = "";
        public int Status = 0;
        String Message = "";
        public String Navigation = "";
        public boolean IsShowClassification = false;
    }

    public class GetContentMessageUrlResponse {
        public String Url = "";
        public int Status = 0;
        String Message = "";
        public String Navigation = "";
    }

    /**
     * IsSendToWhatsApp and WhatsAppNo travel together, but the class does not require WhatsAppNo
     * to be set when the flag is true.
     */
    public class GetInvitationCodeResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public String ShareMessage = "";
        public boolean IsSendToWhatsApp = false;
        public String WhatsAppNo = "";
    }

    public class AddMatrimonySuggestionResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }

    public class GetUserLocalPreferenceResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public String FilePath = "";
    }

    public class SaveUserLocalPreferenceResponse {
        public int Status = 0;
        String Message = "";
        public String Navigation = "";
    }

    public class SaveAllContactsResponse {
        public int Status = 0;
        String Message = "";
        public String Navigation = "";
    }

    public class SetRegToVerifyResponse {
        public int Status = 0;
        String Message = "";
        public String Navigation = "";
    }

    public class GetRegToVerifyResponse {
        public int Status = 0;
        String Message = "";
        public String Navigation = "";
        public String CellCsv = "";
    }

    /**
     * Has a constructor taking both values, so it can be built in code. The constructor stores the
     * caller's list itself, not a copy, so later changes to that list show through this item.
     */
    public class AllContactResponseListItem {
        public AllContactResponseListItem(String name, ArrayList<String> numbers ) {
            this.Name = name;
            this.Numbers = numbers;
        }
        String Name;
        ArrayList<String> Numbers;
    }

    /**
     * Follows the same pattern: the constructor keeps the given KeyValuePair list by reference.
     * All three fields are package-private, so they are readable only inside
     * com.miraren.model.json.
     */
    public class RegToVerifyResponseListItem {
        public RegToVerifyResponseListItem(String contactName, String partialNumber, ArrayList<KeyValuePair> contactItem) {
            this.ContactName = contactName;
            this.PartialNumber = partialNumber;
            this.ContactItem = contactItem;
        }
        String ContactName;
        String PartialNumber;
        ArrayList<KeyValuePair> ContactItem;
    }

    /**
     * The field L1 and the class L1 share a name. The field is a list of L1 objects, each holding
     * a Name and an L2 list of strings, which gives a two-level name tree.
     */
    public class ClassificationFormResponse {
        public ArrayList<L1> L1 = new ArrayList<>();
    }
    public class L1 {
        public String Name = "";
        public ArrayList<String> L2 = new ArrayList<>();
    }

    /**
     * The annotation reads key "FeedStreamList" into a field named videosLists whose items are
     * NativeStreamEntry objects, not FeedVideosList objects.
     */
    public class FeedStreams {
        @SerializedName("FeedStreamList")
        public ArrayList<NativeStreamEntry> videosLists = new ArrayList<>();
    }

    /**
     * Reads key "FeedVideosList" into videosLists. The field shares its name with
     * FeedStreams.videosLists but holds FeedVideosList items.
     */
    public class FeedVideosListResponse {
        @SerializedName("FeedVideosList")
        public ArrayList<FeedVideosList> videosLists = new ArrayList<>();
    }

    /**
     * Every field is annotated because the JSON keys start with a capital letter while the fields
     * are lower camel case. Removing one annotation would leave that field unfilled.
     */
    public class NativeStreamEntry {
        @SerializedName("ID")
        public int id = 0;

        @SerializedName("StreamVideo")
        public String streamVideo = "";

        @SerializedName("StreamVideoID")
        public String streamVideoID = "";

        @SerializedName("StreamVideoLibraryID")
        public int streamVideoLibraryID = 0;

        @SerializedName("StreamThumb")
        public String streamThumb = "";


        @SerializedName("StreamAutoplay")
        public boolean streamAutoplay = false;

        /**
         * 4f / 5f evaluates to 0.8f, the same starting value as TopBannerItem.StreamAspectRatio,
         * so both banner shapes begin with one ratio.
         */
        @SerializedName("StreamAspectRatio")
        public float streamAspectRatio = 4f / 5f;

        @SerializedName("StreamDefaultSoundOn")
        public boolean streamDefaultSoundOn = false;

        @SerializedName("StreamAutoplayRepeat")
        public boolean streamAutoplayRepeat = false;

        @SerializedName("BannerTitle")
        public String bannerTitle = "";

        @SerializedName("BannerNativeTitle")
        public String bannerNativeTitle = "";

        @SerializedName("StreamDownLoadLink")
        public String streamDownLoadLink = "";

        @SerializedName("StreamShareLink")
        public String streamShareLink = "";

        @SerializedName("StreamWebP")
        public String streamWebP = "";
    }

    public class FeedVideosList {
        public String ImageUrl  = "";
        public String Title     = "";
        public String Url       = "";
        public boolean IsYouTube = false;
    }
    /**
     * Reads key "FeedPhotosList" into photosLists. Each item pairs a low and a high resolution URL
     * with a title.
     */
    public class FeedPhotosListResponse {
        @SerializedName("FeedPhotosList")
        public ArrayList<FeedPhotosList> photosLists = new ArrayList<>();
    }
    public class FeedPhotosList {
        public String LowResUrl  = "";
        public String HiResUrl   = "";
        public String Title      = "";
    }
    public class Country {
        public String Name = "";
        public String ISD = "";
        public String ISO = "";
        public String Flag = "";
    }
    /**
     * Has the same shape as GetSelectionCountsResponse, including the SelectionCountRecords field
     * name, so both replies read one record type under one key.
     */
    public class GetSuggestionCountsResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<SelectionCountRecord> SelectionCountRecords = new ArrayList<>();
    }
    public class GetSelectionCountsResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<SelectionCountRecord> SelectionCountRecords = new ArrayList<>();
    }
    /**
     * Count is an int starting at 0 and sits beside a photo URL and a description for each
     * profile.
     */
    public class SelectionCountRecord {
        public String PhotoUrl = "";
        public String Description = "";
        public long ProfileID = 0;
        public int Count = 0;
    }
    /**
     * Shares SelectorRecord with GetPremiumProfileViewsResponse, which keeps its records under
     * Viewers instead of SelectorRecords.
     */
    public class GetSelectorsResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<SelectorRecord> SelectorRecords = new ArrayList<>();
        public String BecomePremiumDescription = "";
    }
    public class GetPremiumProfileViewsResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<SelectorRecord> Viewers = new ArrayList<>();
    }
    public class SelectorRecord {
        /**
         * Has no initializer, so it starts false by Java's default for boolean fields.
         */
        public boolean IsCandidate ;
        public String Age = "";
        public String Name = "";
        public String Village = "";
        public String Area = "";
        public String Education = "";
        public String Occupation = "";
        public String Height = "";
        public String MaritalStatus = "";
        public String ImageUrl = "";
        public boolean IsPremium = false;
        public String WhenShortlisted = "";
        public boolean IsShortlistedByMe = false;
        public long ProfileID = 0;
        public ArrayList<SelectorFamilyMember> SelectorFamilyMembers = new ArrayList<>();
        public List<Suggestor> Suggestors = new ArrayList<>();
        public ArrayList<String> SelectBackUrls = new ArrayList<>();
        public String BothMatchDescription = "";
        /**
         * Is package-private and starts at "M", so code outside the package reads it through
         * getGender. That getter also maps a null, such as one set from an explicit JSON null,
         * back to "M", while "F" passes through unchanged.
         */
        String Gender = "M";
        public String getGender() {
            return Gender == null ? "M" : Gender;
        }
        /**
         * The getter returns a new empty list when the field is null, so items added to that
         * returned list are not kept on the record. When the field is set, the same list object is
         * returned and changes stick.
         */
        ArrayList<String> ViewDates = new ArrayList<>();
        public ArrayList<String> getViewDates() {
            return ViewDates == null ? new ArrayList<>() : ViewDates;
        }
        public String SamajName = "";
    }
    /**
     * Pairs a BasicFeedProfile in field SP with a WhenSuggested string. SP starts as a fresh
     * BasicFeedProfile rather than null.
     */
    public class Suggestor {
        public BasicFeedProfile SP = new BasicFeedProfile();
        public String WhenSuggested = "";
    }
    public class SelectorFamilyMember {
        public long ProfileID = 0;
        public String FirstName = "";
        public String Relation = "";
        public String PhotoUrl = "";
        public String CellNumber = "";
        /**
         * Uses the same null guard as SelectorRecord: a null field yields a fresh empty list on
         * each call, and additions to it are not kept.
         */
        ArrayList<String> ViewDates = new ArrayList<>();
        public ArrayList<String> getViewDates() {
            return ViewDates == null ? new ArrayList<>() : ViewDates;
        }
    }

    public class GetShortlistResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<ShortlistCandidate> ShortlistCandidates = new ArrayList<>();
    }

    /**
     * Candidates and CandidateProfileIDs are separate lists, and the class does not keep them in
     * step.
     */
    public class GetNewAgeWiseListResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<ShortlistCandidate> Candidates = new ArrayList<>();
        public ArrayList<Long> CandidateProfileIDs = new ArrayList<>();
        public String EditMessage = "";
        public String EditAction = "";
        public long ProfileID = 0;
        public String ImageUrl = "";
    }
    /**
     * The Candidate getters return fields as they stand, with no null replacement, unlike
     * getSubCaste and getGotra below.
     */
    public class ShortlistCandidate implements  Candidate{
        public long ProfileID = 0;
        public String Age = "";
        public String Name = "";
        public String Village = "";
        public String Area = "";
        public String Education = "";
        public String Occupation = "";
        public String Height = "";
        public String MaritalStatus = "";
        public String ImageUrl = "";
        public boolean IsPremium = false;
        public String WhenShortlisted = "";
        public boolean IsShortlistedByMe = false;
        boolean IsSuggestMatch = false;
        public String Gender = "M";
        String SubCaste = "";
        /**
         * Returns "" for a null SubCaste, so callers can call string methods on the result without
         * a null check. getGotra does the same for Gotra.
         */
        public String getSubCaste() {
            return SubCaste == null ? "" : SubCaste;
        }
        String Gotra = "";
        public String getGotra() {
            return Gotra == null ? "" : Gotra;
        }
        public String ImageUrl480 = "";
        public String ImageUrl50 = "";
        public ArrayList<Long>ChatWithProfileIDs = new ArrayList<>();
        public boolean ShowCallSupport = false;
        public String SamajName = "";
        /**
         * Starts null and stays null until assigned, so readers must check it before use. Its type
         * carries the representative and merge logic defined in XFeedPersonalTargeting.
         */
        public XFeedPersonalTargeting targeting = null;

        public String getImageUrl480() {
            return ImageUrl480;
        }
        public String getImageUrl50() {
            return ImageUrl50;
        }
        public String getName() {
            return Name;
        }

        public String getAge() {
            return Age;
        }

        public String getHeight() {
            return Height;
        }

        public String getMaritalStatus() {
            return MaritalStatus;
        }

        public String getEducation() {
            return Education;
        }

        public String getOccupation() {
            return Occupation;
        }
    }
    public class GetShortlistCountsResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<ShortlistCountRecord> ShortlistCountRecords = new ArrayList<>();
    }
    public class ShortlistCountRecord {
        public String PhotoUrl = "";
        public String Description = "";
        public long ProfileID = 0;
    }
    public class GetPremiumListInboxResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<PremiumCandidate> Candidates = new ArrayList<>();
    }
    /**
     * Each category lists ShortlistCandidate records, while GetPremiumListInboxResponse uses the
     * slimmer PremiumCandidate shape.
     */
    public class GetPremiumListResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<PremiumCategory> Categories = new ArrayList<>();
    }
    public class PremiumCandidate {
        public long ProfileID = 0;
        public String Name = "";
        public String Village = "";
        public String Area = "";
        public String ShortEducation = "";
        public String ShortOccupation = "";
        public String ImageUrl = "";
    }
    public class PremiumCategory {
        public String Name = "";
        public ArrayList<ShortlistCandidate> PremiumCandidates = new ArrayList<>();
    }

    public class UserAlbumPhotoRemoveResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }
    
    public class GetUserAlbumResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<UserAlbumEntry> AlbumEntries = new ArrayList<>();
        /**
         * Is kept as a single String, and nothing in this class parses it.
         */
        public String NativeStreamJson = "";
    }

    /**
     * Fields start null. captionText is lower case, so its JSON key must be "captionText".
     */
    public class UserAlbumEntry {
        public String ThumbUrl;
        public String LargeUrl;
        public String Photo;
        public String captionText;
    }

    public class GetLookupValuesResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<NameValuePair> NameValuePairCollection = new ArrayList<>();
    }

    /**
     * The four UPI fields start null rather than "", so callers must test them for null before
     * use. IsGenerateQRCode starts false.
     */
    public class GetPaymentTransactionIDAndUrlResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public long TransactionID = 0;
        public String Url = "";
        public String UPIHttpLink = null;
        public String UPIIntentLink = null;
        public String UPIID =null;
        public String UPIImage =null;
        public boolean IsGenerateQRCode = false;
    }

    public class GetTransactionStatusResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public boolean IsSuccess = false;
    }
    public class GetMatrimonyMembershipOptionsResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<MatrimonyMembershipOption> MatrimonyMembershipOptions = new ArrayList<>();
    }
    public class GetFamilyCandidatesResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<FamilyCandidate> FamilyCandidates= new ArrayList<>();
        public ArrayList<MatrimonyMembershipOption> MatrimonyMembershipOptions = new ArrayList<>();
    }
    /**
     * Amount is text, not a number, and IsDefault is a per-option flag. The class does not stop
     * several options in a list from being marked default.
     */
    public class MatrimonyMembershipOption {
        public String Description = "";
        public String Amount = "";
        public String ProductID = "";
        public boolean IsDefault = false;
    }
    /**
     * Action and PremiumStatus are free strings, and nothing here restricts their values.
     */
    public class FamilyCandidate {
        public String Name = "";
        public long ProfileID = 0;
        public String Photo = "";
        public String Action = "";
        public String PremiumStatus = "";
    }
    public class GetCommunityLastNamesResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public List<String> LastNames = new ArrayList<>();
    }
    /**
     * Message and Navigation are both package-private here. Only Status and the help fields are
     * public.
     */
    public class GetAutoStartHelpResponse {
        public String ThumbnailUrl = "";
        public String Title = "";
        public String NativeTitle = "";
        public String MessageUrl = "";
        public ArrayList<String> SettingItems = new ArrayList<>();
        public int Status = 0;
        String Message = "";
        String Navigation = "";
    }
    /**
     * Carries four separate Wisher lists plus NumberOfPages and Count for paging.
     * CanDeleteComments starts false.
     */
    public class GetCommentsResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public List<Wisher> MyFamilyCommenters = new ArrayList<>();
        public List<Wisher> MyContactCommenters = new ArrayList<>();
        public List<Wisher> SubjectFamilyCommenters = new ArrayList<>();
        public List<Wisher> AllCommentersLatestPage = new ArrayList<>();
        public int NumberOfPages = 0;
        public int Count = 0;
        public boolean CanDeleteComments = false;
    }
    /**
     * Names its list AllWishersPage, the same key GetAllWishersPageResponse uses, so comment pages
     * and wisher pages arrive under one JSON key.
     */
    public class GetAllCommentsPageResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public List<Wisher> AllWishersPage = new ArrayList<>();
    }
    public class GetRespondersResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public List<Wisher> RespondersList = new ArrayList<>();
    }
    public class GetWishersResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public List<Wisher> MyFamilyWishers = new ArrayList<>();
        public List<Wisher> SubjectFamilyWishers = new ArrayList<>();
        public List<Wisher> AllWishersLatestPage = new ArrayList<>();
        public List<Wisher> MyContactWishers = new ArrayList<>();
        public int NumberOfPages = 0;
        public int Count = 0;
    }

    public class GetAllWishersPageResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public List<Wisher> AllWishersPage = new ArrayList<>();
    }

    /**
     * IsWishEnabled starts true while IsCommentAllowed starts false; most flags in this file start
     * false.
     */
    public class GetWishStatusSingleResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public WishStatusResponseItem WishStatusItem = new WishStatusResponseItem();
        public boolean IsWishEnabled = true;
        public boolean IsCommentAllowed = false;
    }

    /**
     * WishStatus is an int starting at 0. Count and CommentsCount are separate counters, and
     * LatestCommentersImages starts as an empty list.
     */
    public class WishStatusResponseItem {
        public long WishID = 0;
        public String MyWishTimeUtc = "";
        public int WishStatus = 0;
        public int Count = 0;
        public boolean IsCountHidden = false;
        public boolean IsWisherHidden = false;
        public String Type = "";
        public String LatestWisherPhotoUrl = "";
        public String LatestResponderPhotoUrl = "";
        public int CommentsCount = 0;
        public String LatestCommentPhotoUrl = "";
        public String LatestCommenterFullName = "";
        public String LatestCommenterNativeFullName = "";
        public String LatestComment = "";
        public ArrayList<String> LatestCommentersImages = new ArrayList<>();
    }

    public class GetOTPFromSMSResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public String OTP = "";
    }
    public class SendNewOTPToCellNumberResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }
    /**
     * All four fields are package-private, so code outside com.miraren.model.json cannot read
     * MissCallNumber directly.
     */
    public class PrepareForMissCallResponse {
        int Status = 0;
        String Message = "";
        String Navigation = "";
        String MissCallNumber = "";
    }
    /**
     * IsAlive starts true and IsActive starts false. ImageUrl, PersonName and SecondLine start
     * null.
     */
    public class FastSearchProfile {
        public long ProfileID = 0;
        public String ImageUrl;
        public String PersonName;
        public String SecondLine;
        public boolean IsAlive = true;
        public boolean IsActive = false;
    }
    public class GetFastSearchResultResponse {
        public ArrayList<FastSearchProfile> Profiles = new ArrayList<>();
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }
    /**
     * Starts with IsMissCallLogin and IsOfficialSurname true and SubCasteLabel "SubCaste".
     * OTPWaitSeconds and OTPLength start at 0, so code using them must cope with zero.
     */
    public class GetUIConfigResponse {
        boolean IsMissCallLogin = true;
        public boolean IsOfficialSurname = true;
        public boolean IsGotraInRegRequest = false;
        public String SubCasteLabel = "SubCaste";
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        int MissCallWaitSeconds = 5; //Seconds
        boolean IsFBAccountKit = false;
        public String CellPrivateLabel = "";
        public String CellPrivacyHelp = "";
        public String VIPMatrimonyLabel = "";
        public boolean IsVIPOption = false;
        public String PermissionText = "";
        public String TermsText = "";
        public String TermsLink = "";
        public ArrayList<String> ProfileAbuseReasons = new ArrayList<>();
        public ArrayList<String> AdvtAbuseReasons = new ArrayList<>();
        public int OTPWaitSeconds = 0;
        public int OTPLength = 0;
        public String NewsContributeMessageText = "";
        public String NewsContributeButtonText = "";
        public String NewsContributeImage = "";
        public boolean IsPremiumChatEnabled = false;
        public boolean IsCallSupportVisible = false;
        public boolean IsAskContactPermission = false;
        public boolean IsAllowChangeCommunity = false;
        public boolean IsShowMessagePrivacyOption = false;
        public boolean IsShowPhotoUpdateNote = false;
        public boolean IsShowOpenInMainCaste = false;
        public String MainCasteName = "";
        public String MainCasteNativeName = "";
        public String SamajName = "";
        public String SamajNameNative = "";
        public String WAJoinMessage = "";
        public String WAJoinMessageNative = "";
        public String WAGroupLink = "";
        public boolean IsContactPermissionCancellable = false;
        /**
         * Holds text, not a ScrollBannerGrouping object. Nothing in this file converts the string
         * into the class of the same name.
         */
        public String ScrollBannerGrouping = "";
    }
    public class GetMatrimonyCountResponse {
        int Status = 0;
        String Message = "";
        String Navigation = "";
        int Count = 0;
    }
    public class GetCommunityInfoResponse {
        public int ID = 0;
        public String Name = "";
        public String NativeName = "";
        public String BasePath = "";
        public String LogoImage = "";
        public int Status = 0;
        String Message = "";
        public String Navigation = "";
        public String ShareMessage = "";
        public String AppendMessage = "";
    }
    /**
     * All fields are package-private, and every one except BirthDate starts non-empty, so an
     * instance built in code already carries a full default set of values.
     */
    public class GetAdvtTargetingInfoResponse {
        int Status = 1;
        String Message = "Success";
        String Navigation = "KeepSame";
        String Gender = "F";
        String BirthDate = "";
        boolean InMobiHasChildren = true;
        String InMobiMaritalStatus = "relationship";
        String AdMobKeyWords = "Hindu,Jain,Medicine,Matrimony,Senior";
        String InMobiLanguage = "GUJ";
        String InMobiInterests = "Business,Travel,Shopping,Fashion";
    }
    /**
     * Only ShowFullScreenAdvt is public; the other flags are readable only inside the package.
     * Every flag starts false.
     */
    public class IsAdFreeResponse {
        int Status = 0;
        boolean ShowBannerAdvt = false;
        public boolean ShowFullScreenAdvt = false;
        boolean ShowMiraRenAdvt = false;
    }

    public class AddRemoveMatrimonyListResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public boolean IsPromptSuggestion = false;
    }

    public class VoteMember1Response {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }
    public class Vote1Response {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }

    /**
     * spcount is lower case, so its JSON key is "spcount". The two ID lists start empty.
     */
    public class TreeAddOptions {
        public long ProfileID = 0;
        public String FirstName = "";
        public String LastName = "";
        public String Gender = "";
        public String Image = "";
        public boolean IsFatherProfileID = false;
        public int spcount = 0;
        public ArrayList<Long> AllSiblingProfileIDs = new ArrayList<>();
        public ArrayList<Long> AllStepSpouseProfileIDs = new ArrayList<>();
    }
    public class LogOutResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }

    /**
     * Has no Status field, and all three strings are package-private.
     */
    public class PinInfoResponse {
        String Image = "";
        String PhoneNumber = "";
        String KeyWord = "";
    }

    /**
     * Has no Navigation field, unlike most replies here.
     */
    public class GetUTCDateResponse {
        public int Status = 0;
        public String Message = "";
        public String DateString = "";
    }

    public class MessagePhotoUploadResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }

    /**
     * Carries two option lists, each with its own text: one under MatrimonyMembershipOptions and
     * one under PaymentOptionsMyCommunity. Message and Navigation are package-private.
     */
    public class GetMessageOptionsResponse {
        public boolean IsRequireAppUpdate = false;
        public boolean ShowAllCommOption = false;
        public String MyCommText = "";
        public String AllCommText = "";
        public String PaymentText = "";
        public ArrayList<MatrimonyMembershipOption> MatrimonyMembershipOptions = new ArrayList<>();
        public String PaymentTextMyCommunity = "";
        public ArrayList<MatrimonyMembershipOption> PaymentOptionsMyCommunity = new ArrayList<>();
        public int Status = 0;
        String Message = "";
        String Navigation = "";
    }
    public class RelationLinkResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public String RelationLink = "";
        public String BannerLink = "";
    }


    public class MessageRequestResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public long MessageRequestID = 0;
    }

    public class NewCommunitySuggestionResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }

    public class SearchProfile {
        public String Name = "";
        public long ProfileID = 0;
        public String Village = "";
        public String Area = "";
    }
    public class SearchResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<SearchProfile> Profiles = new ArrayList<>();
    }

    public class RemoveBusinessLogoResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }

    /**
     * Status starts at 1 rather than 0. ProfileID, SpouseProfileID and InviteProfileID all start
     * at 0.
     */
    public class AddInTreeResponse {
        public int Status = 1;
        public String Message = "";
        public String Navigation = "";
        public long ProfileID = 0;
        public long SpouseProfileID = 0;
        public long InviteProfileID = 0;

        public String InviteText = "";
    }
    /**
     * Field is declared later in this file, and Java allows the forward use. Each entry is a Name
     * and Value pair.
     */
    public class GetContactNumbersResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<Field> ContactNumbers = new ArrayList<>();
    }

    /**
     * Alternates with Child: each SpouseChildren holds a list of Child, and each Child holds a
     * list of SpouseChildren, so a family tree nests to any depth. Children has no initializer and
     * is null when unset.
     */
    public class SpouseChildren {
        public boolean IsActive;
        public boolean IsAlive;
        public long ProfileID = 0;
        public String FirstName = "";
        public String LastName = "";
        public long FatherProfileID = 0;
        public String Gender = "";
        /**
         * Gson skips transient fields by default, so level and Text are never read from or written
         * to JSON and hold only values set in code.
         */
        public transient int level = 0;
        public transient String Text = "";
        public String Image;
        public List<Child> Children;
    }

    public class Child {
        public boolean IsActive;
        public boolean IsAlive;
        public long ProfileID = 0;
        public String FirstName = "";
        public String LastName = "";
        public long FatherProfileID = 0;
        public String Gender = "";
        public transient int level = 0;
        public transient String Text = "";
        public String Image;
        /**
         * Starts null, so walking the tree must stop on a null list as well as an empty one.
         */
        public List<SpouseChildren> SpouseChildren;
    }

    public class TreeJsonResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public String Title = "";
        public String TitleEnglish = "";
        /**
         * The root of the tree. Its field name matches its type name Child, which Java allows.
         */
        public Child Child = new Child();
        public String EditMessage = "";
        public long EditProfileID = 0;
        public long EditSpouseProfileID = 0;
    }

    public class GetTreeBasicProfileResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<Field> Fields = new ArrayList<>();
    }

    /**
     * Status and Tags are package-private while Message is public.
     */
    public class AssociateResponse {
        int Status = 0;
        public String Message = "";
        ArrayList<String> Tags = new ArrayList<>();
        public boolean IsSendContacts = false;
        public long ProfileID = 0;
    }

    public class RegisterResponse {
        public int Status = 0;
        public String Message = "";
        public String ServerID = "";
        /**
         * Its JSON key is lower-case "parseResponse", and it starts true, unlike most flags here.
         */
        public boolean parseResponse = true;
    }

    public class RemoveProfilePhotoResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }

    public class UploadBusinessLogoResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        String NewLogoURL = "";
    }

    public class SaveProfileResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }

    /**
     * Each Degree keeps level, specialization, college and year as text, and EducationDetail
     * gathers them in a list that starts empty.
     */
    public class Degree {
        public String Level = "";
        public String Specialization = "";
        public String College = "";
        public String Year = "";
    }

    public class EducationDetail {
        public List<Degree> Degrees = new ArrayList<Degree>();
    }

    /**
     * Mixes fields with and without initial values: LastName, FirstName, ZipCode, BirthDate and
     * others start null, while contact and address fields start "". It holds up to three spouses
     * in numbered slots, and several yes/no facts such as IsDrink and IsDisability are Strings,
     * not booleans.
     */
    public class EditProfile {
        public String LastName;
        public String OtherLastName;
        public String FirstName;
        public String HomePhone = "";
        public String CellPhone = "";
        public String CellPhone1 = "";
        public String EmailAddress = "";
        public char Gender;
        public String StreetAddress = "";
        public String Suburb = "";
        public String City = "";
        public String State = "";
        public String Country = "";
        public String ZipCode;
        public String BirthDate;
        public String Education;
        public String EducationNote;
        public String Occupation;
        public String OccupationSuburb;
        public boolean IsAlive;
        public int Height;
        public int Weight;
        public String BloodGroup;
        public String MaritalStatus;
        public String AboutMe;
        public EducationDetail EducationDetail;

        public String OccupationSpecialization;
        public String WorkTitle;
        public String EstablishmentName;
        public String Religion;
        public String DeathDate;

        public String Village = "";
        public String Website = "";
        public String Gotra = "";
        public String SubCaste = "";
        public boolean HideMatrimony = false;
        public String WorkLandLine1 = "";
        public String WorkLandLine2 = "";
        public String WorkMobile1 = "";
        public String WorkMobile2 = "";

        public String BusinessType = "";
        public String BusinessSubTypes = "";
        public String LogoImageName = "";

        public long SpouseID1 = 0;
        public String MarriageDate1 = "";
        public String SpouseName1 = "";

        public long SpouseID2 = 0;
        public String MarriageDate2 = "";
        public String SpouseName2 = "";

        public long SpouseID3 = 0;
        public String MarriageDate3 = "";
        public String SpouseName3 = "";
        String CUGNumber = "";

        public boolean IsPremium = false;
        public boolean IsPrivatePremium = false;
        public String Manglik = "";
        public String PremiumContact = "";
        public String PremiumEducation = "";
        public String PremiumOccupation = "";
        public String Hobby = "";
        public String FacebookUrl = "";
        public String BirthPlace = "";
        public String BirthTime = "";
        public String PremiumShortEducation = "";
        public String PremiumShortOccupation = "";
        public String Preference = "";
        public String FullName = "";
        public String PhotoUrl125 = "";
        public boolean IsSuggestMatch = false;
        public boolean IsMobileNumberOpen = false;
        public String IsEngagementBroken = "";
        public String AnnualIncome = "";
        public String FamilyPreference = "";
        public String HomeOwnership = "";
        public String HomeSize = "";
        public String EconomicStatus = "";
        public String IsDisability = "";
        public String DisabilityDetail = "";
        public String IsHealthProblem = "";
        public String HealthProblemDetail = "";
        public String Diet = "";
        public String IsDrink = "";
        public String IsSmoke = "";
        public String IsTobacco = "";
        public String BodyType = "";

        public long ProfileID = 0;
        public long VillageID = 0;
        public long AreaID = 0;
        public String KidsAfterDivorce = "";
        public boolean IsOpenInMainCaste = false;
    }

    public class LoadEditProfileResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public EditProfile EP = new EditProfile();
    }

    public class ChangePinResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
    }

    public class GetLoginTokenForRegRequestResponse {
        public int Status = 0;
        String Message = "";
        String Navigation = "";
        public String LoginToken = "";
        public long ProfileID = 0;
    }

    public class GetRegOnCallStatusResponse {
        public int Status = 0;
        String Message = "";
        public String Navigation = "";
        public String Info = "";
        public String ContactNumber = "";
        public String TimingText = "";
    }

    public class GetRegStatusResponse {
        public boolean CanSubmitNewMessage = false;
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public String RegStatus = "";
        public long RegRequestID = 0;
        public long ProfileID = 0;
        public int TransferToCommunityID = 0;
        public boolean IsRequireMobileVerification = false;
        public boolean IsCancellable = false;
    }

    /**
     * Navigation starts as "Inbox" rather than "". PotentialInvitations has no initializer and is
     * null when unset.
     */
    public class LoginResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "Inbox";
        public boolean IsSuccess = false;
        public boolean IsTempPin = false;
        public String RegRequestStatus = "";
        public long RegRequestID = 0;
        public long OwnProfileID = 0;
        public String Name = "";
        public String ImageURL = "";
        public String AuthenticationToken = "";
        public ArrayList<PotentialInvitation> PotentialInvitations;
        public boolean IsRequireMobileVerification = false;
        public boolean IsCancellable = false;
        public int RedirectCommunityID = 0;
        public boolean UserNotFound = false;
        public String CreateNewUserToken = "";
        public String UNFMessageLine1 = "";
        public String UNFMessageLine2 = "";
    }
    public class PotentialInvitation {
        public String Name = "";
        public long InvitationProfileID = 0;
    }

    /**
     * Embeds a full LoginResponse that starts as a fresh one. AuthSuccess is package-private.
     */
    public class VerifyOTPResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        boolean AuthSuccess = false;
        public LoginResponse loginResponse = new LoginResponse();
    }

    /**
     * Has the same shape as VerifyOTPResponse plus the IsOTP and IsRePrepare flags, both starting
     * false.
     */
    public class VerifyMissCallResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        boolean AuthSuccess = false;
        public boolean IsOTP = false;
        public boolean IsRePrepare = false;
        public LoginResponse loginResponse = new LoginResponse();
    }

    public class GetRegRequestSummaryResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public long ID = 0;
        public long ProfileID = 0;
        public String PersonName = "";
        public String ImageName = "";
        public String DateSubmitted = "";
        public String RegStatus = "";
        public String Comments = "";
    }

    /**
     * Every field is a String except VillageID and AreaID. Dates arrive split into separate day,
     * month and year strings.
     */
    public class NewRegSerializable {
        public String CommunityID = "";
        public String LoginToken = "";
        public String Gender = "";
        public String MaritalStatus = "";
        public String FirstName = "";
        public String FamilySurname = "";
        public String OfficialSurname = "";
        public String BirthDay = "";
        public String BirthMonth = "";
        public String BirthYear = "";
        public String MarriageDay = "";
        public String MarriageMonth = "";
        public String MarriageYear = "";
        public String PhotoURL = "";
        public String SubCaste = "";
        public String Village = "";
        public String CellNumber = "";
        public String ParentsContactNo = "";
        public String CurrentArea = "";
        public String CurrentCity = "";
        public String State = "";
        public String Country = "";
        public String PinCode = "";
        public String BloodGroup = "";
        public String EducationLevel = "";
        public String EducationSpecialization = "";
        public String Occupation = "";
        public String OccupationOther = "";
        public String MotherName = "";
        public String MotherFatherName = "";
        public String MotherMotherName = "";
        public String MotherFatherSurname = "";
        public String MotherFatherVillage = "";
        public String FatherName = "";
        public String FatherFatherName = "";
        public String FatherMotherName = "";
        public String WifeName = "";
        public String WifeFatherName = "";
        public String WifeMotherName = "";
        public String WifeFatherSurname = "";
        public String WifeFatherVillage = "";
        public String FatherLastName = "";
        public String FatherNativePlace = "";
        public String HusbandName = "";
        public String HusbandFatherName = "";
        public String HusbandMotherName = "";
        public String Gotra = "";
        public String FatherGotra = "";
        public String MotherFatherGotra = "";
        public String WifeFatherGotra = "";
        public String CommunityL1 = "";
        public String CommunityL2 = "";
        public String CommunityL3 = "";
        public long VillageID = 0;
        public long AreaID = 0;
    }

    public class GetRegRequestFormResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public NewRegSerializable RegRequestForm = new NewRegSerializable();
    }

    /**
     * feedID is lower case, so its JSON key is "feedID". Message and Navigation are
     * package-private.
     */
    public class UserFeedDeleteResponse {
        public int Status = 0;
        String Message = "";
        String Navigation = "";
        public long feedID = 0;
    }

    public class SubmitNewRegResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public long RegRequestID = 0;
        public String RegStatus = "";
    }

    /**
     * Has GenericErrorMessage instead of Message, starting as "Internal Error", and a
     * package-private Navigation starting as "Inbox".
     */
    public class GenericErrorResponse {
        int Status = 0;
        public String GenericErrorMessage = "Internal Error";
        String Navigation = "Inbox";
    }

    /**
     * Describes the two ends of a relation, From and To, with Level and TotalPaths as ints
     * starting at 0.
     */
    public class GetRelationLengthResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public int TotalPaths = 0;
        public long ToProfileID = 0;
        public String ToImage = "";
        public String ToName = "";

        public int Level = 0;
        public long FromProfileID = 0;
        public String FromImage = "";
        public String FromName = "";

        public String ToFullName = "";
        public String ToVillage = "";
        public String ToArea = "";

    }

    /**
     * IsAlive and IsActive are ints starting at 1 and 0, not booleans as in FastSearchProfile.
     */
    public class FamilyRelative {
        public String Relation = "";
        public String RelationEng = "";
        public String Name = "";
        public long ProfileID = 0;
        public String Area = "";
        public String Photo = "";
        public int IsAlive = 1;
        public int IsActive = 0;
    }

    public class GetFamilyMembersResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<FamilyRelative> FamilyMembers = new ArrayList<>();
    }

    public class PathPart {
        public String Relation = "";
        public long ProfileID = 0;
        public String Image = "";
        public String Name = "";
    }

    /**
     * One path is a list of PathPart steps, and GetRelationPathResponse holds several paths, so
     * the data is a list of lists.
     */
    public class RelationPath {
        public ArrayList<PathPart> PathParts = new ArrayList<>();
    }

    public class GetRelationPathResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public ArrayList<RelationPath> Paths = new ArrayList<>();
    }

    /**
     * Fields and SectionName have no initializer and are null when unset.
     */
    public class Section {
        public List<Field> Fields;
        public String SectionName;
    }

    public class Field {
        public String Name = "";
        public String Value = "";
    }

    /**
     * Sections starts null, even though FP in GetFullProfileResponse starts as a fresh
     * FullProfile, so reading a profile means checking both levels.
     */
    public class FullProfile {
        public ArrayList<Section> Sections;
    }

    public class GetFullProfileResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public FullProfile FP = new FullProfile();
        public boolean IsDisplaySingleLine = false;
    }

    /**
     * ImageURL50 and ImageURL30 are package-private, unlike the other image sizes. IsShowTree
     * starts true and IsAlive starts at 1.
     */
    public class GetBasicProfileResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public long ProfileID = 0;
        public boolean CanEdit = false;
        public String Gender = "";
        public String ImageURL140 = "";
        public String ImageURL480 = "";
        public String ImageURL90 = "";
        String ImageURL50 = "";
        String ImageURL30 = "";
        public String OriginalImageURL = "";
        public String FullName = "";
        public String FullNameEnglish = "";
        public String MaritalStatus = "";
        public int IsAlive = 1;
        public int IsActive = 0;
        public String ShowTab = "";
        public String Native = "";
        public String Area = "";

        public boolean IsMatrimony = false;
        public boolean IsSelected = false;
        public boolean IsPremium = false;
        public String PremiumPageLink = "";
        public boolean IsPrivatePremium = false;
        public int SelectionCount = 0;
        public boolean ShowSelectionCount = false;
        public boolean IsRequireMobileVerification = false;
        public boolean IsCancellable = false;
        public boolean ShowInvite = false;

        public boolean IsSuggestMatch = false;
        public int SuggestionCount = 0;
        public boolean ShowSuggestionCount = false;
        public String EditMessage = "";
        public String EditAction = "";
        public String ImageURL125 = "";
        public boolean IsShowSMSShare = false;
        public boolean IsShowWhatsappShare = false;
        public ArrayList<Long>ChatWithProfileIDs = new ArrayList<>();
        public boolean ShowCallSupport = false;
        public boolean IsCommunityPage = false;
        public boolean IsShowTree = true;

    }

    public class GetTreeAddModeResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public boolean IsSingleMode = false;
    }

    /**
     * Pairs most text fields with a native counterpart, such as PersonName and PersonNameNative.
     */
    public class BasicFeedProfile {
        public long ByProfileID = 0;
        public String PersonName = "";
        public String PersonNameNative = "";
        public String PersonImageUrl = "";
        public String PersonVillage = "";
        public String PersonVillageNative = "";
        public String PersonArea = "";
        public String PersonAreaNative = "";
        public String Subcaste = "";
        public String SamajName = "";
        public String SubcasteNative = "";
        public String SamajNameNative = "";

        public String PersonImageUrlLarge = "";
        public String CellPhone = "";
        public String EducationLevel = "";
        public String PremiumShortEducation = "";
        public String Occupation = "";
        public String OccupationSpecialization = "";
        public boolean IsMatrimonyCandidate = false;
        public String EstablishmentName = "";
        public String WorkTitle = "";
    }

    public class GetBasicFeedProfile {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public BasicFeedProfile BFP = new BasicFeedProfile();
    }

    public class GetOldFeedsResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public String OldFeedsJson = "";
    }

    public class GetMyFeedResponse {
        int Status = 0;
        String Message = "";
        String Navigation = "";
        public ArrayList<MyFeed> ResponseFeed =  new ArrayList<MyFeed>();
    }

    /**
     * Only the three lower camel fields carry annotations; the rest use their own names as JSON
     * keys. StreamAspectRatio starts at 0.8 and expandRelation starts true.
     */
    public class TopBannerItem {
        public String HL = "";
        public String HI = "";
        public String GI = "";
        public long HWID = 0;
        public String HWhatsApp = "";
        public String HCall = "";
        public long NMWID = 0;
        public long RelationProfileID = 0;
        public boolean expandRelation = true;
        public long NMID = 0;
        public long expandRelationTime = 0;
        public String SL = "";
        public String StreamVideo = "";
        public String StreamThumb = "";
        public boolean StreamAutoplay = false;
        public float StreamAspectRatio = 0.8F;
        public boolean StreamDefaultSoundOn = false;
        public String BannerTitle = "";
        public String BannerNativeTitle = "";
        public boolean StreamAutoplayRepeat = false;
        @SerializedName("StreamVideoID")
        public String streamVideoID = "";
        @SerializedName("StreamDownLoadLink")
        public String streamDownLoadLink = "";
        @SerializedName("StreamShareLink")
        public String streamShareLink = "";

        public int ID = 0;
        public String KeyWords = "";
        public String ProfileIDs = "";
        public String ScrollBannerType = "";
        public String StreamWebP = "";
        public String GroupName = "";
        public String GroupHeadingENG = "";
        public String GroupHeadingGUJ = "";
        public String PositionInGroup = "";
    }

    /**
     * PersonalPromotionHeader has no initializer and starts null, while its sibling strings start
     * "".
     */
    public class GetPromotionsResponse {
        int Status = 0;
        String Message = "";
        String Navigation = "";
        public ArrayList<TopBannerItem> TopBanners = new ArrayList<>();
        public String HousiePartyText = "";
        public String HousiePartyUrl = "";
        public String HousiePartyLogoUrl = "";
        public String HousiePartyShareText = "";
        public String HousiePartyShareImage = "";
        public String PersonalPromotionText = "";
        public String PersonalPromotionLink = "";
        public String PersonalPromotionImage = "";
        public String PersonalPromotionImageLarge = "";
        public String PersonalPromotionHeader;
        public String PersonalPromotionPaymentText = "";
        public String PersonalPromotionProductID = "";
        public String PersonalPromotionProductDescription = "";
        public String PersonalPromotionProductAmount = "";
        public boolean PersonalPromotionIsMatPayButton = false;
    }

    public class GetFeedItemResponse {
        public int Status = 0;
        public String Message = "";
        public String Navigation = "";
        public Feed ResponseFeed =  new Feed();
    }

    /**
     * XFeedPersonalTargeting, MoreFeedID, MoreFeedType, PromotionsUpdateTime and APISuffix have no
     * initializer and are null when unset, and HasMore starts false. The field
     * XFeedPersonalTargeting shares its name with its element type, which Java allows.
     */
    public class GetFeedResponse {
        int Status = 0;
        String Message = "";
        String Navigation = "";
        public ArrayList<Feed> ResponseFeed =  new ArrayList<Feed>();
        public ArrayList<FeedTargeting> PersonalTargeting = new ArrayList<FeedTargeting>();
        public ArrayList<XFeedPersonalTargeting> XFeedPersonalTargeting;
        public ArrayList<TopBannerItem> TopBanners = new ArrayList<>();
        public int TC = 0;
        public boolean HasMore;
        public String PromotionsUpdateTime;
        public ArrayList<Long> MoreFeedID;
        public ArrayList<String> MoreFeedType;
        public long LastMessageID;
        public String APISuffix;
        public String HousiePartyText = "";
        public String HousiePartyUrl = "";
        public String HousiePartyLogoUrl = "";
        public String HousiePartyShareText = "";
        public String HousiePartyShareImage = "";
        public String PersonalPromotionText = "";
        public String PersonalPromotionLink = "";
        public String PersonalPromotionImage = "";
    }

    /**
     * Holds the result of getMergedXFeedForRepresentative: the chosen entry plus source IDs and
     * names in matching order, so sourceNames.get(i) belongs to sourceProfileIDs.get(i).
     */
    public class MergedXFeed {
        public ArrayList<Long> sourceProfileIDs = new ArrayList<>();
        public ArrayList<String> sourceNames = new ArrayList<>();
        public GetJSONResponseHelper.RelativeProfileLength representativeXFeed = null;
        public boolean isMerged = false;
    }
    /**
     * An OriginalSourceRelativeProfileID of 0 and an OriginalSourceRelativeName of null make the
     * merge fall back to the enclosing targeting's values.
     */
    public class RelativeProfileLength {
        public long RelativeProfileID = 0;
        public long SourceProfileID = 0;
        public int Length = 0;
        public long OriginalSourceRelativeProfileID = 0;
        public String OriginalSourceRelativeName = null;
    }

    /**
     * Picks one representative entry from XFeeds and can merge it with the entries on the same
     * path. None of these methods change the XFeeds list itself.
     */
    public class XFeedPersonalTargeting {
        public long ID = 0;
        public ArrayList<GetJSONResponseHelper.RelativeProfileLength> XFeeds = new ArrayList<GetJSONResponseHelper.RelativeProfileLength>();
        public long SourceRelativeProfileID = 0;
        public String SourceRelativeName = null; // nullable
        public boolean isContactRelatives = false; // true if this is a contact relatives feed
        /**
         * Returns null when XFeeds is null or empty. Otherwise it takes the representative, keeps
         * the entries whose path key matches it, and collects their distinct positive original
         * source IDs in first-seen order.
         */
        public GetJSONResponseHelper.MergedXFeed getMergedXFeedForRepresentative() {
            if (XFeeds == null || XFeeds.isEmpty()) return null;
            RelativeProfileLength representative = getRepresentativeXFeed();
            if (representative == null) return null;
            // The path key joins the two IDs with an underscore: RelativeProfileID 7 and
            // SourceProfileID 10 give "7_10". The separator keeps pairs like 1,23 and 12,3 apart
            // as "1_23" and "12_3".
            String representativeRelative = representative.RelativeProfileID + "_" + representative.SourceProfileID;
            // The representative comes from XFeeds itself, so this list always holds at least that
            // entry.
            java.util.List<RelativeProfileLength> samePathEntries = new java.util.ArrayList<>();
            for (RelativeProfileLength entry : XFeeds) {
                String entryPath = entry.RelativeProfileID + "_" + entry.SourceProfileID;
                if (entryPath.equals(representativeRelative)) {
                    samePathEntries.add(entry);
                }
            }
            // LinkedHashMap keeps first-insertion order. A repeated ID keeps its first position
            // but takes the name from the later entry, since put replaces the value.
            java.util.Map<Long, String> uniqueSources = new java.util.LinkedHashMap<>();
            for (RelativeProfileLength entry : samePathEntries) {
                // Takes the entry's own original source when it is nonzero, else the targeting's.
                // For example, an entry value of 0 with SourceRelativeProfileID 55 gives 55, and
                // an entry value of 90 gives 90 whatever SourceRelativeProfileID holds.
                long originalSourceID = (entry.OriginalSourceRelativeProfileID != 0) ? entry.OriginalSourceRelativeProfileID : SourceRelativeProfileID;
                String originalSourceName = (entry.OriginalSourceRelativeName != null) ? entry.OriginalSourceRelativeName : "";
                if (originalSourceID == 0) {
                    // Is the last fallback when both the entry and the targeting give 0: the
                    // profile ID that ProfileRepository reports.
                    originalSourceID = ProfileRepository.getInstance().getProfileId();
                }
                // IDs of 0 or below are dropped. If every fallback gives such a value, the lists
                // stay empty and isMerged is false, while representativeXFeed is still set.
                if (originalSourceID > 0) {
                    uniqueSources.put(originalSourceID, originalSourceName);
                }
            }
            GetJSONResponseHelper.MergedXFeed merged = new GetJSONResponseHelper.MergedXFeed();
            merged.representativeXFeed = representative;
            // Two matching entries with original sources 100 and 200 give isMerged true. Two
            // entries that both fall back to 55 give one source, so isMerged is false.
            merged.isMerged = uniqueSources.size() > 1;
            // Both lists are new ArrayLists copied from the map, so they stay aligned with each
            // other and independent of the map.
            merged.sourceProfileIDs = new java.util.ArrayList<>(uniqueSources.keySet());
            merged.sourceNames = new java.util.ArrayList<>(uniqueSources.values());
            return merged;
        }

        /**
         * Returns null on a null or empty XFeeds. Otherwise it returns the smallest entry under
         * the comparator below.
         */
        public RelativeProfileLength getRepresentativeXFeed() {
            if (XFeeds == null || XFeeds.isEmpty()) return null;
            // Sorts a copy so that XFeeds keeps its order for the other methods.
            java.util.List<RelativeProfileLength> sorted = new java.util.ArrayList<>(XFeeds);
            // Collections.sort is stable, so entries equal in both Length and SourceProfileID keep
            // their XFeeds order and the earliest wins. For example, (Length 3, source 20), (2,
            // 50) and (2, 10) give (2, 10).
            java.util.Collections.sort(sorted, new java.util.Comparator<RelativeProfileLength>() {
                @Override
                public int compare(RelativeProfileLength a, RelativeProfileLength b) {
                    // shortest path first, then lowest source profile id
                    int lengthCompare = Integer.compare(a.Length, b.Length);
                    if (lengthCompare != 0) return lengthCompare;
                    return Long.compare(a.SourceProfileID, b.SourceProfileID);
                }
            });
            // The empty check above guarantees that index 0 exists.
            return sorted.get(0);
        }
        /**
         * Counts distinct RelativeProfileID_SourceProfileID keys. Entries 7_10, 7_10 and 8_10 give
         * 2, and an empty list gives 0.
         */
        public int getUniquePathCount() {
            java.util.HashMap<String, Boolean> map = new java.util.HashMap<>();
            for (RelativeProfileLength entry : XFeeds) {
                String pathKey = entry.RelativeProfileID + "_" + entry.SourceProfileID;
                // The map serves as a set: the stored true is never read, and only the key count
                // matters.
                map.put(pathKey, true);
            }
            return map.size();
        }

    }
    /**
     * All five flags start false, and ID starts at 0.
     */
    public class FeedTargeting {
        public long ID = 0;
        public boolean IsShowSingle = false;
        public boolean IsShowNotification = false;
        public boolean IsSuggestPaid = false;
        public boolean IsFreezeUnread = false;
        public boolean IsHide = false;
    }

    /**
     * Fields are lower case, so their JSON keys are lower case too. type, desc and help each have
     * a Native twin.
     */
    public class MessageType {
        public String thumb = "";
        public String type = "";
        public String desc = "";
        public String help = "";

        public String typeNative = "";
        public String descNative = "";
        public String helpNative = "";
        public boolean askWhatsAppNo = false;
        public boolean isFromApi = false;
    }

    /**
     * Has lower-case name and value fields, so the JSON keys are "name" and "value".
     */
    public class PremiumProfilesViewsRecordType {
        public String name = "";
        public String value = "";
    }


}
