package viewholders;

import android.view.View;

import app.binding.RadioCardBindingBase;
import app.lang.ui.LanguageSelectListener;
import app.layout.ClickableViewHolder;

/**
 * Language row of the language list. A tap reports the row's position to the listener, which
 * redraws the old and new choice and tells the host.
 */
public final class ChoiceViewHolder extends ClickableViewHolder {
    public final RadioCardBindingBase binding;
    public final LanguageSelectListener listener;

    public ChoiceViewHolder(RadioCardBindingBase binding, LanguageSelectListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onViewClicked(View view) {
        int position = getBindingAdapterPosition();
        if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
            listener.onViewLongClick(view, position);
        }
    }
}
