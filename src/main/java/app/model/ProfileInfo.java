/*
 * Plain holder for a profile row together with the counters and times stored with it;
 * ProfileRepository loads it and writes it through AppDatabase.
 */
package app.model;

public class ProfileInfo {

    public long ClientID;
    public long ProfileID;
    public String Name;
    public String Gender;
    public boolean  IsAlive;
    public boolean IsActive;
    /**
     * When ProfileRepository inserts or updates a profile, this value is stored in the Profiles
     * table under the column Area, not Suburb.
     */
    public String Suburb;
    public String Village;
    public String MaritalStatus;
    public long ServerID;
    public String RelativeProfileIDs;
    public long OldMsgChecked ;
    public long TableCleanUpCheck ;
    public long ConfigUpdateCheck ;
    public long TagsUpdateCheck;
    public long RelativesProfilesCheck;
    public long ProfilesUpdateCheck;
    public long CleanUpStartTime;
    public long AppUpdateCheck;
    public long LastAdvtDisplay;
    public double CurrentAppVersion ;
    public String ImageURL;
    public String OriginalImageURL;
    public String VPLanguage;

    /**
     * Every number starts at zero, every string at "" and both flags at false, so a new object
     * holds no null strings until a caller assigns one.
     */
    public ProfileInfo(){
        ClientID =0;
        ProfileID =0;
        Name ="";
        Gender ="";
        IsAlive =false;
        IsActive =false;
        Suburb ="";
        Village ="";
        MaritalStatus ="";
        ServerID =0;
        RelativeProfileIDs ="";
        OldMsgChecked =0 ;
        TableCleanUpCheck =0 ;
        ConfigUpdateCheck =0 ;
        TagsUpdateCheck=0;
        RelativesProfilesCheck=0;
        ProfilesUpdateCheck=0;
        CleanUpStartTime=0;
        AppUpdateCheck=0;
        LastAdvtDisplay=0;
        CurrentAppVersion =0.0;
        ImageURL ="";
        OriginalImageURL ="";
        VPLanguage ="";
    }

}
