/*
 * Base for comparing an old and a new item during list diffing, by identity, by content and by an
 * optional change payload.
 */
package ui.diff;

public abstract class ItemDiffCallback<T> {

    public abstract boolean areItemsTheSame(T oldItem, T newItem);

    public abstract boolean areContentsTheSame(T oldItem, T newItem);

    /**
     * Returns null unless a subclass overrides it to supply a payload.
     */
    public Object getChangePayload(T oldItem, T newItem) {
        return null;
    }
}
