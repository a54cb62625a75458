/*
 * Mutable holder of three strings, each starting as the empty string.
 */
package com.miraren;

public final class ThreeStrings {
    public String primary = "";
    public String secondary = "";
    public String tertiary = "";
}
