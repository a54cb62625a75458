/*
 * Data holder for one business type: its ID, its name and its list of subtypes.
 */
package com.miraren.model.json;

import java.util.ArrayList;

public class Business {
    public String ID;
    public String Name;
    public ArrayList<BussSubType> SubTypes;
}
