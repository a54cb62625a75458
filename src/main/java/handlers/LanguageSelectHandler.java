package handlers;

/**
 * Link target of the language list's terms row: the terms link (TermsLinkSpan) opens the terms
 * page from its owner's view. TermsViewHolder sets itself as the owner.
 */
public final class LanguageSelectHandler {
    public Object owner;
}
