/*
 * One entry of the translation JSON, mapped by Gson from its short keys; keys absent from the JSON
 * keep these defaults.
 */
package com.miraren.translation;

import com.google.gson.annotations.SerializedName;

class TranslationEntry {

    @SerializedName("id")
    public int code = 0;

    @SerializedName("en")
    public String english = "";

    @SerializedName("gu")
    private String gujarati = "";

    @SerializedName("hi")
    private String hindi = "";

    @SerializedName("mr")
    private String marathi = "";

    /**
     * Matches case-insensitively; ENG and any unknown code fall back to the English text.
     */
    public String getVPLang(String vpLanguage) {
        switch (vpLanguage.toUpperCase()) {
            case "HIN":
                return hindi;
            case "GUJ":
                return gujarati;
            case "MAR":
                return marathi;
            default:
                return english;
        }
    }
}
