/*
 * Holds one message privacy option as a type and its description.
 */
package com.miraren.model.json;

public class MessagePrivacy {

    public String Type;
    public String Description;
}
