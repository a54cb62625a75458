/*
 * Pairs an APIUrl string with a list of EndsWith integers, read through @SerializedName keys; both
 * fields stay null until they are set.
 */
package com.miraren.chat.model.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class NodeMapping {
    @SerializedName("APIUrl")
    private String apiUrl;

    @SerializedName("EndsWith")
    private ArrayList<Integer> endsWith;

    public final String getApiUrl() {
        return this.apiUrl;
    }

    public final ArrayList<Integer> getEndsWith() {
        return this.endsWith;
    }

    public final void setApiUrl(String str) {
        this.apiUrl = str;
    }

    public final void setEndsWith(ArrayList<Integer> arrayList) {
        this.endsWith = arrayList;
    }
}
