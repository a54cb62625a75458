/*
 * Keeps one cached ProfileInfo for the process and writes it to the Profiles table through
 * AppDatabase. getInstance loads the stored profile once. saveProfile, updateBasicProfile and
 * cacheProfile each replace the cached object before writing, so the in-memory copy changes even
 * when the write fails. Database errors are logged, except IllegalStateException, which is dropped
 * without a report.
 */
package app.model;

import android.content.ContentValues;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;

public final class ProfileRepository {

    public ProfileInfo profile;

    public static ProfileRepository instance;

    public static ProfileRepository getInstance() {
        if (instance == null) {
            ProfileRepository repository = new ProfileRepository();
            repository.profile = AppDatabase.getInstance().getProfile();
            instance = repository;
        }
        return instance;
    }

    public void saveProfile(ProfileInfo _profile) {
        profile = _profile;
        AppDatabase db = AppDatabase.getInstance();

        ProfileInfo p = profile;

        boolean exists = false;

        try {
            // An existing profile is updated, otherwise a new row is inserted in a transaction
            exists = db.doesProfileExist();
            if(exists) {
                db.updateProfile(profile);
            } else {
                db.beginDbTransaction();

                // Only the insert path builds columns here; IsAlive, IsActive and OriginalImageURL
                // are not put, so those columns get whatever the table gives an insert that omits
                // them.
                ContentValues cv = new ContentValues();
                cv.put("ClientID", p.ClientID);
                cv.put("ProfileID", p.ProfileID);
                cv.put("ServerID", p.ServerID);

                cv.put("Name", p.Name);
                cv.put("Village", p.Village);
                cv.put("Area", p.Suburb);
                cv.put("RelativeProfileIDs", p.RelativeProfileIDs);
                cv.put("OldMsgChecked", p.OldMsgChecked);
                cv.put("TableCleanUpCheck", p.TableCleanUpCheck);
                cv.put("ConfigUpdateCheck", p.ConfigUpdateCheck);
                cv.put("TagsUpdateCheck", p.TagsUpdateCheck);
                cv.put("RelativesProfilesCheck", p.RelativesProfilesCheck);
                cv.put("ProfilesUpdateCheck", p.ProfilesUpdateCheck);
                cv.put("CleanUpStartTime", p.CleanUpStartTime);
                cv.put("AppUpdateCheck", p.AppUpdateCheck);
                cv.put("LastAdvtDisplay", p.LastAdvtDisplay);
                cv.put("CurrentAppVersion", p.CurrentAppVersion);
                cv.put("VPLanguage", p.VPLanguage);
                cv.put("ImageURL", p.ImageURL);

                cv.put("Gender", p.Gender);
                cv.put("MaritalStatus", p.MaritalStatus);

                db.database.insert("Profiles", null, cv);
                db.setTransactionSuccessful();
            }
        }
        catch (Exception ex) {
            // IllegalStateException is dropped without a report; other errors are logged, and the
            // method returns normally in both cases.
            if(!(ex instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB InsertProfile error:", ex, true);
        }

        finally {

            // The transaction and lock are closed only on the insert path, since only that branch
            // called beginDbTransaction; the update path relies on updateProfile alone.
            if(!exists) {
                db.endDbTransaction();
                db.releaseLock();
            }
        }
    }


    public void updateBasicProfile(ProfileInfo _profile) {
        profile = _profile;
        AppDatabase db = AppDatabase.getInstance();

        ProfileInfo p = profile;



        try {
            db.beginDbTransaction();

            ContentValues cv = new ContentValues();
            cv.put("ProfileID", p.ProfileID);
            cv.put("Name", p.Name);
            cv.put("Village", p.Village);
            cv.put("Area", p.Suburb);
            cv.put("ImageURL", p.ImageURL);
            // With a null where clause, this sets these five columns on every row of Profiles, not
            // only on the row matching ProfileID.
            db.database.update("Profiles", cv, null, null);
            db.setTransactionSuccessful();
        }
        catch (Exception ex) {
            if(!(ex instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB UpdateBasicProfile error:", ex, true);
        }

        finally {

            // This also runs after a failed update, in which case setTransactionSuccessful was
            // skipped.
            db.endDbTransaction();
            db.releaseLock();
        }
    }


    public void cacheProfile(ProfileInfo _profile) {
        profile = _profile;
        // Writes straight through updateProfile without checking that a row exists, unlike
        // saveProfile.
        AppDatabase.getInstance().updateProfile(profile);
    }

    public ProfileInfo getProfile() {
        // Reloads from the database when no profile has been loaded yet or the cached one was set
        // to null.
        if(profile == null) {
            profile = AppDatabase.getInstance().getProfile();
        }
        return profile;
    }

    public long getProfileId(){
        // Returns 0 when no profile is cached and never loads one, unlike getProfile.
        return profile == null
                ? 0L
                : profile.ProfileID;
    }
}
