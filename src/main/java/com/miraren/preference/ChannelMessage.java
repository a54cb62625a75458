package com.miraren.preference;

/**
 * The data of a push message that carries a Channel, read from the message's data map by
 * field name.
 */
public final class ChannelMessage {
    public String Title = "";
    public String Type = "";
    public String NativeTitle = "";
    public String NativeType = "";
    // 0 = every user, else the member's profile id
    public long ReceiverID = 0;
    public String FeedID = "";
    public String Channel = "";

    /** The modules a push can open, named by its Channel. */
    public enum TargetModule { FEED, PREMIUM_CHAT, VIEW_PROFILE, VIEW_TREE }

    /** The module the Channel names (case ignored), null when it names none. */
    public TargetModule getTargetModule() {
        if (Channel == null) return null;
        for (TargetModule module : TargetModule.values()) {
            if (module.name().equalsIgnoreCase(Channel)) return module;
        }
        return null;
    }
}
