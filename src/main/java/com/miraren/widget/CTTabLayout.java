/*
 * TabLayout that restyles each tab's text after super.addTab places the tab. Every TextView in the
 * tab gets letter spacing 0, and those whose first character has a nonzero CTLangManager script
 * code also get the stored typeface in bold, with all-caps off.
 */
package com.miraren.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miraren.ActivityLogger;
import com.miraren.translation.CTLangManager;
import com.google.android.material.tabs.TabLayout;

public class CTTabLayout extends TabLayout {
    public final Typeface typeface;

    public CTTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fetched once at construction and reused for every tab.
        typeface = CTLangManager.getInstance().getTypeface();
    }

    private void setCustomTypeface(int position) {
        try {
            // Assumes the first child holds the tab views in position order; a wrong cast or a
            // missing child throws and is only logged, which leaves that tab unstyled.
            ViewGroup vg = (ViewGroup) getChildAt(0);
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(position);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    TextView textView = ((TextView) tabViewChild);
                    textView.setLetterSpacing(0);
                    // Empty text is skipped because charAt(0) needs at least one character.
                    if (textView.getText().length() != 0) {
                        CTLangManager langManager = CTLangManager.getInstance();
                        int script = langManager.getScriptCode(textView.getText().charAt(0));
                        if (script != 0)
                        {
                            ((TextView) tabViewChild).setTypeface(typeface, Typeface.BOLD);
                            ((TextView) tabViewChild).setAllCaps(false);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("CTTabLayout setCustomTypeface error :", ex, true);
        }
    }

    @Override
    public final void addTab(Tab tab, int type, boolean fromUser) {
        super.addTab(tab, type, fromUser);
        // Runs after super.addTab so the styling is applied on top of it.
        setCustomTypeface(tab.getPosition());
    }
}
