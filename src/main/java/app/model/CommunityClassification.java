/*
 * Gson model in which the "Root" JSON array fills Classification, and the two string fields stay
 * empty when their keys are absent.
 */
package app.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CommunityClassification {
    public String DefaultAPIUrl = "";
    public String ContactUs = "";

    @SerializedName("Root")
    public ArrayList<SiteMap> Classification;
}
