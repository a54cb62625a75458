/*
 * Holds string lists for surnames, gotra, subcasts, villages, religion and surname translations;
 * each list stays null until it is assigned.
 */
package com.miraren.model.json;

import java.util.ArrayList;

public class DDCommValues {
    public ArrayList<String> Surnames;
    public ArrayList<String> Gotra;
    public ArrayList<String> Subcasts;
    public ArrayList<String> Villages;
    public ArrayList<String> Religion;
    public ArrayList<String> SurnameTranslations;
}
