/*
 * Wraps a string in a SpannableString and marks the first occurrence of a substring either bold or
 * as a TermsLinkSpan link. create sets the text, then applyBold and applyLink search it with
 * indexOf, so a substring that does not occur leaves the text unchanged.
 */
package app.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import handlers.LanguageSelectHandler;

/**
 * Builder for bold and link spans within a String.
 */
public final class SpannableText {

    public SpannableString text;

    /**
     * TermsLinkSpan reads this on click; while it is null, clicking the link does nothing.
     */
    public LanguageSelectHandler holder;

    public static SpannableText create(String text) {
        var spannableText = new SpannableText();
        spannableText.text = new SpannableString(text);
        return spannableText;
    }

    public final void applyBold(String boldtext) {
        if (text == null) {
            text = new SpannableString(boldtext);
        }

        // Example: in "Read the Terms", "Terms" gives start 9, so the bold span covers indices 9
        // to 14.
        int start = text.toString().indexOf(boldtext);

        if (start != -1) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, start + boldtext.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    public final void applyLink(Context context, String linktext) {
        var linkSpan = new TermsLinkSpan(this, context);

        if (text.toString().indexOf(linktext) != -1) {
            if (text == null) {
                text = new SpannableString(linktext);
            }

            int start = text.toString().indexOf(linktext);

            if (start != -1) {
                text.setSpan(linkSpan, start, start + linktext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
