/*
 * Holds locally seen IDs with an optional last-sync time and an update count.
 */
package com.miraren.model.json

data class CTLocalPrefs(
    val SeenIDs: List<String>,
    val seenIDsLastSync: Long? = null,
    val seenIDsUpdateCount: Int = 0
)
