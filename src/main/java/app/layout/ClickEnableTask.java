package app.layout;

/**
 * Shared task that re-enables clicks on {@link ClickableViewHolder}.
 */
public final class ClickEnableTask implements Runnable {
    /**
     * Reopens the shared click gate that ClickableViewHolder.onClick closes.
     */
    @Override
    public final void run() {
        ClickableViewHolder.clickEnabled = true;
    }
}
