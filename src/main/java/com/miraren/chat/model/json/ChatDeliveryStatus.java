/*
 * Lists the delivery states of a chat message, with a Kotlin-style entries list built once from
 * values() in declaration order.
 */
package com.miraren.chat.model.json;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ChatDeliveryStatus {
    IDLE,
    SENT,
    DELIVERED,
    READ,
    FAILED,
    UNKNOWN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ChatDeliveryStatus> getEntries() {
        return $ENTRIES;
    }
}
