package com.miraren.preference;

/**
 * The data of a push message that carries a Channel, read from the message's data map by
 * field name.
 */
public final class NativeAdInfo {
    public String Title = "";
    public String Type = "";
    public String NativeTitle = "";
    public String NativeType = "";
}
