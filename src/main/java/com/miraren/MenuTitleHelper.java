/*
 * Translates key through the CTLangManager singleton, styles the result with the given manager
 * using the upper and replaceNewlines flags, and sets it as the menu item's title.
 */
package com.miraren;

import android.view.MenuItem;

import com.miraren.translation.CTLangManager;

public final class MenuTitleHelper {
    public static void setMenuTitle(String key, CTLangManager langMgr, boolean upper, boolean replaceNewlines, MenuItem menuItem) {
        CharSequence str = langMgr.buildStyledTextAuto(CTLangManager.getInstance().translate(key), upper, replaceNewlines);
        menuItem.setTitle(str);
    }
}
