package com.miraren.chat.model.json;

import da.b_2;

import java.util.List;

public final class ChatAPIAffinity {
    @b_2("Enabled")
    private boolean enabled;

    @b_2("NodeMapping")
    private List<NodeMapping> mappings;

    /**
     * False until setEnabled is called.
     */
    public final boolean getEnabled() {
        return this.enabled;
    }

    /**
     * Null until setMappings is called, because no list is created by default.
     */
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
