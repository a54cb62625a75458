/*
 * Builds the terms line of the language list in the language passed to bindLanguage and makes its
 * link words clickable. The click is routed through the handler, whose owner is this holder.
 */
package viewholders;

import android.text.method.LinkMovementMethod;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.translation.CTLangManager;

import app.binding.TermsBinding;
import app.layout.SpannableText;
import handlers.LanguageSelectHandler;

/**
 * Terms row of the language list: a line in the chosen language whose "Terms and Conditions"
 * words link to the terms page.
 */
public final class TermsViewHolder extends RecyclerView.ViewHolder {
    public final TermsBinding binding;
    public final LanguageSelectHandler handler;

    public TermsViewHolder(TermsBinding binding, LanguageSelectHandler handler) {
        super(binding.getRoot());
        this.binding = binding;
        this.handler = handler;
        // Each new holder overwrites owner, so the link acts for the most recently created terms
        // row.
        handler.owner = this;
    }

    public void bindLanguage(String language) {
        CTLangManager langManager = CTLangManager.getInstance();
        String linkText = langManager.translateByEnglish(language, "Terms and Conditions");
        String text = langManager.translateByEnglish(language, "By continuing you agree to the") + " " + linkText;
        SpannableText spannableText = SpannableText.create(text);
        spannableText.holder = handler;
        spannableText.applyLink(binding.getRoot().getContext(), linkText);
        binding.termsText.setText(spannableText.text);
        // Without LinkMovementMethod the TextView would not pass taps to the link span.
        binding.termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
