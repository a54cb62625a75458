/*
 * Builds three parallel lists for a language picker from the stored ReferrerCommLang value:
 * display names, codes and skyline drawables. Each list starts with English. It then adds all
 * three other languages when no referrer language is stored, or only the matching one, so index i
 * names the same language in every list. Example: a stored "guj" is uppercased to "GUJ" and gives
 * ["English", "ગુજરાતી"], ["ENG", "GUJ"] and [london_eye, surat_skyline].
 */
package com.miraren;

import java.util.ArrayList;

public final class LanguageHelper
{
    public static ArrayList<String> getLanguageNames()
    {
        // Uppercasing lets stored codes match the cases below in any letter case.
        String refLang = VVPollApp.prefs.getString("ReferrerCommLang", "").toUpperCase();
        ArrayList<String> langsForDisplay = new ArrayList<>();
        langsForDisplay.add("English");
        if(refLang.isEmpty())
        {
            langsForDisplay.add("ગુજરાતી");
            langsForDisplay.add("हिन्दी");
            langsForDisplay.add("मराठी");
        }
        else
        {
            // An unrecognised code adds nothing, leaving only the English entry.
            switch (refLang)
            {
                case "GUJ":
                    langsForDisplay.add("ગુજરાતી");
                    break;
                case "HIN":
                    langsForDisplay.add("हिन्दी");
                    break;
                case "MAR":
                    langsForDisplay.add("मराठी");
                    break;
            }
        }
        return langsForDisplay;
    }

    public static ArrayList<String> getLanguageCodes()
    {
        String refLang = VVPollApp.prefs.getString("ReferrerCommLang", "").toUpperCase();
        ArrayList<String> langsForValue = new ArrayList<>();
        langsForValue.add("ENG");
        if(refLang.isEmpty())
        {
            langsForValue.add("GUJ");
            langsForValue.add("HIN");
            langsForValue.add("MAR");
        }
        else
        {
            switch (refLang)
            {
                case "GUJ":
                    langsForValue.add("GUJ");
                    break;
                case "HIN":
                    langsForValue.add("HIN");
                    break;
                case "MAR":
                    langsForValue.add("MAR");
                    break;
            }
        }
        return langsForValue;
    }

    public static ArrayList<Integer> getCitySkylineIds()
    {
        int mumbaiId = R.drawable.mumbai_skyline;
        int delhiId = R.drawable.delhi_skyline;
        int suratId = R.drawable.surat_skyline;
        String refLang = VVPollApp.prefs.getString("ReferrerCommLang", "").toUpperCase();
        ArrayList<Integer> citySkylines = new ArrayList<>();
        // Index 0 pairs with English and "ENG" in the other two lists.
        citySkylines.add(R.drawable.london_eye);
        if(refLang.isEmpty())
        {
            citySkylines.add(suratId);
            citySkylines.add(delhiId);
            citySkylines.add(mumbaiId);
        }
        else
        {
            switch (refLang)
            {
                case "GUJ":
                    citySkylines.add(suratId);
                    break;
                case "HIN":
                    citySkylines.add(delhiId);
                    break;
                case "MAR":
                    citySkylines.add(mumbaiId);
                    break;
            }
        }
        return citySkylines;
    }
}
