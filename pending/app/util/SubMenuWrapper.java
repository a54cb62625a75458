/*
 * Adapts a SubMenuDelegate to Android's SubMenu interface by handing the context and the delegate
 * to MenuBase.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import app.menu.SubMenuDelegate;

public final class SubMenuWrapper extends MenuBase implements SubMenu {

    public SubMenuWrapper(Context context, SubMenuDelegate subMenu) {
        super(context, subMenu);
    }
    /**
     * Every header, icon and getItem override in this class throws NullPointerException
     * unconditionally, so callers must not invoke any of these SubMenu methods on this wrapper.
     */
    @Override
    public void clearHeader() {
        throw new NullPointerException();
    }

    @Override
    public SubMenu setHeaderIcon(int i) {
        throw new NullPointerException();
    }

    @Override
    public SubMenu setHeaderTitle(int i) {
        throw new NullPointerException();
    }

    @Override
    public SubMenu setHeaderView(View view) {
        throw new NullPointerException();
    }

    @Override
    public SubMenu setHeaderIcon(Drawable drawable) {
        throw new NullPointerException();
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        throw new NullPointerException();
    }

    @Override
    public SubMenu setIcon(int i) {
        throw new NullPointerException();
    }

    @Override
    public SubMenu setIcon(Drawable drawable) {
        throw new NullPointerException();
    }

    @Override
    public MenuItem getItem() {
        throw new NullPointerException();
    }
}
