/*
 * Immutable holder for five language and display settings. equals, hashCode and toString all use
 * all five fields, so two instances compare by content.
 */
package com.miraren;

/** Represents the user's current preference settings. */
public final class UserPreferences {
    public final String appLanguage;
    public final String deviceLanguage;
    public final String keyboardLanguage;
    /**
     * equals uses Float.compare and hashCode uses floatToIntBits, so NaN equals NaN and 0.0f
     * differs from -0.0f in both methods, keeping them consistent.
     */
    public final float fontSize;
    public final String theme;

    /**
     * The argument order is appLanguage, deviceLanguage, theme, fontSize, keyboardLanguage, which
     * differs from the field order. Swapping two String arguments still compiles.
     */
    public UserPreferences(
            String appLanguage,
            String deviceLanguage,
            String theme,
            float fontSize,
            String keyboardLanguage) {
        this.appLanguage = appLanguage;
        this.deviceLanguage = deviceLanguage;
        this.theme = theme;
        this.fontSize = fontSize;
        this.keyboardLanguage = keyboardLanguage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserPreferences)) return false;
        UserPreferences that = (UserPreferences) o;
        // The String fields of this instance are dereferenced, so a null field here throws
        // NullPointerException.
        return this.appLanguage.equals(that.appLanguage)
                && this.deviceLanguage.equals(that.deviceLanguage)
                && this.theme.equals(that.theme)
                && Float.compare(this.fontSize, that.fontSize) == 0
                && this.keyboardLanguage.equals(that.keyboardLanguage);
    }

    @Override
    public int hashCode() {
        // The fields are combined with the multiplier 31 in the same order as in equals, so equal
        // objects get equal hashes.
        int result = appLanguage.hashCode();
        result = 31 * result + deviceLanguage.hashCode();
        result = 31 * result + theme.hashCode();
        result = 31 * result + Float.floatToIntBits(fontSize);
        result = 31 * result + keyboardLanguage.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "UserPreferences("
                + "appLanguage="
                + appLanguage
                + ", deviceLanguage="
                + deviceLanguage
                + ", theme="
                + theme
                + ", fontSize="
                + fontSize
                + ", keyboardLanguage="
                + keyboardLanguage
                + ")";
    }
}
