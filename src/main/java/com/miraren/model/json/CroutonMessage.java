/*
 * Holds a message plus a popup text and a popup title, each starting as an empty string.
 */
package com.miraren.model.json;

public class CroutonMessage {
    public String message = "";
    public String popupText = "";
    public String popupTitle = "";
}
