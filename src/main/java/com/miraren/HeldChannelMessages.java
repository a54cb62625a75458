/*
 * Keeps ChannelMessage objects by Integer key in one process-wide static map that threads may
 * update concurrently.
 */
package com.miraren;

import java.util.concurrent.ConcurrentHashMap;

import com.miraren.preference.ChannelMessage;

public final class HeldChannelMessages {

    public static final ConcurrentHashMap<Integer, ChannelMessage> messages =
            new ConcurrentHashMap<>();

}
