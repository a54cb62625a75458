package callback;

import android.view.View;

/**
 * Click callback of the data bindings, in the form the data binding compiler generates for an
 * app: a View.OnClickListener that hands its source id to the binding that created it.
 */
public final class ClickHandler implements View.OnClickListener {
    public final ClickListener listener;
    public final int sourceId;

    public ClickHandler(ClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId);
    }

    /** Implemented by the binding; sourceId tells which of its views was clicked. */
    public interface ClickListener {
        void onClick(int sourceId);
    }
}
