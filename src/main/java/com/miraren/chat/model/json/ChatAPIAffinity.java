/*
 * Models a JSON object with an Enabled flag and a NodeMapping list, read through the
 * @SerializedName keys; values are stored and returned as given, and mappings stays null until
 * set.
 */
package com.miraren.chat.model.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ChatAPIAffinity {
    @SerializedName("Enabled")
    private boolean enabled;

    @SerializedName("NodeMapping")
    private List<NodeMapping> mappings;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final List<NodeMapping> getMappings() {
        return this.mappings;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final void setMappings(List<NodeMapping> value) {
        this.mappings = value;
    }
}
