/*
 * Shows a popup menu anchored on the row's profile image. Its remove item flips with the record's
 * IsShortlistedByMe flag: a grey remove icon titled "Remove", or a green add icon titled "Select",
 * with the title translated and styled. The flag is read from the record given at construction and
 * is not reloaded on click. Item clicks go to a ShortlistRemoveClickListener for the same holder.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.PopupMenu;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

public final class ShortlistPopupClickListener implements View.OnClickListener {

    public final SelectorViewHolder holder;
    public final GetJSONResponseHelper.SelectorRecord selectorRecord;

    public ShortlistPopupClickListener(SelectorViewHolder holder, GetJSONResponseHelper.SelectorRecord selectorRecord) {
        this.holder = holder;
        this.selectorRecord = selectorRecord;
    }

    @Override
    public void onClick(View view) {

        Context context = holder.context;
        ImageView imgSelector = holder.profileImage;

        PopupMenu p_menu = new PopupMenu(context, imgSelector);
        p_menu.inflate(R.menu.menu_shortlist_candidate);

        // The menu is cast to MenuBuilder because MenuPopupHelper needs that type.
        MenuBuilder currentMenu = (MenuBuilder) p_menu.getMenu();
        MenuItem viewItem = currentMenu.findItem(R.id.menu_remove);

        GetJSONResponseHelper.SelectorRecord currentRecord = this.selectorRecord;
        if (currentRecord.IsShortlistedByMe) {
            viewItem.setIcon(context.getResources().getDrawable(R.drawable.ic_action_remove_circle_outline));
        } else {
            viewItem.setIcon(context.getResources().getDrawable(R.drawable.ic_add_circle));
        }

        Drawable drawable = viewItem.getIcon();
        // mutate gives this item its own drawable state, so the tint does not spread to other uses
        // of the same resource drawable.
        drawable.mutate().setColorFilter(ContextCompat.getColor(context,
                currentRecord.IsShortlistedByMe ? R.color.ic_color_grey : R.color.color_green_700), PorterDuff.Mode.SRC_IN);
        viewItem.setIcon(drawable);

        CTLangManager langManager = CTLangManager.getInstance();
        CharSequence tagText = langManager.buildStyledTextAuto(CTLangManager.getInstance()
                .translate(currentRecord.IsShortlistedByMe ? "Remove" : "Select"),
                false, false);
        viewItem.setTitle(tagText);

        ShortlistRemoveClickListener listener = new ShortlistRemoveClickListener(this.holder);
        p_menu.setOnMenuItemClickListener(listener);

        // The popup is shown through a MenuPopupHelper built on the same menu, so icons can be
        // forced visible next to the titles.
        MenuPopupHelper menuHelper = new MenuPopupHelper(context, currentMenu, imgSelector);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
    }
}
