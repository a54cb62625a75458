package com.miraren.model.json;

import json.JsonName;

import java.util.ArrayList;

/**
 * countries has no default, so it is null until the data sets it
 */
public class AssetsDDValues {
    @JsonName("Countries")
    public ArrayList<GetJSONResponseHelper.Country> countries;
}
