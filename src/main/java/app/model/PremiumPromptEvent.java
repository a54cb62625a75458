/*
 * Immutable title-and-message value compared on both fields; equals and hashCode dereference both,
 * so both must be non-null.
 */
package app.model;

public final class PremiumPromptEvent {
    public final String title;
    public final String message;

    public PremiumPromptEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PremiumPromptEvent)) return false;
        PremiumPromptEvent that = (PremiumPromptEvent) o;
        return title.equals(that.title) && message.equals(that.message);
    }

    @Override
    public int hashCode() {
        // Example: a title hash of 2 and a message hash of 5 give 31 × 2 + 5 = 67.
        return 31 * title.hashCode() + message.hashCode();
    }

    @Override
    public String toString() {
        return "ShowBecomePremiumMemberBottomSheetEvent(title=" + title +
                ", message=" + message + ")";
    }
}
