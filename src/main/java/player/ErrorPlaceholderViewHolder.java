package player;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CardBindingBase;

/**
 * The row that stands in for a list item whose own view could not be built; the adapter decides
 * what it shows through the binding.
 */
public final class ErrorPlaceholderViewHolder extends RecyclerView.ViewHolder {

    public final LifecycleOwner lifecycleOwner;
    public final CardBindingBase binding;

    public ErrorPlaceholderViewHolder(LifecycleOwner lifecycleOwner, CardBindingBase binding) {
        super(binding.getRoot());
        this.lifecycleOwner = lifecycleOwner;
        this.binding = binding;
    }
}
