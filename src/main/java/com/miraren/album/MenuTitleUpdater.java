/*
 * Applied to the current album fragment, sets the delete menu item's title to "Remove Video" for a
 * StreamVideoFragment and "Remove Photo" otherwise, then replaces that title with its translated,
 * styled form. The activity argument is not stored.
 */
package com.miraren.album;

import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.miraren.R;
import com.miraren.translation.CTLangManager;

public final class MenuTitleUpdater implements kotlin.jvm.functions.Function1 {

    public final Menu menu;

    public MenuTitleUpdater(Menu menu, ViewAlbumActivityV1 ignored) {
        this.menu = menu;
    }

    @Override
    public final Object invoke(Object o) {
        Fragment f = (Fragment) o;
        MenuItem deleteItem = menu.findItem(R.id.menu_delete_photo);
        // A menu without the delete item is left unchanged.
        if (deleteItem != null) {
            deleteItem.setTitle(f instanceof StreamVideoFragment ? "Remove Video" : "Remove Photo");

        deleteItem.setTitle(CTLangManager.getInstance().buildStyledTextAuto(CTLangManager.getInstance().translate(String.valueOf(deleteItem.getTitle())),
                false, false));
        }
        return kotlin.Unit.INSTANCE;
    }
}
