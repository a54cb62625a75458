/*
 * Holds one wisher's profile ID, name parts, image, village, area, wish time kept as text, and
 * comment.
 */
package com.miraren.model.json;

public class Wisher {

    public long ProfileID = 0;
    public String FirstName = "";
    public String MiddleName = "";
    public String LastName = "";
    public String ImageUrl = "";
    public String Village = "";
    public String Area = "";
    public String WhenWished = "";
    public String Comment =  "";
}
