/*
 * Holds the choice lists for profile fields such as family preference, home size and ownership,
 * education, occupation, income, diet, habits, body type, marital status and location. Most lists
 * hold plain strings, while Business and MessagePrivacy hold structured entries. Every list stays
 * null until it is filled.
 */
package com.miraren.model.json;

import java.util.ArrayList;

public class DDValues {

    public ArrayList<String> FamilyPreference;
    public ArrayList<String> HomeSize;
    public ArrayList<String> HomeOwnership;
    public ArrayList<String> EconomicStatus;
    public ArrayList<String> EducationLevel;
    public ArrayList<String> Occupation;
    public ArrayList<Business> Business;
    public ArrayList<String> AnnualIncome;
    public ArrayList<String> Diet;
    public ArrayList<String> Habits;
    public ArrayList<String> BodyType;
    public ArrayList<String> MaritalStatus;
    public ArrayList<String> KidsAfterDivorce;
    public ArrayList<MessagePrivacy> MessagePrivacy;
    public ArrayList<String> Country;
    public ArrayList<String> State;
    public ArrayList<String> City;

}
