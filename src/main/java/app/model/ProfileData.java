/*
 * Holds a profile ID as text plus a date; saveData turns ID 42 into "42".
 */
package app.model;

public class ProfileData {
    public String ProfileID = "";
    public long date = 0;

    public void saveData(long paProfileID, long paDate) {
        this.ProfileID = String.valueOf(paProfileID);
        this.date = paDate;
    }
}
