package app.model;

import android.graphics.drawable.Drawable;

/**
 * An app installed on the device: its label, icon and package name.
 */
public final class InstalledAppInfo {
    public final String name;
    public final Drawable icon;
    public final String pkg;

    public InstalledAppInfo(String name, Drawable icon, String pkg) {
        this.name = name;
        this.icon = icon;
        this.pkg = pkg;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPkg() {
        return pkg;
    }
}
