/*
 * Data holder for the country list read from the JSON key Countries.
 */
package com.miraren.model.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AssetsDDValues {
    @SerializedName("Countries")
    public ArrayList<GetJSONResponseHelper.Country> countries;
}
