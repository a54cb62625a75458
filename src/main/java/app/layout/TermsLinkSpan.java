/*
 * Clickable span, made by SpannableText.applyLink, that draws its text underlined in the link
 * color and opens the terms page in a browser tab when tapped. The builder's holder is read at
 * click time, so a holder set after the span is attached still takes effect.
 */
package app.layout;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.miraren.CTNavigation;
import com.miraren.R;

import viewholders.TermsViewHolder;
import handlers.LanguageSelectHandler;

/**
 * ClickableSpan that opens the terms and conditions page.
 */
public final class TermsLinkSpan extends ClickableSpan {

    public final SpannableText holder;
    public final Context context;

    public TermsLinkSpan(SpannableText holder, Context context) {
        super();
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final void onClick(View widget) {
        LanguageSelectHandler target = holder.holder;
        if (target != null) {
            // The target's owner must be a TermsViewHolder, or this cast throws.
            CTNavigation.openChromeTab(((TermsViewHolder) target.owner).binding.getRoot().getContext(), "https://www.app-site.example/Terms.htm");
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The stored context is used only for this color; the click takes its context from the
        // view holder's root view.
        ds.setColor(context.getResources().getColor(R.color.link));
        ds.setUnderlineText(true);
    }
}
