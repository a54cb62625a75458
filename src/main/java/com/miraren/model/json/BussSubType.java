/*
 * Data holder for one business subtype, given as an ID and a name.
 */
package com.miraren.model.json;

public class BussSubType {

    public String ID;
    public String Name;
}
