package com.miraren.chat.model.json;

import mc.j0_2;

import ub.a_2;

/**
 * Declaration order fixes each constant's ordinal, so inserting a constant shifts the later ones.
 */
public enum ChatDeliveryStatus {
    IDLE,
    SENT,
    DELIVERED,
    READ,
    FAILED,
    UNKNOWN;

    /**
     * Computed once at class load from values().
     */
    private static final a_2 $ENTRIES = j0_2.b(values());

    public static a_2<ChatDeliveryStatus> getEntries() {
        return $ENTRIES;
    }
}
